/*
 * Provides a shared full-screen canvas that draws a 30-pixel action bar along the bottom and turns
 * keypad presses into player input for whichever input mode choice() has selected. A background
 * thread started in the constructor repaints every 50 milliseconds, calls logic(), then discards
 * any single choice not yet read, and while state is 0 it switches to the game-over form once
 * money falls below 5. Key presses store their results in choicemade, number or choicesmade, and
 * callers collect them through getChoice() or getChoices(). GameLaunch.showGame assigns the
 * midlet, display, data, casino and bet limits that these paths rely on, and the right soft key
 * hands control back through showMenu, which stops the loop.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Runs its own loop as a Runnable alongside the event thread that delivers keyPressed and paint.
 */
public class Game extends FullCanvas implements Runnable{


    /**
     * sh also serves as the top y coordinate of the action bar in paint.
     */
    int sw, sh;
    MIDlet midlet;     //to access the the midlet object
    Display display;    //to access the display object
    Thread instance;
    /**
     * GameLaunch.showMenu clears this to end the run loop; once the thread exits, start() will not
     * create another because instance stays set.
     */
    boolean running = true;

    //generic variables to track the state of the game from 0 upwards
    int state = 0;
    //choice variable - used by sub games when they wish to gather different
    //types of input for the player
    //Number_Input allows the player to input any number using the numeric keys
    //returns the number inputted

    static final int NUMBER_INPUT = 0;
    /**
     * Input modes stored in choice: NUMBER takes a single digit key as the choice, MULTIPLE_NUMBER
     * toggles keys 1 to 9 on and off, and OK waits for the left soft key. NUMBER_INPUT is 0, so a
     * fresh canvas starts in free number entry.
     */
    static final int NUMBER  = 1;
    static final int MULTIPLE_NUMBER = 2;
    static final int OK = 3;
    static final int NOENTRY = 99;

    Random rnd;
    int choice;              //Current choice being tracked
    int bet = 0;             //Current bet value in case its required

    Data data;               //Data object used for saving

    /**
     * Index 0 to 4 that picks the panel image in paint; showGame sets it together with min and
     * limit from the menu's data.
     */
    int casino;              //Casino in use
    int min = 10;            //Minimum value for the current casino
    int limit = 100;         //Limit on bet values
    int entry = 1000;

    //some variables to track different game status information

    String softkey1 = "";
    String softkey2 = "";
    /**
     * Holds the last single choice or committed number, or -1 when there is none; the run loop
     * resets it each tick after logic().
     */
    int choicemade = -1;
    /**
     * One flag per key 1 to 9 in MULTIPLE_NUMBER mode; it is null outside that mode, created by
     * choice() and released by getChoices().
     */
    boolean [] choicesmade;
    boolean choicescomplete = false;
    /**
     * Digits typed in NUMBER_INPUT mode, kept as a string without leading zeros; the star key and
     * getChoice() reset it to "0".
     */
    String number = "0";

    /**
     * paint draws end - start + 1 labelled boxes, but keyPressed maps keys by their digit rather
     * than by offset from start; with start 1, key 3 toggles flag 2, which colours the box
     * labelled 3.
     */
    int start=0;       //starting value for NUMBER or MUTLIPLE_NUMBER input
    int end = 0;      //ending value for NUMBER or MUTLIPLE_NUMBER input

    //graphics used by most of the sub-games
    Image panel;
    Image button;

    //the help information - how to play the game, or how the casino works
    Form help;
    /**
     * Appended to the help form by makeHelp when # is pressed; it starts empty.
     */
    String helpText = "";
    Form gameover;

