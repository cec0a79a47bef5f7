/*
 * Builds the menu-side text screens: a help list of three topics, a story form for each of the
 * five casinos and an about form, all shown through the display held by the menu's midlet. One
 * listener, this object, routes every command. Back on the list, the about form or a story returns
 * to the menu canvas, choosing a list entry builds a form for that topic, and Back on that form
 * returns to the list. Each screen is rebuilt on every call rather than kept.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/**
 * Keeps the latest instance of each screen in fields, so commandAction can tell which screen
 * raised a command by comparing against them.
 */
public class Help implements CommandListener
{
    //the different help menus
    List menu;
    Form help;
    Menu m;
    /**
     * One Back command is shared by every screen, so commandAction checks the source screen, not
     * the command, to decide where Back leads.
     */
    Command back;
    StringItem info;
    Form about;
    Form story;

    //constructor
    public Help(Menu m) {
        // m must have its midlet set before any show method runs, since every screen is displayed
        // through m.midlet.display.
        this.m = m;
        this.back = new Command("Back",Command.BACK,0);
    }

   //show help menu
    public void showHelp() {
        // The item order fixes the indexes used by commandAction's switch: 0 is the introduction,
        // 1 navigation and 2 the rules.
        String[] names= { "Introduction", "Navigation", "Rules" };
        // IMPLICIT means choosing an entry delivers the list's select command straight to
        // commandAction.
        menu = new List("Help",List.IMPLICIT,names,null);
        menu.addCommand(this.back);
        menu.setCommandListener(this);
        // Pauses the calling thread for one second before the list replaces the menu.
        try { Thread.sleep(1000); }  catch (InterruptedException ie) {}
        m.midlet.display.setCurrent(menu);
    }

    //show the story of casino n, the first time the player enters it
    public void showStory(int n) {
        // n indexes both arrays, so it must be 0 to 4 in the order shown; a casino's title and
        // story text share the same index.
        String[] names = { "Dell's Den", "Lucky Nugget", "Magic Lamp", "Majestic Grand", "Orbital Casino" };
        String[] stories = {
"The taxi drops you in a back alley behind the bus station. A flickering "+
"sign reads \"Dell's Gambling Den\" and Dell himself waves you in without "+
"looking up from his racing paper. The carpet is sticky, the cards are bent "+
"and the drinks are watered down, but the tables take a five dollar bet. "+
"Every high roller starts somewhere. Win big here and the better casinos "+
"will start to take notice.",
"Word has got around that you can hold your own at the tables. The Lucky "+
"Nugget is an old gold rush saloon with swinging doors, a piano player who "+
"knows three tunes and a real gold nugget in a glass case behind the bar. "+
"The prospectors who drink here bet their claims on a single hand. Strike "+
"it rich and the road uptown is open.",
"Silk curtains, brass lamps and the smell of incense: the Magic Lamp "+
"promises every guest three wishes, though the house keeps the first two. "+
"The dealers wear turbans and the waitresses seem to float between the "+
"tables. Rub the right lamp and your fortune could grow beyond your "+
"wildest dreams.",
"Chandeliers, marble staircases and a string quartet in the lobby. The "+
"doorman at the Majestic Grand looks at your shoes before he looks at your "+
"face, but tonight your bank balance does the talking. Film stars and oil "+
"barons play at the next table, and a single chip here would have bought "+
"you Dell's whole den.",
"A private shuttle lifts you off the roof of the Majestic Grand and docks "+
"with the Orbital Casino, high above the clouds. The earth turns slowly "+
"past the windows while the richest gamblers alive play for stakes that "+
"would buy a small country. You have made it to the top. Now all that is "+
"left is to stay there."
        };
        // A null label leaves only the story text on the form.
        Item[] items = { new StringItem(null, stories[n]) };
        this.story = new Form(names[n], items);
        this.story.addCommand(this.back);
        this.story.setCommandListener(this);
        m.midlet.display.setCurrent(this.story);
    }

   //show about form
    public void showAbout() {
        Item[] items = { new StringItem("About","Casino VIP"),
                         new StringItem("Developed by: ","Northwind Soft."),
                         new StringItem("Version: ","1.0 24-02-03."),
                         new StringItem("Copyright: ","Northwind Soft 2003.")};
        this.about = new Form("About",items);
        this.about.addCommand(  this.back );
        this.about.setCommandListener(this);

        try { Thread.sleep(1000); }  catch (InterruptedException ie) {}
        m.midlet.display.setCurrent(this.about);
    }

    //handles the help list, the about form and the help pages
    public void commandAction(Command c,Displayable d) {
        // Fields never built are still null, and equals against null is false, so only screens
        // created so far can match.
        if (d.equals(menu) || d.equals(about) || d.equals(story)) {
            if (c.equals(back)) {
                // Back from the list, the about form or a story returns to the menu canvas itself.
                m.midlet.display.setCurrent(m);
            }
            else {
                // Any other command here is the list selection, and the selected index picks the
                // topic text. Index 2 is the last case, so it needs no break.
                switch (menu.getSelectedIndex()) {
                    case 0: this.info = new StringItem("Introduction",
"Welcome to Casino VIP! Gamble your money on 5 different games, "+
"slowly making your way through the various casinos as your "+
"wealth grows. Starting off at the bottom in Dell's Gambling Den "+
"you aim to reach the Orbital Casino. Each casino requires you "+
"to be of minimal wealth before you can enter. You will be told "+
"what this value is if you attempt to enter a casino and you are "+
"not rich enough! You can leave a casino at any time by pressing "+
"the right soft key, make sure you have collected your winnings "+
"before you leave though! The game automatically saves every time "+
"you leave a gambling game. So when you return to the game you will "+
"still have all your hard earned winnings. You can switch between "+
"different players, so your friends can have a go without wasting "+
"your hard earned cash, on the main menu."
                    );break;

                    case 1: this.info = new StringItem("Navigation",
"Navigation through menu screens, for phones with, is by using the "+
"joystick or the navigation keys. Pressing the joystick will select "+
"as will pressing the left soft key. On the numerical pad 2-Up, "+
"6-Right, 8-Down, 4-Left. All numerical values are entered using the "+
"keypad. To delete incorrect bet entries press the \"*\" "+
"button. To confirm entries use the left soft key marked \"Ok\". "+
"Selection of cards, horses, reels or game decisions is via the "+
"numerical keys.  The Right Soft Key will always leave the current "+
"game and take you to the previous menu so make sure all current "+
"winnings have been collected before exiting. If you need help with "+
"any of the games, hit the \"#\" key to bring up in-game help."
);break;
                    case 2: this.info = new StringItem("Rules",
"Each game has its own rules. Control the game using the options "+
"specified in the action bar at the bottom of the screen. If you need "+
"help with any of the games, hit the \"#\" key to bring up in-game "+
"help." );
                }
                // A new form is built for each selection and replaces the previous one in help,
                // which the final check below compares against.
                Item[] items = {this.info};
                this.help = new Form("Help",items);
                this.help.addCommand(this.back);
                this.help.setCommandListener(this);
                m.midlet.display.setCurrent(this.help);
                System.gc();
            }
        }
        // Back on a topic form returns to the help list rather than to the menu.
        if (d.equals(help)) { m.midlet.display.setCurrent(menu); }
    }
}
