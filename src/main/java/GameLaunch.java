import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Switches the display between the splash, the menu and the current Game canvas.
 */
public class GameLaunch extends MIDlet{

    //the splash screen image/text etc
    SplashScreen splash;

    //the canvas for all the games
    Game game;
    //the canvas used for menu systems
    Menu menu;
    //the display that will be used to set the current canvas to be displayed
    Display display;

    protected void startApp() throws MIDletStateChangeException {
        splash = new SplashScreen(this);
        Display.getDisplay(this).setCurrent(splash);
        menu = new Menu();
        menu.midlet = this;
        display = Display.getDisplay(this);
    }

    public void showMenu() {
        try {
            try{
               // game may already be null here. The inner catch absorbs that. Clearing running
               // ends Game.run.
               game.running = false; //turn of the game!
               System.gc();
            }
            catch (Exception e){}
            menu.visible = true;
            menu.help = new Help(menu);
            Display.getDisplay(this).setCurrent(menu);
            // Dropped so it can be collected. A new Game must be assigned before the next
            // showGame.
            game = null;
            menu.data.save();
            System.gc();
            menu.loadImages();
        }
        catch (Exception e) {
          System.out.println("showmenu: " + e);
        }
    }

    /**
     * Requires game to be set. Casino limits come from the menu's data for menu.casino. casino is
     * set before the canvas is shown, so the first paint loads the right panel.
     */
    public void showGame() {
          try {
              game.setMidlet(this);         //pass the midlet object to the canvas
              game.display = Display.getDisplay(this);   //set reference to the display object
              game.data = menu.data;
              game.min = menu.data.min[menu.casino];
              game.limit = menu.data.max[menu.casino];
              game.casino = menu.casino;
              Display.getDisplay(this).setCurrent(game);
              menu.visible = false;
              menu.unloadImages();
          }
          catch (Exception e) {
              System.out.println("showgame: " + e);
          }
    }

    public void pauseApp() { }
    public void destroyApp(boolean unconditional) { }

}