    /**
     * Measures the screen, starts the loop thread, then builds the two forms and the listener they
     * share. The thread is already running before help and gameover exist and before data or
     * display are assigned, and run's game-over check sits in a try block that absorbs the failure
     * from those unset fields.
     */
    public Game() {
      sw = getWidth();        //get the screen width
      sh = this.getHeight()-30;       //get the screen height, but allow
                                      //enough space at the bottom for
                                      //the action bar
      rnd = new Random();     // create the random number generator
      this.start();           // start the game loop

      help=new Form("Help");
      final Command back = new Command ("Back",Command.BACK,1);
      final Command  quit=new Command ("Ok",Command.BACK,1);
      // Back on the help form returns to this canvas; Ok on the game-over form goes to the main
      // menu, which also stops this canvas's loop.
      CommandListener cl=new CommandListener () {
      public void commandAction (Command c,Displayable d) {
        if (c.equals (back)) {
          display.setCurrent (Game.this);
        }
        if (c.equals (quit)) { ((GameLaunch)midlet).showMenu (); }
     }};

      help.addCommand (back);
      help.setCommandListener (cl);

      // Initialize the Form 'gameover'
      gameover = new Form ("Game Over",new Item [] {
      new StringItem ("Game Over",
      "Digging deep in your pockets all that remains of your night out " +
      "on the town is a wet box of matches you took from the bar earlier. " +
      "Not once cent, nickel or dime remains and the harsh reality hits you " +
      "that you in approximately 5 hours your landlord’s thugs will be paying you a visit making " +
      "you homeless, jobless and possibly in need of a visit to the hospital.  \"How much can I " +
      "get for a TV?\" you ask the lady at the counter, she tells you they only deal in " +
      "cash. You’re eyes are darting everywhere, where is your dear mother, how much can " +
      "you get for her?  It’s clear you’re suffering from a severe bout of gambling fever.  " +
      "A bouncer appears behind you, providing the harsh hand of reality and a one way trip to the " +
      "bottom of the stairway entrance. A beggar outside asks you for some change. You look at him " +
      "for a second or two before crawling over to sit next to him. You remember reading one day " +
      "that these beggars could earn upwards of $10 a day - 10 more days you figure then it’s off " +
      "to Dell’s Gambling den. As the street rushes by you sit alone, head hung in shame as if some " +
      "heavy weight dangled there - The world’s worst gambler? Most definitely."
      )});
      gameover.addCommand (quit);
      gameover.setCommandListener (cl);

    }

    /**
     * Switches the input mode. Entering MULTIPLE_NUMBER builds nine cleared flags only when none
     * exist, so calling it again mid-selection keeps the player's toggles. MULTIPLE_NUMBER and OK
     * show the Ok label at once, while NUMBER_INPUT shows it only after a non-zero number is
     * typed.
     */
    public void choice(int choice) {

        this.choice = choice;
        if (this.choice == MULTIPLE_NUMBER && this.choicesmade == null) {
            this.choicesmade = new boolean[9];
            for (int n = 0; n < this.choicesmade.length; n++) {
                this.choicesmade[n] = false;
            }
            this.choicescomplete = false;
            softkey1 = "Ok";
        }
        if(this.choice == OK){
          softkey1 = "Ok";
        }
    }

    /**
     * Consumes the pending single choice: it returns -1 when there is none, otherwise returns the
     * choice once, clears it and resets the typed number to "0" so the next entry starts blank.
     * Typing 2, 5 then Ok gives 25 here, and a second call gives -1.
     */
    public int getChoice() {
        //return if no choice
        if (this.choicemade == -1) {
            return -1;
        }
        int ch = this.choicemade;
        this.choicemade = -1;
        number = "0";
        return ch;
    }

    /**
     * Returns null until the left soft key confirms a MULTIPLE_NUMBER selection, then returns a
     * copy of the nine flags, where index 0 is key 1. Dropping the working array makes the next
     * choice(MULTIPLE_NUMBER) start with every flag cleared.
     */
    public boolean[] getChoices() {
        //return if choices not done yet.
        if (this.choicescomplete == false) {
            return null;
        }

        boolean[] d = new boolean[this.choicesmade.length];
        for (int n = 0; n < this.choicesmade.length; n++) {
            d[n] = this.choicesmade[n];
        }
        this.choicesmade = null;
        return d;
    }

