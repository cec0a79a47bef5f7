import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One hand of poker against a dealer. Cards are ints whose value % 13 is the rank: 0 is an ace and
 * 12 a king. A slot holding -1 is empty and paints as a card back.
 */
public class CaribbeanPoker extends Poker {

    int[] hand = new int[5];
    int[] dealer;
    /**
     * State codes for logic() and paint(). They reuse the numbers of the outcome codes below, so
     * compare state and win only against their own set.
     */
    static final int ANTE = 0;
    static final int BET = 1;
    static final int FINISH = 2;
    static final int SURRENDER = 3;
    /**
     * Outcome codes held in win after settling. doWin also writes hand ranks into win, so these
     * only hold once the comparison in FINISH has set them.
     */
    static final int WIN = 0;
    static final int LOSE = 1;
    static final int DEALERNOTQUALIFY = 2;
    static final int PUSH = 3;
    static final int PLAYERSURRENDER = 4;
    /**
     * The ante is 0 between hands, and paint shows it only while it is positive.
     */
    int ante;

    public CaribbeanPoker() {
        for (int i = 0; i < hand.length; i++) {
            hand[i] = -1;
        }
        dealer = new int[5];
        for (int i = 0; i < dealer.length; i++) {
            dealer[i] = -1;
        }
        jacksHigh = false;
        helpText =
        "One hand game of poker where you play to beat the dealer. First enter the ante and press \"Ok\". You will then be shown one card from the dealer\u2019s hand and all of your hand. "
        + "Choosing to place a bet will result in you betting twice your ante. e.g. if your ante was 20, you will bet another 40 on top. "
        + "The dealer will then reveal their cards. For the dealer to qualify he must have an Ace and a King or any standard poker hand. (A description of these can be found in the help for Poker) "
        + "Failure of the dealer to qualify automatically results in a win for the player. Pay out is one to one on your ante for this, but nothing is paid out on your bet, this is returned to you. "
        + "If dealer qualifies standard poker rules apply for deciding the winner. Pay outs are on the combined ante and bet as follows, "
        + "Pair:1-1, Two Pair:2-1, Three of a kind:3-1, Straight:4-1, Flush:5-1, Fullhouse:7-1, Straightflush:50-1, Royal Flush:100-1.";
    }

