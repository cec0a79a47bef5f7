/*
 * Plays each Dell's Den game end to end through the Phone helper, which boots the MIDlet in a
 * headless emulator, types key codes into the current screen and polls state with waitFor. Most
 * tests open a game with a chosen bankroll, type a bet as digits confirmed by the left soft key,
 * and check the money both after the stake is taken and after the round settles. The first test
 * instead drives the menu to a casino, and the last three check the help screen, leaving a game
 * and the game over screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class GamesTest {

    /**
     * Linear scan that is true when the card value sits in any slot, so the order in which the
     * draw leaves the held cards does not matter.
     */
    static boolean holds(int[] hand, int card) {
        for (int c : hand) if (c == card) return true;
        return false;
    }

    @Test
    public void casinoStartsThePickedGameWithItsMinimumAndLimit() {
        Menu menu = Phone.home();
        menu.data.money = 600;
        menu.data.visited[1] = true;
        // SELECT opens the street from the bar's first line, and DOWN with SELECT enters the
        // second casino, which visited[1] lets in without a story. Phone.play reaches game n with
        // LEFT then n RIGHTs, so the bar starts on game 1, and two RIGHTs here reach game 3, Horse
        // Racing.
        Phone.keys(Phone.SELECT, Phone.DOWN, Phone.SELECT, Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Game);
        Game game = (Game) Phone.current();
        assertTrue(game instanceof HorseRacing);
        // The casino index and its bet bounds pass from the menu into the game it starts: for
        // casino 1, a minimum of 15 and a limit of 200.
        assertEquals(1, game.casino);
        assertEquals(15, game.min);
        assertEquals(200, game.limit);
    }

    @Test
    public void pokerBetsHoldsDrawsAndPaysTheHand() {
        Poker poker = (Poker) Phone.play(0, 100);
        // Digits '1' and '0' type a bet of 10, and the left soft key confirms it, taking the stake
        // at once: 100 - 10 = 90.
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> poker.state == Poker.DISCARD && poker.choice == Game.MULTIPLE_NUMBER);
        assertEquals(90, poker.data.money);
        int first = poker.hand[0], second = poker.hand[1];
        // '1' and '2' mark the first and second cards to hold, and the draw replaces the rest.
        Phone.keys('1', '2', Phone.SOFT1);
        Phone.waitFor(() -> poker.state == Poker.FINISH && poker.choice == Game.OK);
        assertTrue(holds(poker.hand, first) && holds(poker.hand, second));
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> poker.state == Poker.BET);
        // Multiples of the bet returned for each rank, the same as RulesTest's table: a pair
        // returns 10 * 2 = 20, so the money ends at 110, and a royal flush returns 10 * 51 = 510.
        // An unranked hand (win -1) returns nothing.
        int[] pays = {2, 3, 4, 5, 6, 7, 9, 11, 51};
        assertEquals(90 + (poker.win < 0 ? 0 : 10 * pays[poker.win]), poker.data.money);
        // The next round starts with the hand emptied, its slots set to -1.
        assertEquals(-1, poker.hand[0]);
    }

    @Test
    public void blackJackBetsDealsStandsAndPays() {
        BlackJack bj = (BlackJack) Phone.play(1, 100);
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> bj.showDeal);
        assertEquals(90, bj.data.money);
        // '1' deals, and the deal has finished once the player's second card is set.
        Phone.keys('1');
        Phone.waitFor(() -> bj.hand[1] != -1);
        // '2' stands; the wait ends only when the dealer has stopped drawing and Ok is offered.
        Phone.keys('2');
        Phone.waitFor(() -> bj.finished && bj.choice == Game.OK && !bj.dealer_turn);
        // Accepts each way the dealer's turn can end: reaching 17, passing the player's total, or
        // drawing nothing because the player has 21 or more.
        assertTrue(bj.dealertotal >= 17 || bj.dealertotal > bj.total || bj.total >= 21);
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> bj.showBet);
        // Starting from 90: a loss keeps 90, a draw returns the stake for 100, a win returns 20
        // for 110, and a blackjack returns 25 for 115.
        assertTrue(java.util.Arrays.asList(90, 100, 110, 115).contains(bj.data.money));

        // a new table, all the money bet on 10 and 9 against the dealer's 10 and 7: the win is paid, no game over
        BlackJack all = (BlackJack) Phone.play(1, 10);
        // The cards go out alternately, player first: the 10 of clubs to the player, the 10 of
        // diamonds to the dealer, then the 9 and the 7.
        all.rnd = RulesTest.deals(RulesTest.card(10, 0), RulesTest.card(10, 1), RulesTest.card(9, 0), RulesTest.card(7, 0));
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> all.showDeal);
        // Betting all $10 leaves $0, and this checks that the table stays on screen rather than
        // the game over screen while the stake is out.
        assertSame(all, Phone.current());
        Phone.keys('1');
        Phone.waitFor(() -> all.hand[1] != -1);
        Phone.keys('2');
        Phone.waitFor(() -> all.finished && all.choice == Game.OK && !all.dealer_turn);
        Phone.keys(Phone.SOFT1);
        // Waits for either outcome, so a wrong switch to another screen fails on the assertion
        // below rather than by timeout.
        Phone.waitFor(() -> all.showBet || Phone.current() != all);
        // 19 beats 17, and the $10 stake comes back with an even win: 0 + 20.
        assertEquals(20, all.data.money);
        assertSame(all, Phone.current());
    }

    @Test
    public void caribbeanSurrenderLosesTheAnteAndABetIsSettled() {
        CaribbeanPoker cp = (CaribbeanPoker) Phone.play(2, 100);
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> cp.state == CaribbeanPoker.BET && cp.choice == Game.NUMBER);
        assertEquals(90, cp.data.money);
        // Only the dealer's last card is face up, and the others stay -1 until the settle, while
        // the player already holds five cards.
        assertTrue(cp.dealer[4] != -1 && cp.dealer[0] == -1 && cp.hand[4] != -1);
        // '2' folds: the ante stays lost, and the table goes back to ante entry.
        Phone.keys('2');
        Phone.waitFor(() -> cp.state == CaribbeanPoker.ANTE && cp.choice == Game.NUMBER_INPUT);
        assertEquals(90, cp.data.money);

        // A new ante of 10 leaves 80, then '1' calls with a bet of twice the ante, 20, leaving 60.
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> cp.state == CaribbeanPoker.BET && cp.choice == Game.NUMBER);
        Phone.keys('1');
        Phone.waitFor(() -> cp.state == CaribbeanPoker.FINISH);
        assertEquals(60, cp.data.money);
        // The dealer's cards are revealed after FINISH is reached, so Ok is waited for separately.
        Phone.waitFor(() -> cp.dealer[0] != -1 && cp.choice == Game.OK);
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> cp.state == CaribbeanPoker.ANTE);
        // A loss keeps 60; any outcome that returns ante and bet gives at least 60 + 40 = 100, as
        // when the dealer does not qualify.
        assertTrue(cp.data.money == 60 || cp.data.money >= 100);
        // Settling writes the money to player 1's record store.
        assertEquals(cp.data.money, Phone.stored(1).money);
    }

    @Test
    public void horseRacingPaysAWinAtTheHorsesOdds() {
        HorseRacing race = (HorseRacing) Phone.play(3, 100);
        Phone.keys('1', '0', Phone.SOFT1);
        Phone.waitFor(() -> race.state == HorseRacing.HORSE);
        assertEquals(90, race.data.money);
        // Column 3 of row 2 of horses is read as that horse's odds before the race; '3' then backs
        // the third horse, index 2.
        int odds = race.horses[2][3];
        Phone.keys('3');
        Phone.waitFor(() -> race.state == HorseRacing.END);
        int winner = race.winner;
        // The winner's left edge plus the sprite width has passed the finish line, which is 10
        // pixels short of the screen width.
        assertTrue(race.horses[winner][0] + race.horse1.getWidth() > race.sw - 10);
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> race.state == HorseRacing.BET);
        // A win returns the stake times the odds plus the stake: with odds of 4, 90 + 10 * 5 =
        // 140.
        assertEquals(winner == 2 ? 90 + 10 * (odds + 1) : 90, race.data.money);
    }

    @Test
    public void slotsSpinForTheBetAndComeBackToIt() {
        Slots slots = (Slots) Phone.play(4, 100);
        // The left soft key spins at once, taking a $1 stake: 100 - 1 = 99.
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> slots.state != Slots.BET);
        assertEquals(99, slots.data.money);
        // After the reels stop the machine may offer a nudge, the hi-low gamble or holds; each
        // offer that shows is answered once, in this order, with '4', '3' (collect) and the left
        // soft key.
        Phone.waitFor(() -> slots.state != Slots.SPINNING);
        if (slots.state == Slots.NUDGE) {
            Phone.keys('4');
            Phone.waitFor(() -> slots.state != Slots.NUDGE);
        }
        if (slots.state == Slots.HILOW) {
            Phone.keys('3');
            Phone.waitFor(() -> slots.state != Slots.HILOW);
        }
        if (slots.state == Slots.HOLD) {
            Phone.keys(Phone.SOFT1);
            Phone.waitFor(() -> slots.state != Slots.HOLD);
        }
        // Only a FINISH state keeps a win still to collect, and pressing Ok pays it on the way
        // back to BET.
        int won = slots.state == Slots.FINISH ? slots.win : 0;
        if (won > 0) Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> slots.state == Slots.BET);
        assertEquals(99 + won, slots.data.money);
    }

    @Test
    public void poundShowsTheGamesHelpAndBackReturnsToIt() throws Exception {
        Game game = Phone.play(3, 100);
        Phone.keys('#');
        Phone.waitFor(() -> Phone.current() == game.help);
        // The help form's first item carries the game's helpText.
        assertEquals(game.helpText, ((StringItem) game.help.get(0)).getText());
        Phone.command("Back");
        Phone.waitFor(() -> Phone.current() == game);
    }

    @Test
    public void rightSoftKeyLeavesForTheMenuAndSavesTheMoney() {
        HorseRacing race = (HorseRacing) Phone.play(3, 100);
        Phone.keys('2', '0', Phone.SOFT1);
        Phone.waitFor(() -> race.state == HorseRacing.HORSE);
        // The right soft key stops the game loop and returns to the menu, saving the $80 left
        // after the $20 stake.
        Phone.keys(Phone.SOFT2);
        Phone.waitFor(() -> Phone.current() == Phone.midlet.menu);
        assertFalse(race.running);
        assertEquals(80, Phone.stored(1).money);
    }

    @Test
    public void underFiveDollarsTheGameIsOverAndOkReturnsToTheMenu() throws Exception {
        // $3 is under the $5 floor, so the game over screen shows at once instead of the betting
        // table.
        Game game = Phone.play(0, 3);
        Phone.waitFor(() -> Phone.current() == game.gameover);
        Phone.command("Ok");
        Phone.waitFor(() -> Phone.current() == Phone.midlet.menu);
    }
}