    /**
     * The panel and button images load on the first paint and are reused after that; casinos 1 and
     * 3 share the gold panel, and load errors are ignored.
     */
    public void paint(Graphics g) {
        if (panel == null) {
            try {
                if (casino == 0) {
                    panel = Image.createImage("/panel1.png");
                }
                if (casino == 1) {
                    panel = Image.createImage("/panelgold.png");
                }
                if (casino == 2) {
                    panel = Image.createImage("/panellamp.png");
                }
                if (casino == 3) {
                    panel = Image.createImage("/panelgold.png");
                }
                if (casino == 4) {
                    panel = Image.createImage("/panelorbit.png");
                }
                button = Image.createImage("/button.png");
            }
            catch (IOException e) {}
        }

        //Draw the tools bar at the bottom, includes player cash, the
        //current input and the softkeys

        //Draw the bar background
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(100,100,200);
        g.fillRect(0,sh,sw-1,30);
        g.setColor(0,0,0);
        g.drawRect(0,sh,sw-1,30);
        g.drawImage(panel,0,sh,Graphics.TOP|Graphics.LEFT);
        g.setColor(70,70,70);
        // Dark box behind the cash figure at the bar's top-left corner.
        g.fillRect(0,sh+1,45,12);
        //Print out current total cash
        g.setColor(0,255,0);
        g.drawString("$"+data.money,2,sh+2,Graphics.LEFT|Graphics.TOP);
        g.setColor(0,0,0);

        if (choice == NUMBER) {
            g.drawString("Make a choice:", sw, sh + 2, Graphics.RIGHT | Graphics.TOP);
            int choices = end - start;
            for (int n = 0; n < choices + 1; n++) {
                // Boxes sit 12 pixels apart around the screen middle: with sw 176, start 1 and end
                // 9, choices is 8, so box 0 lands at x 88 - 48 = 40 and box 8 at 88 + 48 = 136.
                int x = (sw / 2) - (((choices / 2) - n) * 12);
                g.setColor(200, 200, 230);
                g.fillRoundRect(x - 5, sh + 16, 10, 14, 2, 5);
                g.setColor(0, 0, 0);
                g.drawRoundRect(x - 5, sh + 16, 10, 14, 2, 5);
                g.setColor(0, 0, 0);
                g.drawString("" + (n + start), x, sh + 18, Graphics.TOP | Graphics.HCENTER);
            }
        }

        if (choice == MULTIPLE_NUMBER) {
            g.drawString("Select:", sw, sh + 2, Graphics.RIGHT | Graphics.TOP);
            int choices = end - start;
            for (int n = 0; n < choices + 1; n++) {
                int x = (sw / 2) - (((choices / 2) - n) * 12);
                g.setColor(200, 200, 230);
                // A set flag colours its box red; box n reads flag n, which key n + 1 toggles.
                if (this.choicesmade[n]) {
                    g.setColor(250, 100, 100);
                }
                g.fillRoundRect(x - 5, sh + 16, 10, 14, 2, 5);
                g.setColor(0, 0, 0);
                g.drawRoundRect(x - 5, sh + 16, 10, 14, 2, 5);
                g.setColor(0, 0, 0);
                g.drawString("" + (n + start), x, sh + 18, Graphics.TOP | Graphics.HCENTER);
            }
        }

        if (choice == NUMBER_INPUT) {
            g.drawString("Enter a number:", sw, sh + 2, Graphics.RIGHT | Graphics.TOP);
            g.setColor(0,0,0);
            g.fillRect(20, sh + 14, sw-40,15);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(this.number, sw/2, sh + 16, Graphics.TOP | Graphics.HCENTER);
        }

        // The Ok label appears only while softkey1 is non-empty, while the Leave label on the
        // right is drawn every time because the right soft key leaves in every mode.
        if (this.softkey1.equals("") == false) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
            g.setColor(0, 0, 0);
            g.fillRect(0, sh + 32 - 15, 32, 15);
            g.setColor(255, 255, 255);
            g.drawRect(0, sh + 32 - 15, 32, 15);
            g.drawString(this.softkey1, 10, sh + 29, Graphics.BOTTOM | Graphics.LEFT);
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        g.fillRect(sw - 32, sh + 32 - 15, 32, 15);
        g.setColor(255, 255, 255);
        g.drawRect(sw - 32, sh + 32 - 15, 32, 15);
        g.drawString("Leave", sw, sh + 29, Graphics.BOTTOM | Graphics.RIGHT);

    }

