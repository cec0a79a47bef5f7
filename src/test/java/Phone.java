import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// Test helper: Casino VIP started in MicroEmulator's Headless host, its record stores in files
// under target/phone (new for each run, kept across restarts of the MIDlet), driven by the key codes and commands that the phone sends to the current screen.
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT1 = -6, SOFT2 = -7;
    static GameLaunch midlet;

    // the started MIDlet, showing its main menu; started again if it has ended
    static synchronized GameLaunch start() {
        if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) return midlet;
        if (midlet == null) {
            File home = new File("target/phone");
            delete(home);
            System.setProperty("user.home", home.getAbsolutePath());
            Headless.main(new String[] {"--rms", "file", "--usesystemclassloader", "GameLaunch"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameLaunch
                && ((GameLaunch) MIDletBridge.getCurrentMIDlet()).display != null);
        midlet = (GameLaunch) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() == midlet.menu);
        return midlet;
    }

    // the main menu of the started MIDlet, with the bar on its first line
    static Menu home() {
        start();
        if (midlet.game != null) midlet.showMenu();
        midlet.display.setCurrent(midlet.menu);
        waitFor(() -> current() == midlet.menu);
        midlet.menu.state = Menu.MAIN;
        midlet.menu.option = 0;
        waitFor(() -> midlet.menu.numberOfOptions == 6); // painted: the bar wraps at its six lines
        return midlet.menu;
    }

    // the menu's keys to Dell's Den and its game n (0 Poker, 1 BlackJack, 2 Caribbean, 3 Horses, 4 Slots)
    static Game play(int n, int money) {
        Menu menu = home();
        menu.data.money = money;
        menu.data.visited[0] = true;
        keys(SELECT, SELECT, LEFT);
        for (int i = 0; i < n; i++) keys(RIGHT);
        keys(SELECT);
        waitFor(() -> midlet.game != null && (current() == midlet.game || current() == midlet.game.gameover));
        return midlet.game;
    }

    // a game made as the casino makes it, its loop stopped, so that a test plays its rules by hand
    static <T extends Game> T idle(T game) throws InterruptedException {
        game.running = false;
        game.instance.join();
        game.data = new Data();
        game.data.money = 0;
        return game;
    }

    static Data stored(int player) {
        Data d = new Data();
        d.player = player;
        d.load();
        return d;
    }

    static void delete(File f) {
        File[] inside = f.listFiles();
        if (inside != null) for (File g : inside) delete(g);
        f.delete();
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void keys(int... codes) {
        for (int code : codes) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
        }
    }

    static void command(Command c) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, current());
    }

    // the command labelled so on the current screen, as its soft key gives it
    static void command(String label) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (Vector<?>) m.invoke(current())) {
            if (((Command) c).getLabel().equals(label)) {
                command((Command) c);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
