/*
 * Checks the games' rules on instances taken out of their loops by Phone.idle, so each test sets
 * fields, calls logic, doWin, makeTotal, pay or eval directly and reads the result with no key
 * timing involved. Cards are ints from 0 to 51 built by card, and the random source is replaced by
 * one that returns chosen values, which fixes the deal. Phone.start runs once first so that a
 * running MIDlet stands behind every game built here. Only the last test types keys, to check
 * number entry.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    /**
     * Face ranks on card's 1-to-13 scale.
     */
    static final int A = 1, J = 11, Q = 12, K = 13;

    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    // rank 1 (ace) to 13 (king), suit 0 to 3
    static int card(int rank, int suit) {
        // Suits take blocks of 13: card(J, 1) = 13 + 11 - 1 = 23, and card(K, 3) = 51 is the top
        // value.
        return suit * 13 + rank - 1;
    }

    // a hand of up to five clubs, the rest of its slots empty
    static int[] clubs(int... ranks) {
        // -1 marks an empty slot, as it does in the games' hands.
        int[] hand = {-1, -1, -1, -1, -1};
        for (int i = 0; i < ranks.length; i++) hand[i] = card(ranks[i], 0);
        return hand;
    }

    @Test
    public void pokerRanksEachHandItNamesAndPaysByItsTable() throws Exception {
        Poker poker = Phone.idle(new Poker());
        int[][] hands = {
            {card(2, 0), card(J, 1), card(9, 2), card(J, 3), card(5, 0)},
            {card(5, 0), card(K, 1), card(5, 2), card(2, 3), card(9, 0)},
            {card(9, 0), card(2, 1), card(K, 2), card(9, 3), card(2, 0)},
            {card(7, 0), card(K, 1), card(7, 2), card(2, 3), card(7, 1)},
            {card(Q, 0), card(9, 1), card(K, 2), card(10, 3), card(J, 0)},
            {card(A, 0), card(Q, 1), card(K, 2), card(10, 3), card(J, 0)},
            {card(K, 2), card(2, 2), card(9, 2), card(J, 2), card(6, 2)},
            {card(3, 0), card(8, 1), card(3, 2), card(8, 3), card(3, 1)},
            {card(Q, 0), card(Q, 1), card(4, 2), card(Q, 3), card(Q, 2)},
            {card(7, 3), card(5, 3), card(9, 3), card(6, 3), card(8, 3)},
            {card(A, 1), card(J, 1), card(K, 1), card(10, 1), card(Q, 1)},
        };
        // Hand 1 holds only a pair of 5s, below the jacks minimum, so it ranks -1. Hand 5, ace
        // down to 10 in mixed suits, counts as a straight, not a royal flush.
        int[] ranks = {Poker.PAIR, -1, Poker.TWOPAIR, Poker.THREE, Poker.STRAIGHT, Poker.STRAIGHT, Poker.FLUSH,
                       Poker.FULLHOUSE, Poker.FOUR, Poker.STRAIGHTFLUSH, Poker.ROYALFLUSH};
        // With a bet of 10 from money 0, a pair returns 20, a royal flush 510 and an unranked hand
        // nothing.
        int[] paid = {20, 0, 30, 40, 50, 50, 60, 70, 90, 110, 510};
        for (int i = 0; i < hands.length; i++) {
            poker.doWin(hands[i]);
            assertEquals("hand " + i, ranks[i], poker.win);
            // Money and bet are set afresh for each hand, because pay adds to money.
            poker.data.money = 0;
            poker.bet = 10;
            poker.pay();
            assertEquals("hand " + i, paid[i], poker.data.money);
        }
        // With jacksHigh off, the pair of 5s counts as a pair.
        poker.jacksHigh = false;
        poker.doWin(hands[1]);
        assertEquals(Poker.PAIR, poker.win);
    }

    @Test
    public void blackJackCountsAcesBustsAndBlackjackThenTheDealersResultAndPays() throws Exception {
        BlackJack bj = Phone.idle(new BlackJack());
        // The dealer holds 15 with no blackjack, so only the player's cards set the state.
        bj.dealer = clubs(10, 5);
        int[][] hands = {clubs(A, 5), clubs(A, 5, 9), clubs(A, A, 9), clubs(A, K), clubs(K, Q, 5),
                         clubs(A, A, K), clubs(5, 5, A, A)};
        // Each ace counts 11 unless that busts: A,5 is 16 but A,5,9 is 15. A,A,9 is 11 + 1 + 9 =
        // 21, and 5,5,A,A is 12 with both aces at 1.
        int[] totals = {16, 15, 21, 21, 25, 12, 12};
        // Any 21 sets YOUBLACKJACK, even with three cards; a total over 21 sets YOUBUST, and -1
        // means play goes on.
        int[] states = {-1, -1, BlackJack.YOUBLACKJACK, BlackJack.YOUBLACKJACK, BlackJack.YOUBUST, -1, -1};
        for (int i = 0; i < hands.length; i++) {
            // state is cleared first so that each case sets its own.
            bj.state = -1;
            bj.makeTotal(hands[i]);
            assertEquals("hand " + i, totals[i], bj.total);
            assertEquals("hand " + i, states[i], bj.state);
        }
        bj.dealer = clubs(A, K);
        bj.makeTotal(clubs(10, 9));
        assertEquals(BlackJack.DEALERBLACKJACK, bj.state);

        bj.player_turn = false; // the player stands: the dealer's hand decides
        // Against the player's 18 (19 in the first case): 18 loses to 19, K,J makes 20, 9,9 ties,
        // 10,6,K busts at 26, and A,A,10 makes only 12.
        int[][] dealers = {clubs(10, 8), clubs(K, J), clubs(9, 9), clubs(10, 6, K), clubs(A, A, 10)};
        int[] results = {BlackJack.YOUWIN, BlackJack.DEALERWIN, BlackJack.DRAW, BlackJack.DEALERBUST, BlackJack.YOUWIN};
        for (int i = 0; i < dealers.length; i++) {
            bj.dealer = dealers[i];
            bj.makeTotal(clubs(10, 8 + (i == 0 ? 1 : 0)));
            assertEquals("dealer " + i, results[i], bj.state);
        }

        // Indexed by the state code, with a bet of 10: 20 is the stake plus an even win, 25 is a
        // win at 3 to 2, and 10 is the stake back.
        int[] paid = {0, 0, 0, 20, 25, 0, 10, 20};
        for (int state = 1; state < paid.length; state++) {
            bj.state = state;
            bj.bet = 10;
            bj.data.money = 0;
            bj.pay();
            assertEquals("state " + state, paid[state], bj.data.money);
        }
    }

    @Test
    public void blackJackSplitInTheTablesFirstRoundPlaysTheFirstHandOnAfterAHit() throws Exception {
        BlackJack bj = Phone.idle(new BlackJack());
        // A new table starts at state 0.
        assertEquals(0, bj.state); // the table's first round
        bj.showBet = false;
        bj.hand = clubs(8, 8);
        bj.dealer = clubs(10, 6);
        // These flags are set as they are after a deal of two 8s, and choicemade 4 picks the
        // split.
        bj.showHitOrStand = bj.showSplit = true;
        bj.choicemade = 4; // split
        bj.logic();
        assertEquals(card(8, 0), bj.hand2[0]);
        bj.rnd = new Random() {
            // 2 << 5 = 64, which dealCard turns into card 2, the 3 of clubs, the same shift that
            // deals uses.
            public int nextInt() { return 2 << 5; } // deals the 3 of clubs
        };
        bj.choicemade = 1; // hit
        bj.logic();
        assertEquals(card(3, 0), bj.hand[1]);
        // After the hit, play stays on the first hand.
        assertFalse(bj.dealSecondDeck);
    }

    // a random source under which dealCard deals these cards in turn
    static Random deals(int... cards) {
        return new Random() {
            int next = 0;
            // Each card value is shifted above the low five bits, and dealCard recovers that card
            // from the nextInt value.
            public int nextInt() { return cards[next++] << 5; }
        };
    }

    // plays a BlackJack round of $10 from $100 with these cards dealt in turn, then these keys, and Ok: the money after it
    static int round(BlackJack bj, int[] cards, int... keys) {
        bj.rnd = deals(cards);
        bj.data.money = 100;
        // Key 10 is the bet typed as a number and key 1 deals, so the cards go out player, dealer,
        // player, dealer.
        for (int key : new int[] {10, 1}) { // the bet, the deal
            bj.choicemade = key;
            bj.logic();
        }
        for (int key : keys) {
            bj.choicemade = key;
            bj.logic();
        }
        // logic is called until the dealer stops drawing and the hand is finished; the Ok after it
        // settles and returns to betting.
        Phone.waitFor(() -> { bj.logic(); return bj.finished && !bj.showHitOrStand; }); // the dealer plays
        bj.choicemade = 1;
        bj.logic();
        assertTrue(bj.showBet);
        return bj.data.money;
    }

    @Test
    public void blackJackSettlesEachSplitHandAgainstTheDealerAndStartsTheNextRoundAfresh() throws Exception {
        BlackJack bj = Phone.idle(new BlackJack());
        // Splitting puts 10 on each hand, leaving 80, and each winning hand returns 20. Keys are 4
        // to split, 1 to hit and 2 to stand. In the first round, hand one draws the king to 18 and
        // stands, while hand two draws the 9 and king to 27: 80 + 20 = 100.
        int eights = card(8, 0), eight = card(8, 1), ten = card(10, 0), king = card(K, 0), nine = card(9, 0);
        // split 8s: the first hand stands on 18, the second busts on 8,9,K; the dealer stands on 17
        assertEquals(100, round(bj, new int[] {eights, ten, eight, card(7, 0), king, nine, card(K, 1)}, 4, 1, 2, 1, 1));
        // the first hand busts on 8,K,9, the second stands on 17; the dealer draws to 26 from 16
        int[] dealerBusts = {eights, ten, eight, card(6, 0), king, nine, card(9, 1), card(K, 1)};
        // Hand two, 8 and 9, stands on 17 and wins 20 when the dealer busts, giving 80 + 20 = 100;
        // in the next round both hands bust, so the money stays at 80.
        assertEquals(100, round(bj, dealerBusts, 4, 1, 1, 1, 2));
        // both hands bust: the dealer draws nothing
        assertEquals(80, round(bj, new int[] {eights, ten, eight, card(6, 0), king, nine, card(K, 1), card(9, 1)}, 4, 1, 1, 1, 1));
        // the next round, on 17 against 15, the dealer draws a 2 again: a draw
        assertEquals(100, round(bj, new int[] {ten, card(10, 1), card(7, 0), card(5, 0), card(2, 0)}, 2));
    }

    @Test
    public void noGameTakesABetThatTheMoneyLeftCannotCover() throws Exception {
        CaribbeanPoker cp = Phone.idle(new CaribbeanPoker());
        cp.data.money = 100;
        cp.choicemade = 40; // the bet of twice this ante would be $80 more
        cp.logic();
        // An ante of 40 plus the bet of 80 makes 120, more than the 100 held, so the ante is
        // refused and nothing is taken.
        assertEquals(CaribbeanPoker.ANTE, cp.state);
        assertEquals(100, cp.data.money);
        BlackJack bj = Phone.idle(new BlackJack());
        bj.data.money = 40;
        // A $50 stake against $40 is refused, and the table stays on bet entry.
        bj.choicemade = 50;
        bj.logic();
        assertTrue(bj.showBet);
        assertEquals(40, bj.data.money);
        HorseRacing race = Phone.idle(new HorseRacing());
        race.data.money = 40;
        race.choicemade = 50;
        race.logic();
        assertEquals(HorseRacing.BET, race.state);
        assertEquals(40, race.data.money);
    }

    // settles a Caribbean round of ante 10 and bet 20 with these hands, Ok pressed
    static int settle(CaribbeanPoker cp, int[] player, int[] dealer) {
        // The game receives these arrays themselves, so any case that reuses a hand passes a copy.
        cp.hand = player;
        cp.dealer = dealer;
        cp.ante = 10;
        cp.bet = 20;
        cp.data.money = 0;
        // Starting in FINISH with choicemade 1 is Ok pressed on the shown hands, so one logic call
        // settles them.
        cp.state = CaribbeanPoker.FINISH;
        cp.choicemade = 1;
        cp.logic();
        assertEquals(CaribbeanPoker.ANTE, cp.state);
        return cp.data.money;
    }

    @Test
    public void caribbeanDealerQualifiesWithAceKingOrAPairAndAWinPaysByTheHand() throws Exception {
        CaribbeanPoker cp = Phone.idle(new CaribbeanPoker());
        int[] noPair = {card(3, 1), card(7, 2), card(9, 3), card(Q, 1), card(4, 2)};
        int[] kingHigh = {card(2, 0), card(5, 1), card(8, 2), card(J, 3), card(K, 0)};
        int[] aceKing = {card(A, 0), card(K, 1), card(3, 2), card(6, 3), card(9, 0)};
        int[] pairOfTwos = {card(2, 0), card(2, 1), card(5, 2), card(8, 3), card(J, 0)};
        int[] pairOfFours = {card(4, 1), card(4, 2), card(7, 3), card(10, 1), card(Q, 2)};
        int[] flush = {card(2, 3), card(5, 3), card(8, 3), card(10, 3), card(Q, 3)};
        // King-high does not qualify, so the ante pays even (20) and the bet comes back (20),
        // making 40.
        assertEquals("not qualified: ante paid, bet back", 40, settle(cp, noPair.clone(), kingHigh));
        // Both hands qualify, and the pair wins even money on the ante and the bet: 20 + 40 = 60.
        assertEquals("a pair beats ace-king", 60, settle(cp, pairOfFours.clone(), aceKing.clone()));
        assertEquals("a pair beats no pair", 0, settle(cp, noPair.clone(), pairOfTwos));
        // The ante returns 20, and the bet returns itself plus 5 to 1, 20 + 100, making 140.
        assertEquals("a flush pays 5 to 1 on the bet", 140, settle(cp, flush, aceKing.clone()));
    }

    @Test
    public void slotsPayTheTableForThreeInTheCentreRowEvenWithoutNudges() throws Exception {
        Slots slots = Phone.idle(new Slots());
        // Payout for three of symbol t, indexed by the symbol.
        int[] table = {1, 2, 5, 5, 10, 20, 50, 100, 200};
        // With every reel at position 0, index 0 of each reel strip is the centre-row symbol.
        slots.bar1pos = slots.bar2pos = slots.bar3pos = 0;
        for (int t = 0; t < table.length; t++) {
            slots.bar1[0] = slots.bar2[0] = slots.bar3[0] = t;
            assertEquals(table[t], slots.eval());
        }
        // One differing reel gives -1, no win.
        slots.bar3[0] = 0;
        assertEquals(-1, slots.eval());

        slots.bar1[0] = slots.bar2[0] = slots.bar3[0] = 7; // three 7s, reels held, no nudge given
        slots.hold = new boolean[] {true, true, true};
        slots.rnd = new Random() {
            public int nextInt() { return 0; }
        };
        slots.state = Slots.SPINNING;
        // count 36 lets this single logic call end the spin with all reels held.
        slots.count = 36;
        slots.logic();
        assertEquals(100, slots.win);
        // The win goes to the hi-low gamble before it is paid, and choicemade 3 then collects the
        // 100.
        assertEquals(Slots.HILOW, slots.state);
        slots.rnd = new Random();
        slots.choicemade = 3; // collect
        slots.logic();
        assertEquals(100, slots.data.money);
    }

    @Test
    public void numberEntryTakesDigitsClearsOnStarAndChecksMinimumAndLimit() {
        Poker poker = (Poker) Phone.play(0, 100);
        // '0' on its own starts entry but offers no Ok.
        Phone.keys('0');
        Phone.waitFor(() -> poker.choice == Game.NUMBER_INPUT);
        assertEquals("", poker.softkey1);
        Phone.keys('3');
        Phone.waitFor(() -> poker.softkey1.equals("Ok"));
        Phone.keys(Phone.SOFT1);
        // 3 is under the minimum, so Ok shows the minimum warning instead of taking the bet.
        Phone.waitFor(() -> poker.showMinimum);
        Phone.keys('9', '9', Phone.SOFT1);
        // Two more digits take the amount past the limit, so the limit warning shows.
        Phone.waitFor(() -> poker.showLimit);
        Phone.keys('4', '*');
        // '*' clears the entry back to "0".
        Phone.waitFor(() -> poker.number.equals("0"));
        Phone.keys('2', '0');
        Phone.waitFor(() -> poker.number.equals("20"));
        Phone.keys(Phone.SOFT1);
        Phone.waitFor(() -> poker.state == Poker.DISCARD);
        // The $20 stake is taken as the discard stage begins.
        assertEquals(80, poker.data.money);
    }
}