    /**
     * Called once per loop tick after repaint and before the pending choice is cleared; it is
     * empty here, and an override would see any choice made since the previous tick.
     */
    public void logic() {}

    public void keyPressed(int keyCode) {

        // Single-choice mode records the digit itself, so keys outside start to end are not
        // filtered here.
        if (choice == NUMBER) {

            if (keyCode == Canvas.KEY_NUM0) {
                choicemade = 0;
            }
            if (keyCode == Canvas.KEY_NUM1) {
                choicemade = 1;
            }
            if (keyCode == Canvas.KEY_NUM2) {
                choicemade = 2;
            }
            if (keyCode == Canvas.KEY_NUM3) {
                choicemade = 3;
            }
            if (keyCode == Canvas.KEY_NUM4) {
                choicemade = 4;
            }
            if (keyCode == Canvas.KEY_NUM5) {
                choicemade = 5;
            }
            if (keyCode == Canvas.KEY_NUM6) {
                choicemade = 6;
            }
            if (keyCode == Canvas.KEY_NUM7) {
                choicemade = 7;
            }
            if (keyCode == Canvas.KEY_NUM8) {
                choicemade = 8;
            }
            if (keyCode == Canvas.KEY_NUM9) {
                choicemade = 9;
            }
        }

        if (choice == NUMBER_INPUT) {
            if (keyCode == Canvas.KEY_NUM0) {
                this.number = this.number + "0";
            }
            if (keyCode == Canvas.KEY_NUM1) {
                this.number = this.number + "1";
            }
            if (keyCode == Canvas.KEY_NUM2) {
                this.number = this.number + "2";
            }
            if (keyCode == Canvas.KEY_NUM3) {
                this.number = this.number + "3";
            }
            if (keyCode == Canvas.KEY_NUM4) {
                this.number = this.number + "4";
            }
            if (keyCode == Canvas.KEY_NUM5) {
                this.number = this.number + "5";
            }
            if (keyCode == Canvas.KEY_NUM6) {
                this.number = this.number + "6";
            }
            if (keyCode == Canvas.KEY_NUM7) {
                this.number = this.number + "7";
            }
            if (keyCode == Canvas.KEY_NUM8) {
                this.number = this.number + "8";
            }
            if (keyCode == Canvas.KEY_NUM9) {
                this.number = this.number + "9";
            }
            if (keyCode == Canvas.KEY_STAR) {
                this.number = "0";
            }
            try {
                // Round-tripping through parseInt drops the leading zero: "0" plus "7" gives "07",
                // which is stored as "7".
                this.number = "" + Integer.parseInt(this.number);
            } catch (NumberFormatException e) { // too many digits: drop the last one
                this.number = this.number.substring(0, this.number.length() - 1);
            }

            // Once a non-zero value appears, the Ok label is set; nothing in this mode clears it
            // except committing, so it stays after star resets the entry to 0.
            if (Integer.parseInt(this.number) > 0) {
                this.softkey1 = "Ok";
            }

            // Committing clears the label; the digits stay in number until getChoice() resets
            // them.
            if (keyCode == FullCanvas.KEY_SOFTKEY1) {
                choicemade = Integer.parseInt(this.number);
                this.softkey1 = "";
            }
        }

        // OK mode reports 1 as its choice once the player confirms.
        if (choice == OK) {
            if(keyCode == FullCanvas.KEY_SOFTKEY1){
              choicemade = 1;
              this.softkey1 = "";
            }
        }

        if (choice == MULTIPLE_NUMBER) {
            // Keys 1 to 9 toggle flags 0 to 8; the catch absorbs the failure if choice() has not
            // created choicesmade yet.
            try {
                if (keyCode == Canvas.KEY_NUM1) {
                    this.choicesmade[0] = !this.choicesmade[0];
                }
                if (keyCode == Canvas.KEY_NUM2) {
                    this.choicesmade[1] = !this.choicesmade[1];
                }
                if (keyCode == Canvas.KEY_NUM3) {
                    this.choicesmade[2] = !this.choicesmade[2];
                }
                if (keyCode == Canvas.KEY_NUM4) {
                    this.choicesmade[3] = !this.choicesmade[3];
                }
                if (keyCode == Canvas.KEY_NUM5) {
                    this.choicesmade[4] = !this.choicesmade[4];
                }
                if (keyCode == Canvas.KEY_NUM6) {
                    this.choicesmade[5] = !this.choicesmade[5];
                }
                if (keyCode == Canvas.KEY_NUM7) {
                    this.choicesmade[6] = !this.choicesmade[6];
                }
                if (keyCode == Canvas.KEY_NUM8) {
                    this.choicesmade[7] = !this.choicesmade[7];
                }
                if (keyCode == Canvas.KEY_NUM9) {
                    this.choicesmade[8] = !this.choicesmade[8];
                }
            }
            catch (Exception e) {
                System.out.println("multinumber:" + e);
            }

            // Marks the selection as finished so that getChoices() will hand it over.
            if (keyCode == FullCanvas.KEY_SOFTKEY1) {
                this.choicescomplete = true;
                this.softkey1 = "";
            }

        }

        // In every mode the right soft key leaves through the launcher, which stops this loop and
        // saves the data.
        if (keyCode == FullCanvas.KEY_SOFTKEY2) {
            ((GameLaunch)midlet).showMenu();
        }
        if (keyCode==Canvas.KEY_POUND) {
          makeHelp ();
        }
    }