    public void paint(Graphics g) {
        super.paint(g); // Let the super class handle its painting first
        g.setColor(0, 100, 0);
        g.fillRect(0, 0, sw, sh); // Paint background
        g.setColor(255, 255, 255);
        // Cards are drawn 25 px apart from x = 3, so slot 4 starts at x = 103.
        g.drawLine(3, sh - 48, sw - 6, sh - 48);
        g.drawString("Your Hand", 3, sh - 38, Graphics.BOTTOM | Graphics.LEFT);
        if (ante > 0) {
            g.drawString("Ante: " + ante, sw - 3, sh - 38, Graphics.BOTTOM | Graphics.RIGHT);
        }
        for (int i = 0; i < hand.length; i++) // Paint player cards
        {
            if (hand[i] != -1) // Paint the face if card if the card is there
            {
                paintCard(g, hand[i], 3 + (i * 25), sh - 38);
            } else // Else paint the back of the card.
            {
                g.drawImage(cardback, 3 + (i * 25), sh - 38, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < dealer.length; i++) // Paint dealer cards
        {
            if (dealer[i] != -1) // Paint the face if card if the card is there
            {
                paintCard(g, dealer[i], 3 + (i * 25), 15);
            } else // Else paint the back of the card.
            {
                g.drawImage(cardback, 3 + (i * 25), 15, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Each message is tested on its own, so more than one can be drawn in the same frame.
        if (state == ANTE) {
            drawMessage("How much to ante?", g);
        }
        if (showMinimum) {
            drawMessage("Minimum bet: $" + min + ".", g);
        }
        if (showLimit) {
            drawMessage("Limit: $" + limit + ".", g);
        }
        if (state == BET) {
            drawMessage("[1] Bet [2] Surrender", g);
        }
        if (state == FINISH) {
            // win is -1 after a reset, so no result text is shown outside a finished hand.
            if (win == DEALERNOTQUALIFY) {
                drawMessage("Dealer doesn't qualify.", g);
            }
            if (win == WIN) {
                drawMessage("You win!.", g);
            }
            if (win == LOSE) {
                drawMessage("You lose!.", g);
            }
        }
    }

    /**
     * These are plain ifs, not else-ifs. A state change made in one block falls through to the
     * next block in the same call.
     */
    public void logic() {
        if (state == ANTE) {
            choice(NUMBER_INPUT);
            int temp = getChoice();
            // An ante that fails this test changes nothing and shows no message. With 90 in cash,
            // 30 passes and 31 does not.
            if (temp > -1 && temp * 3 <= data.money) { // room for the ante and the bet of twice it
                if (temp < min && temp > -1) {
                    showMinimum = true;
                    showLimit = false;
                    return;
                }
                if (temp > limit) {
                    showLimit = true;
                    return;
                }
                shuffle(); // Shuffle the new deck.
                ante = temp;
                // Only the ante is taken now. The bet is taken when the player chooses to bet.
                data.money -= ante;
                dealPlayer(); // Deal the player cards.
                // Only slot 4 of the dealer's hand is dealt now. Slots 0 to 3 stay -1 and paint
                // face down until FINISH.
                dealer[4] = dealCard(); // Deal the last of the dealers cards.
                state = BET; // Move to the next state of the game.
            }
        }
        if (state == BET) {
            start = 1;
            end   = 2;
            choice(NUMBER);
            int temp = getChoice();
            if (temp == 1) {
                // With an ante of 20 the bet is 40, so 60 is staked in all, which the ante check
                // made sure the player had.
                bet = ante * 2; // Set the bet to 2 times the ante.
                data.money -= bet; // Decrement player cash.
                state = FINISH; // Move to the next state of the game.
            }
            // Surrendering forfeits the ante already taken. No bet was deducted and nothing is
            // refunded.
            if (temp == 2) { // If the user surrenders we have to
                // flush the hand and start again.
                for (int i = 0; i < hand.length; i++) {
                    hand[i] = -1; // Flush the player cards.
                }
                for (int i = 0; i < dealer.length; i++) {
                    dealer[i] = -1; // Flush the dealer cards.
                }
                showLimit = false; // Don't show the max bet message.
                showMinimum = false; // Don't show the min bet message.
                win = -1; // Clear the winner variable.
                ante = 0; // Zero the ante.
                bet = 0; // Zero the current bet.
                state = ANTE; // Go back to the ante state of the game.
            }
        }
        if (state == FINISH) {
            int qualify;
            int pRank = 0;
            int pHigh = 0;
            int dRank = 0;
            int dHigh = 0;
            choice(OK);
            // Only -1 slots are filled, so running this block again does not re-deal the dealer's
            // cards.
            for (int i = 0; i < 4; i++) { // Deal out the extra 4 cards.
                if (dealer[i] == -1) {
                    dealer[i] = dealCard();
                }
                try {
                    // A 300 ms pause with a repaint after each card reveals the dealer's hand one
                    // card at a time. An interrupt only cuts the pause short.
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                }
                repaint();
            }
            int hasAce = 0; // These values identify if the dealer
            int hasKing = 0; // has an ace or a king in their hand.
            // Check the dealers hand for an ace and a king.
            qualify = 0; // Zero qualify.
            // An ace and a king together qualify the dealer even without a pair.
            for (int i = 0; i < dealer.length; i++) {
                if (dealer[i] % 13 == 0) {
                    hasAce = 1; // Identify an ace in the hand.
                }
                if (dealer[i] % 13 == 12) {
                    hasKing = 1; // Identify a king in the hand.
                }
            }
            if (hasAce != 0 && hasKing != 0) {
                qualify = 1; // If the hand qualifies set the qualify variable.
            }
            // doWin reports through the shared win field, so its result must be copied before the
            // next doWin call overwrites it.
            doWin(dealer); // Rank the dealers hand.
            dRank = win; // Store the dealers rank.
            if (win > -1) {
                qualify = 1; // If the dealer has a pair or better then he qualifies.
            }
            int index = 0;
            int count = 0;
            // dHigh starts at rank 1, so any higher non-ace card replaces it. Once an ace is
            // taken, dHigh % 13 is 0 and no later card can displace it.
            dHigh = 1; // If the hand is high card we need to find the high card.
            // For matched hands, the card with the highest match count is kept. On equal counts
            // the earliest slot wins, because the comparison is strict.
            if (win == PAIR || win == TWOPAIR || win == THREE || win == FOUR) {
                for (int i = 0; i < match.length; i++) {
                    if (match[i] > count) { // If the match value is higher than the highest so far
                        count = match[i]; // Store the new highest match.
                        dHigh = dealer[i]; // Store the winning card.
                        index = i; // Store the winning card index.
                    }
                }
            } else {
                for (int i = 0; i < dealer.length; i++) {
                    if (dHigh % 13 > 0 && dealer[i] % 13 > dHigh % 13) {
                        dHigh = dealer[i];
                    }
                    if (dealer[i] % 13 == 0) {
                        dHigh = dealer[i]; // Ace is always winner.
                    }
                }
            }
            // The player's hand is ranked only when the dealer qualifies.
            if (qualify != 0) {
                doWin(hand); // If the dealer qualifies rank the players hand.
                pRank = win; // Store the players rank.
                index = 0;
                count = 0;
                pHigh = 1; // If the hand is high card we need to find the high card.
                if (win == PAIR || win == TWOPAIR || win == THREE || win == FOUR) {
                    for (int i = 0; i < match.length; i++) {
                        if (match[i] > count) { // If the match value is higher than the highest so far
                            count = match[i]; // Store the new highest match.
                            pHigh = hand[i]; // Store the winning card.
                            index = i; // Store the winning card index.
                        }
                    }
                } else {
                    for (int i = 0; i < hand.length; i++) {
                        if (pHigh % 13 > 0 && hand[i] % 13 > pHigh % 13) {
                            pHigh = hand[i];
                        }
                        if (hand[i] % 13 == 0) {
                            pHigh = hand[i]; // Ace is always winner.
                        }
                    }
                }
                // A higher rank code wins outright. Equal ranks fall through to the high-card
                // comparison.
                if (pRank > dRank) {
                    win = WIN;
                }
                if (pRank < dRank) {
                    win = LOSE;
                }
                if (pRank == dRank && qualify != 0) {
                    // An equal card rank counts as a player win, and a player ace always wins.
                    if (pHigh % 13 >= dHigh % 13) {
                        win = WIN;
                    }
                    if (pHigh % 13 < dHigh % 13) {
                        win = LOSE;
                    }
                    if (pHigh % 13 == 0) {
                        win = WIN;
                    }
                }
            } else {
                win = DEALERNOTQUALIFY;
            }
            // Money moves only once the player confirms. A LOSE pays nothing, because the ante and
            // bet were already deducted.
            if (getChoice() == 1) {
                if (qualify == 0) {
                    // With an ante of 20 and a bet of 40, 60 was taken and 80 comes back, a net
                    // gain of 20.
                    data.money += (2 * ante); // Pay out
                    data.money += bet; // Return bet.
                } else {
                    if (win == WIN) {
                        if (pRank > -1) win = pRank; // pay() pays by the player's hand
                        pay();  // Pay out
                    }
                }
                for (int i = 0; i < hand.length; i++) {
                    hand[i] = -1; // Flush the player cards.
                }
                for (int i = 0; i < dealer.length; i++) {
                    dealer[i] = -1; // Flush the dealer cards.
                }
                showLimit = false; // Don't show the max bet message.
                showMinimum = false; // Don't show the min bet message.
                // win is cleared only after pay(), which reads it.
                win = -1; // Clear the winner variable.
                ante = 0; // Zero the ante.
                bet = 0; // Zero the current bet.
                state = ANTE; // Go back to the ante state of the game.
                // Saving after the reset keeps the stored money in line with the settled hand.
                data.save(); // Save any money made.
            }
        }
    }

    /**
     * Deals only into empty slots, pausing 300 ms and repainting after each card so the cards
     * appear one by one.
     */
    public void dealPlayer() {
        for (int i = 0; i < hand.length; i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ie) {
            }
            if (hand[i] == -1) {
                hand[i] = dealCard();
            }
            repaint();
        }
    }

    /**
     * Returns the ante plus even money on it, and returns the bet when win is above -1. The switch
     * then adds the bet multiple for that rank. Codes not in the switch add nothing more.
     */
    public void pay() {
        data.money += ante * 2;
        if (win > -1) {
            data.money += bet;
        }
        // With an ante of 10, a bet of 20 and a flush, 20 + 20 + 100 = 140 comes back against 30
        // staked.
        switch (win) {
        case PAIR: // and a high card WIN, the same value
            data.money += bet * 1;
            break;
        case TWOPAIR:
            data.money += bet * 2;
            break;
        case THREE:
            data.money += bet * 3;
            break;
        case STRAIGHT:
            data.money += bet * 4;
            break;
        case FLUSH:
            data.money += bet * 5;
            break;
        case FULLHOUSE:
            data.money += bet * 7;
            break;
        case FOUR:
            data.money += bet * 20;
            break;
        case STRAIGHTFLUSH:
            data.money += bet * 50;
            break;
        case ROYALFLUSH:
            data.money += bet * 100;
            break;
        }
    }
}
