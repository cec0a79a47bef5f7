/*
 * Drives the main menu through the Phone helper: the startup splash, the wrapping six-line bar,
 * the player chooser, the help list and About form, the exit and reset confirmations, the taxi to
 * a casino and the first-visit story. Each test starts from Phone.home, which leaves the bar on
 * its first line in the MAIN state, so each expected state follows from counting key presses.
 * Player data is checked both in memory and in the record store, through Phone.stored.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void startRollsTheSplashThenShowsPlayerOneInTheMenu() {
        GameLaunch midlet = Phone.start();
        // By the time the menu is current, the splash has shown its logo and centred its x.
        assertTrue(midlet.splash.showOp);
        assertEquals(midlet.splash.getWidth() / 2, midlet.splash.x);
        assertEquals(Menu.MAIN, midlet.menu.state);
        assertEquals(1, midlet.menu.data.player);
    }

    @Test
    public void barMovesAndWrapsAndEitherSelectKeyPicks() {
        Menu menu = Phone.home();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP);
        Phone.waitFor(() -> menu.option == 2);
        Phone.keys(Phone.UP, Phone.UP, Phone.UP);
        Phone.waitFor(() -> menu.option == 5);
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> menu.state == Menu.RESET);
        // The right soft key refuses and leaves the bar on the first line, so the SELECT after it
        // opens the street.
        Phone.keys(Phone.SOFT2, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.STREET);
    }

    @Test
    public void changePlayerSavesTheCurrentAndLoadsThePicked() {
        Menu menu = Phone.home();
        // This $250 is not yet saved, and it has to reach player 1's record when the player
        // changes.
        menu.data.money = 250;
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.CHOOSEPLAYER);
        // The chooser's bar starts on player 1, so two DOWNs pick player 3, a new player with the
        // starting $100.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        assertEquals(3, menu.data.player);
        assertEquals(100, menu.data.money);
        assertEquals(250, Phone.stored(1).money);
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.CHOOSEPLAYER);
        // The bar starts on player 1 again even though player 3 is playing, so SELECT loads player
        // 1 back.
        Phone.keys(Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        assertEquals(1, menu.data.player);
        assertEquals(250, menu.data.money);
    }

    @Test
    public void helpListOpensEachPageAndBackReturns() {
        Menu menu = Phone.home();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof List);
        List list = (List) Phone.current();
        String[] pages = {"Introduction", "Navigation", "Rules"};
        for (int i = 0; i < pages.length; i++) {
            list.setSelectedIndex(i, true);
            Phone.command(List.SELECT_COMMAND);
            Phone.waitFor(() -> Phone.current() instanceof Form);
            // Each page is a Form whose first StringItem carries the page name as its label.
            assertEquals(pages[i], ((StringItem) ((Form) Phone.current()).get(0)).getLabel());
            Phone.command(menu.help.back);
            Phone.waitFor(() -> Phone.current() == list);
        }
        // The back command on the list itself returns to the menu.
        Phone.command(menu.help.back);
        Phone.waitFor(() -> Phone.current() == menu);
    }

    @Test
    public void aboutShowsTheFormAndBackReturns() throws Exception {
        Menu menu = Phone.home();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Form);
        assertEquals("About", Phone.current().getTitle());
        Phone.command("Back");
        Phone.waitFor(() -> Phone.current() == menu);
    }

    @Test
    public void exitAsksThenSavesAndEndsAndEveryPlayerLastsTheRestart() {
        Menu menu = Phone.home();
        Phone.keys(Phone.UP, Phone.UP, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.LEAVE);
        Phone.keys(Phone.SOFT2);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        // Player 1's data is saved before the switch, because load then reads player 2's record
        // into the same Data.
        menu.data.save();
        menu.data.player = 2;
        menu.data.load();
        menu.data.money = 321;
        menu.data.visited[1] = true;
        // After the refusal the bar is back on the first line: UP and UP reach exit, the first
        // SOFT1 picks it and the second confirms, which saves player 2 and ends the MIDlet.
        Phone.keys(Phone.UP, Phone.UP, Phone.SOFT1, Phone.SOFT1);
        GameLaunch old = Phone.midlet;
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != old);

        // start finds that the MIDlet has ended and starts a new one in the same emulator, so the
        // record files remain.
        Menu again = Phone.start().menu;
        assertNotSame(menu, again);
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> again.state == Menu.CHOOSEPLAYER);
        // One DOWN from player 1 picks player 2, whose money and visits were stored at exit.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> again.state == Menu.MAIN);
        assertEquals(2, again.data.player);
        assertEquals(321, again.data.money);
        assertTrue(again.data.visited[1]);
        assertFalse(again.data.visited[0]);
        // Player 1 is loaded back, so the tests that follow start from that player.
        again.data.player = 1;
        again.data.load();
    }

    @Test
    public void resetAsksThenSetsTheHundredDollarsAndNoCasinoVisited() {
        Menu menu = Phone.home();
        menu.data.money = 42;
        menu.data.visited[0] = true;
        Phone.keys(Phone.UP, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.RESET);
        Phone.keys(Phone.SOFT2);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        // Refusing changes nothing.
        assertEquals(42, menu.data.money);
        Phone.keys(Phone.UP, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.RESET);
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        assertEquals(100, menu.data.money);
        assertFalse(menu.data.visited[0]);
        // The reset values are also written to the record store.
        assertEquals(100, Phone.stored(1).money);
        assertFalse(Phone.stored(1).visited[0]);
    }

    @Test
    public void taxiReachesACasinoAndATooRichOneSendsThePlayerBack() {
        Menu menu = Phone.home();
        // reset sets $100 and clears every visit, and at $100 the second casino turns the player
        // away.
        menu.data.reset();
        Phone.keys(Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.STREET);
        Phone.keys(Phone.DOWN, Phone.SELECT);
        // DOWN and SELECT take the taxi to casino 1, which is shown but not yet entered.
        Phone.waitFor(() -> menu.state == Menu.CASINO);
        assertEquals(1, menu.casino);
        assertFalse(menu.data.visited[1]);
        // SELECT tries to enter, but with $100 the player is sent back to the street, and visited
        // stays false.
        Phone.keys(Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.STREET);
        // The right soft key goes from the street back to the main menu.
        Phone.keys(Phone.SOFT2);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
    }

    @Test
    public void storyShowsOnTheFirstVisitOfEachPlayerOnly() throws Exception {
        Menu menu = Phone.home();
        menu.data.reset();
        // The first SELECT opens the street and the second enters casino 0; since it was not
        // visited, its story form, titled with the casino's name, is shown and the visit is
        // recorded.
        Phone.keys(Phone.SELECT, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Form);
        assertEquals("Dell's Den", Phone.current().getTitle());
        assertTrue(menu.data.visited[0]);
        Phone.command("Back");
        Phone.waitFor(() -> Phone.current() == menu);
        assertEquals(Menu.CASINO, menu.state);
        // the second visit shows no story: every key reaches the menu
        Phone.keys(Phone.SOFT2, Phone.SELECT, Phone.SOFT2, Phone.SOFT2);
        Phone.waitFor(() -> menu.state == Menu.MAIN);

        Phone.keys(Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.keys(Phone.SELECT, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Form);
        assertEquals(5, menu.data.player);
        Phone.command("Back");
        // These keys go back to MAIN, and the chooser's first line then restores player 1.
        Phone.keys(Phone.SOFT2, Phone.SOFT2, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.CHOOSEPLAYER);
        Phone.keys(Phone.SELECT);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
    }

    @Test
    public void helpStillOpensAfterLeavingAGame() {
        Menu menu = Phone.home();
        menu.data.reset();
        menu.data.visited[0] = true;
        // With casino 0 marked visited, three SELECTs reach the street, the casino and the game
        // under the bar, with no story in between.
        Phone.keys(Phone.SELECT, Phone.SELECT, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Game);
        Phone.keys(Phone.SOFT2);
        Phone.waitFor(() -> Phone.current() == menu);
        // The first right soft key leaves the casino for the street, and the second leaves the
        // street for MAIN.
        Phone.keys(Phone.SOFT2, Phone.SOFT2);
        Phone.waitFor(() -> menu.state == Menu.MAIN);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof List);
    }
}