    /**
     * Draws a white rounded banner across the top 15 pixels with the message centred, using the
     * given Graphics.
     */
    public void drawMessage(String message, Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.fillRoundRect(0, 0, sw, 15, 15, 15);
        g.setColor(0, 0, 0);
        g.drawRoundRect(0, 0, sw, 15, 15, 15);
        g.drawString(message, sw / 2, 2, Graphics.TOP | Graphics.HCENTER);
    }

    public MIDlet getMidlet() {
        return midlet;
    }

    public void setMidlet(MIDlet m) {
        midlet = m;
    }

    public void setDisplay(Display d) {
        display = d;
    }

    public Display getDisplay() {
        return display;
    }

    /**
     * Each tick repaints, runs logic(), and then clears choicemade, so a key choice not collected
     * during the next logic() call is discarded.
     */
    public void run() {
        while (running) {
            repaint();
            logic();
            choicemade = -1;
            if (state == 0 ) {
                // data stays null until showGame assigns it, so the money check can throw, and the
                // catch keeps the loop alive. Game over triggers below 5 and only while state is
                // 0.
                try {
                    if (data.money < 5) {
                        display.setCurrent (gameover);
                    }
                }
                catch (Exception e){}
            }

            try {Thread.sleep(50); }
            catch (InterruptedException ie){ }
        }
    }

    /**
     * The instance check stops a second call from spawning another thread; the constructor already
     * calls this.
     */
    public void start() {
        if (instance == null ) {
            instance = new Thread (this);
            instance.start ();
        }
    }

    /**
     * Replaces the form's single item with the current helpText. delete(0) fails harmlessly on the
     * first call when the form is empty, then the text is appended and, after a one-second pause
     * on the calling thread, the form is shown; its Back command returns to this canvas.
     */
    void makeHelp() {
        try{
          help.delete (0);
        }
        catch (Exception e){}
        help.append (helpText);
        try {Thread.sleep(1000); } catch (InterruptedException ie){ }
        display.setCurrent (help);
    }

}
