/*
 * Presents the casino front end on a full-screen canvas, with each screen chosen by the state
 * field. The screens are a main menu, player slots, a taxi list of five casinos, a casino's game
 * grid, and confirmations for quit and reset. keyPressed moves option and switches state, while
 * paint dispatches to one paint method per state. Those paint methods also set numberOfOptions and
 * the soft-key labels, which keyPressed relies on for wrapping. A thread started from the
 * constructor drops coin sprites and repaints, and pauses through visible when a game launches.
 * Player progress lives in Data: player 1 is loaded at start, and data is saved on player change
 * and exit.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu extends FullCanvas implements Runnable {
    /**
     * Receives the chosen game in its game field and is called on to show it or to end the
     * application.
     */
    GameLaunch midlet;
    Data data;
    /**
     * When false, the coin thread stops moving coins and repainting and instead checks this flag
     * every 100 ms.
     */
    boolean visible = true;
    
    static final int MAIN = 0,
                     CHOOSEPLAYER = 1,
                     STREET = 2,
                     CASINO = 3,
                     LEAVE = 4,
                     RESET = 5;
    int state = MAIN; 
    
    int sw, sh;
    Image header, coin, dell, nugget, lamp, majestic, orbital, iconpoker, iconblackjack, iconcaribbean, iconhorse, iconslot;
    /**
     * Ten coins, each stored as [x, y] and moved by run().
     */
    int[][] coins;
    Thread instance;
    Random rnd;
    /**
     * option is the highlighted row or grid cell; numberOfOptions bounds its wrapping in
     * keyPressed.
     */
    int option = 0, numberOfOptions = 6;
    /**
     * Casino index 0..4 in taxi-list order; it indexes data.entry, data.visited and the backdrop
     * switch in paintCasino.
     */
    int casino = 0;
    
    Form info;
    Help help;
    
    /**
     * Left and right soft-key labels drawn by paint: paintMain restores them, and paintLeave and
     * paintReset override them.
     */
    String softkey1 = "Select", softkey2 = "Back";
    
    public Menu() {
        super();
        data = new Data();
        sw = getWidth();
        sh = getHeight();
        rnd = new Random();
        coins = new int[10][2];
        for (int i=0;i<coins.length;++i) {
            // The >>>5 shift keeps the value non-negative, so x lands in 0..sw-1 and y in 0..sh-1.
            coins[i][0] = (rnd.nextInt()>>>5)%sw;
            coins[i][1] = (rnd.nextInt()>>>5)%sh;
        }
        // Player 1's data is loaded before Help is built and before the coin thread starts.
        data.player = 1;
        data.load();
        help = new Help(this);
        start();
    }
    public void paint(Graphics g) {
        try {
            g.setColor(124,0,182);
            g.fillRect(0,0,sw,sh);
            if (state == MAIN) paintMain(g);
            if (state == CHOOSEPLAYER) paintPlayers(g);
            if (state == STREET) paintTaxi(g);
            if (state == CASINO) paintCasino(g);
            if (state == LEAVE) paintLeave(g);
            if (state == RESET) paintReset(g);

            // The soft-key bar is drawn after the screen so it sits on top; the right box and
            // label are left out on MAIN, which has no Back.
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0,0,0);
            g.fillRect(0,sh-14,40,14);
            if (state != MAIN) g.fillRect(sw-40,sh-14,40,14);
            g.setColor(255,255,255);
            g.drawString(softkey1,3,sh-1,Graphics.LEFT | Graphics.BOTTOM);
            if (state != MAIN) g.drawString(softkey2,sw-3,sh-1,Graphics.RIGHT | Graphics.BOTTOM);
        } catch (Exception e) {System.out.println("in paint: "+e);}
    }
    public void paintMain(Graphics g) throws Exception {
        softkey1 = "Select"; softkey2 = "Back";
        // The count is set at paint time, so key wrapping uses the count of the screen painted
        // last; here it covers the six rows Continue to Reset.
        numberOfOptions = 6;
        for (int i=0;i<coins.length;++i) {
            g.drawImage(coin,coins[i][0],coins[i][1],Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(header,sw/2,4,Graphics.HCENTER | Graphics.TOP);
        g.setColor(255,255,255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("Player "+data.player+": $"+data.money,sw/2,30,Graphics.HCENTER | Graphics.TOP);
        g.fillRect(20,45,sw-40,90);
        g.setColor(160,160,255);
        g.fillRect(22,47,sw-44,86);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0,0,0);
        int a = 55;
            g.setColor(100,100,250);
            // The highlight band moves 12 px per row behind text that starts at y 55; e.g. option
            // 2 puts the band at y 77, behind "Help" drawn at 79.
            g.fillRect(30,a-2+option*12,sw-60,12);
            g.setColor(0,0,0);
        g.drawString("Continue",sw/2,a,Graphics.HCENTER | Graphics.TOP);
        g.drawString("Change Player",sw/2,a+12,Graphics.HCENTER | Graphics.TOP);
        g.drawString("Help",sw/2,a+24,Graphics.HCENTER | Graphics.TOP);
        g.drawString("About",sw/2,a+36,Graphics.HCENTER | Graphics.TOP);
        g.drawString("Exit",sw/2,a+48,Graphics.HCENTER | Graphics.TOP);
        g.setColor(255,0,0);
        g.drawString("Reset",sw/2,a+60,Graphics.HCENTER | Graphics.TOP);
    }
    public void paintPlayers(Graphics g) throws Exception {
        // Five player slots; keyPressed maps option 0..4 to player 1..5.
        numberOfOptions=5;
        for (int i=0;i<coins.length;++i) {
            g.drawImage(coin,coins[i][0],coins[i][1],Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(255,255,255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
        g.drawString("Pick a player",sw/2,5,Graphics.HCENTER | Graphics.TOP);
        
        g.fillRect(20,20,sw-40,90);
        g.setColor(160,160,255);
        g.fillRect(22,22,sw-44,86);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        {
            g.setColor(0,0,0);
            int a = 30;
            g.setColor(100,100,250);
            g.fillRect(30,a+option*12,sw-60,12);
            g.setColor(0,0,0);
            g.drawString("Player 1",sw/2,a,Graphics.HCENTER | Graphics.TOP);
            g.drawString("Player 2",sw/2,a+12,Graphics.HCENTER | Graphics.TOP);
            g.drawString("Player 3",sw/2,a+24,Graphics.HCENTER | Graphics.TOP);
            g.drawString("Player 4",sw/2,a+36,Graphics.HCENTER | Graphics.TOP);
            g.drawString("Player 5",sw/2,a+48,Graphics.HCENTER | Graphics.TOP);
        }
    }
    public void paintTaxi(Graphics g) throws Exception {
        numberOfOptions = 5;
        g.setColor(0,0,0);
        g.fillRect(0,0,sw,sh);
        g.setColor(255,255,0);
        g.fillRect(2,2,sw-4,sh-4);
        g.setColor(0,0,0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
        g.drawString("Where to, bud?",sw/2,3,Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        g.setColor(125,0,222);
        g.fillRect(10,20,sw-20,75);
        g.setColor(255,255,255);
        g.drawRect(10,20,sw-20,75);
        {
            {
                int a = 30;
                g.setColor(255,255,0);
                // Two yellow lines bracket the selected destination; the rows follow casino index
                // 0..4.
                g.drawLine(30,a-2+option*12,sw-30,a-2+option*12);
                g.drawLine(30,a+10+option*12,sw-30,a+10+option*12);
                g.setColor(255,255,255);
                g.drawString("Dell's Den",sw/2,a,Graphics.HCENTER | Graphics.TOP);
                g.drawString("Lucky Nugget",sw/2,a+12,Graphics.HCENTER | Graphics.TOP);
                g.drawString("Magic Lamp",sw/2,a+24,Graphics.HCENTER | Graphics.TOP);
                g.drawString("Majestic Grand",sw/2,a+36,Graphics.HCENTER | Graphics.TOP);
                g.drawString("Orbital Casino",sw/2,a+48,Graphics.HCENTER | Graphics.TOP);
            }
        }
    }
    public void paintCasino(Graphics g) throws Exception {
        g.setColor(125,0,222);
        g.fillRect(0,0,sw,sh);
        g.setColor(255,255,255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
        g.drawString("Casino",sw/2,3,Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        // Backdrop chosen by casino index; anchor 0 is treated as TOP|LEFT by MIDP.
        switch (casino) {
            case 0:
                g.drawImage(dell,0,0,0);
                break;
            case 1:
                g.drawImage(nugget,0,0,0);
                break;
            case 2:
                g.drawImage(lamp,0,0,0);
                break;
            case 3:
                g.drawImage(majestic,0,0,0);
                break;
            case 4:
                g.drawImage(orbital,0,0,0);
                break;
            default:break;
        }
        // Below the casino's entry amount no game grid is shown, and FIRE sends the player back to
        // the taxi.
        if (data.money < data.entry[casino]) {
            g.setColor(255,255,255);
            g.drawString("Sorry, but we require",sw/2,33,Graphics.HCENTER | Graphics.TOP);
            g.drawString("a minimum net worth",sw/2,45,Graphics.HCENTER | Graphics.TOP);
            g.drawString("of $"+data.entry[casino]+".",sw/2,57,Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(iconpoker,sw/2-20-45, sh/2-30, Graphics.TOP | Graphics.LEFT);
            g.drawImage(iconblackjack,sw/2-20, sh/2-30, Graphics.TOP | Graphics.LEFT);
            g.drawImage(iconcaribbean,sw/2+25, sh/2-30, Graphics.TOP | Graphics.LEFT);
            g.drawImage(iconhorse,sw/2-50, 50+sh/2-30, Graphics.TOP | Graphics.LEFT);
            g.drawImage(iconslot,sw/2+5, 50+sh/2-30, Graphics.TOP | Graphics.LEFT);
            
            g.setColor(255,255,0);
            // Options 0..2 form the top row, with option%3 as the column; options 3 and 4 sit on a
            // bottom row 50 px lower. The 40x40 box shares each icon's origin; e.g. option 4 gives
            // 4%3=1, so the box is at x sw/2+5, y sh/2+20.
            int x = sw/2-20-45;
            if ((option % 3)==1) x = sw/2-20;
            if ((option % 3)==2) x = sw/2+25;
            int y = sh/2-30;
            if (option > 2) {
                y = sh/2+50 -30;
                if ((option % 3)==0) x = sw/2-50;
                if ((option % 3)==1) x = sw/2+5;
            }
            g.drawRect(x,y,40,40);
            g.setColor(255,255,255);
            String label = "Poker";
            if (option == 1) label = "BlackJack";
            if (option == 2) label = "Caribbean Poker";
            if (option == 3) label = "Horse Racing";
            if (option == 4) label = "Slots";
            if (option == 5) label = "Baccarat";
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
            g.drawString(label,sw/2,sh/2+50-29,Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
    public void paintLeave(Graphics g) throws Exception {
        // The main menu is painted beneath and the dialog drawn over it; the soft keys are set
        // afterwards because paintMain resets them to Select/Back.
        paintMain(g);
        g.setColor(0,0,0);
        g.fillRect(10,sh/2-20,sw-20,40);
        g.setColor(255,255,255);
        g.fillRect(12,sh/2-18,sw-24,36);
        g.setColor(0,0,0);
        g.drawString("Are you sure you",sw/2,sh/2-1,Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("want to quit?",sw/2,sh/2+1,Graphics.HCENTER | Graphics.TOP);
        softkey1 = "Yes";
        softkey2 = "No";
    }
    public void paintReset(Graphics g) throws Exception {
        paintMain(g);
        g.setColor(0,0,0);
        g.fillRect(10,sh/2-20,sw-20,40);
        g.setColor(255,255,255);
        g.fillRect(12,sh/2-18,sw-24,36);
        g.setColor(0,0,0);
        g.drawString("Are you sure you",sw/2,sh/2-15,Graphics.HCENTER | Graphics.TOP);
        g.drawString("want to reset",sw/2,sh/2-3,Graphics.HCENTER | Graphics.TOP);
        g.drawString("this player?",sw/2,sh/2+9,Graphics.HCENTER | Graphics.TOP);
        softkey1 = "Yes";
        softkey2 = "No";
    }
    public void keyPressed(int keyCode) {
        try {
        if (option < 0) option = 0;
        } catch (Exception e) {
            option = 0;
        }
        try {
            // UP and DOWN change option on every screen before FIRE is checked; on CASINO the
            // block below first undoes this step.
            if (getGameAction(keyCode) == UP) option--;
            if (getGameAction(keyCode) == DOWN) option++;
            // FIRE or the left soft key acts on the current option, and every case returns, so the
            // wrapping and right soft-key handling below don't run.
            if (getGameAction(keyCode) == FIRE || keyCode == KEY_SOFTKEY1) {
                switch (state) {
                    case MAIN: 
                        if (option == 0) state = STREET;
                        if (option == 1) state = CHOOSEPLAYER;
                        if (option == 2) help.showHelp();
                        if (option == 3) help.showAbout();
                        if (option == 4) state = LEAVE;
                        if (option == 5) state = RESET;
                        option = 0;
                        return;
                    case CHOOSEPLAYER: 
                        // The current player's data is saved before the player number changes and
                        // the new one is loaded; otherwise changes since the last save would not
                        // be written.
                        data.save();
                        data.player = option+1;
                        data.load();
                        state = MAIN;
                        option = 0;
                        return;
                    case STREET:
                        state = CASINO;
                        casino = option;
                        numberOfOptions = 5;
                        // Entering a casino starts on option 1, the top middle cell, and the story
                        // is shown only on the first visit made with enough money.
                        option = 1;
                        if (!data.visited[casino] && data.money >= data.entry[casino]) {
                            data.visited[casino] = true;
                            showStory();
                        }
                        return;
                    case CASINO:
                        if (data.money < data.entry[casino]) {
                            state = STREET;
                            numberOfOptions = 5;
                            return;
                        }
                        // Clearing visible pauses the coin thread, and dropping help and the
                        // images with a collection frees memory before the game object is created.
                        visible = false;
                        help = null;
                        unloadImages();
                        System.gc();
                        if (option == 0) midlet.game = new Poker();
                        if (option == 1) midlet.game = new BlackJack();
                        if (option == 2) midlet.game = new CaribbeanPoker();
                        if (option == 3) midlet.game = new HorseRacing();
                        if (option == 4) midlet.game = new Slots();
                        midlet.showGame();
                        return;
                    case LEAVE:
                        data.save();
                        midlet.notifyDestroyed();
                        return;
                    case RESET:
                        data.reset();
                        state = MAIN;
                        return;
                    default: return;
                }
            }
            // The grid step undoes the generic UP/DOWN change and then flips rows by 3; e.g.
            // option 1 with UP goes to 0, back to 1, then to 4, while option 4 goes to 1, and
            // option 2 goes to 5, which the wrap below turns into 0.
            if (state == CASINO) {
                if (getGameAction(keyCode) == UP) {
                    option ++;
                    if (option > 3) option -=3;
                    else option += 3;
                }
                if (getGameAction(keyCode) == DOWN) {
                    option--;
                    if (option < 3) option +=3;
                    else option -=3;
                }
                if (getGameAction(keyCode) == LEFT) {
                    option--;
                }
                if (getGameAction(keyCode) == RIGHT) {
                    option++;
                }
            }
            // Wraps using the count set last; on CASINO that is 5, giving options 0..4.
            if (option > numberOfOptions-1) option = 0;
            if (option < 0) option = numberOfOptions-1;
            // The right soft key goes back one level; leaving a casino returns to the taxi with
            // option 0 instead of the casino just left.
            if (keyCode == KEY_SOFTKEY2) {
                switch (state) {
                    case CHOOSEPLAYER:state = MAIN;option = 0;break;
                    case STREET:state = MAIN;option = 0;break;
                    case CASINO:
                        state = STREET;
                        numberOfOptions = 5;
                        option = 0;
                        break;
                    case RESET:state = MAIN;break;
                    case LEAVE:state = MAIN;break;
                }
            }
        } catch (Exception e) {}
    }
    public void showStory() throws Exception {
        help.showStory(casino);
    }
    
    public void run() {
        while (true) {
            try {
                while (visible == false) {
                    try { Thread.sleep(100); } catch (InterruptedException e) {}
                }
        for (int i=0;i<coins.length;++i) {
            // A coin past the bottom re-enters at the top at a new random x; the +=2 still
            // applies, so it starts at y 2.
            if (coins[i][1] > sh) {
                coins[i][0] = (rnd.nextInt()>>>5)%sw;
                coins[i][1] = 0;
            }
            coins[i][1] +=2;
        }
        repaint();
            } catch (Exception e) {}
        // A 20 ms pause between steps gives about fifty coin steps a second.
        try { Thread.sleep(20); } catch (InterruptedException e) {}
        }
    }
    /**
     * starts the thread, that animates the coin
     */
    public void start() {
        // Each call creates and starts a new thread; the constructor calls this once.
        instance = new Thread(this);
		instance.start();
    }
    /**
     * loads all the images
     */
    void loadImages() {
        try {
        // After the first failed load the remaining image fields stay unassigned, because the
        // IOException ends the block and is swallowed.
        header = Image.createImage("/header.png");
        coin = Image.createImage("/coin.png");
        dell = Image.createImage("/dell.png");
        nugget = Image.createImage("/nugget.png");
        lamp = Image.createImage("/lamp.png");
        majestic = Image.createImage("/grand.png");
        orbital = Image.createImage("/orbital.png");
        
        iconpoker = Image.createImage("/iconpoker.png");
        iconblackjack = Image.createImage("/iconblackjack.png");
        iconcaribbean = Image.createImage("/iconcaribbean.png");
        iconhorse = Image.createImage("/iconhorse.png");
        iconslot = Image.createImage("/iconslot.png");
        } catch (IOException e) {}
    }
    /**
     * unloads all the images
     */
    void unloadImages() {
        // The bitmap references are released so garbage collection can reclaim them before a game
        // loads.
        header = null;
        coin = null;
        dell = null;
        nugget = null;
        lamp = null;
        majestic = null;
        orbital = null;
        iconpoker = null;
        iconblackjack = null;
        iconcaribbean = null;
        iconhorse = null;
        iconslot = null;
        System.gc();
    }
}
