/*
 * Runs one blackjack table as a flag-driven state machine: each logic() call moves through
 * betting, dealing, the player's hit, stand, double and split choices, the dealer's draws and the
 * payout, and paint() draws whatever phase the flags select. Cards are ints from dealCard, and -1
 * marks an empty slot in the hand, hand2 and dealer arrays. makeTotal scores a hand against the
 * dealer and writes the shared total, dealertotal, state and finished fields. Callers scoring
 * hand2 therefore save and restore total around it, and pay must follow a makeTotal on the same
 * hand.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlackJack extends CardGame
{
  /**
   * Five card slots per hand; hand2 is filled only by a split.
   */
  int[] hand, hand2;
  int[] dealer;

  boolean showBet = false;
  boolean showMinimum = false;
  boolean showLimit = false;
  boolean showDeal = false;
  boolean showHitOrStand = false;
  boolean showDouble = true;
  boolean showSplit = false;

  /**
   * While either turn flag is set, makeTotal skips the higher-total comparison; finished means a
   * result is waiting to be shown and paid.
   */
  boolean dealer_turn = false;
  boolean player_turn =true;
  boolean finished = false;

  /**
   * total2 stays 0 unless the hand was split, which paint uses to choose the one- or two-hand
   * header.
   */
  int total = 0, total2 = 0;
  int dealertotal = 0;

  Image banner;

  static final int YOUWIN =7; // not 0: in state 0 Game.run ends the game for want of money
  static final int DEALERWIN=1;
  static final int YOUBUST=2;
  static final int DEALERBUST=3;
  static final int YOUBLACKJACK=4;
  static final int DEALERBLACKJACK=5;
  static final int DRAW=6;

  /**
   * Results of the first and second split hands, kept while state is reset to -1 (undecided) for
   * the hand still in play.
   */
  int state1,state2;

  /**
   * True while hits go to the second split hand.
   */
  boolean dealSecondDeck=false;

  public BlackJack()
  {
		hand = new int[5];
		for (int i=0 ; i < hand.length ; i++)
			hand[i] = -1;
		hand2 = new int[5];
		for (int i=0 ; i < hand.length ; i++)
			hand2[i] = -1;
		dealer = new int[5];
		for (int i=0 ; i < dealer.length ; i++)
		  dealer[i] = -1;

		showBet = true;

    helpText = "The aim of Blackjack is to make the combined values of your card as close to 21 as possible without going over. For this game, scoring 21 is considered a \"BlackJack\". Picture cards are worth 10, Aces play as value 1 or 11. You may double up if you feel that one more card added to the first two will beat the dealer. The initial bet is doubled and one more card only dealt. If two cards of the same value are dealt to you, you can split them into two hands, played one after the other. The original bet is automatically placed for the second hand again. You then gamble on the two hands separately.  Beating the dealer pays 1:1, a blackjack pays 3:2.";
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    g.setColor(0, 155, 0);
    g.fillRect(0,0,sw,sh);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.setColor(255, 255, 255);
		g.drawLine(2, 18, sw-4, 18);
		g.drawLine(2, 32, sw-4, 32);
    g.drawString("Dealer",15 , 20, Graphics.LEFT | Graphics.TOP);
    if (dealertotal>0)
    {
      g.drawString("("+dealertotal+")", sw-3, 20, Graphics.RIGHT | Graphics.TOP);
    }
    g.drawLine(2, 42, sw-4, 42);
    if (total2 > 0)
    {
      // the active hand is drawn in white, the other one greyed out
      if (!dealSecondDeck)
         g.setColor(255, 255, 255);
      else
         g.setColor(100,100,100);
      g.drawString("1. Total: "+total, 5, 44, Graphics.LEFT | Graphics.TOP);
      if (dealSecondDeck)
         g.setColor(255, 255, 255);
      else
         g.setColor(100,100,100);
      g.drawString("2. Total: "+total2, sw-2, 44, Graphics.RIGHT | Graphics.TOP);
    }
    else
    if (total > 0)
    {
      g.drawString("Your Hand",15 , 44, Graphics.LEFT | Graphics.TOP);
      g.drawString("Total: "+total, sw-2, 44, Graphics.RIGHT | Graphics.TOP);
    }
	// draw dealer's cards
  	for (int i=0 ; i < dealer.length ; i++)
  	{
  	  if (dealer[i] != -1)
  	    drawCardString(g, dealer[i], (5+50+(i*18)), 20);
  	}
  	// Split hands step by 15 pixels instead of 25 so both fit; the second hand starts at x=60.
  	int offset = 25;
  	if (hand2[0]>-1)
  	   offset = 15;
  	// draw player's cards
  	for (int i=0 ; i < hand.length ; i++)
  	{
  	  if (hand[i] != -1)
  	     paintCard(g, hand[i], 5+i*offset, 55);
  	}
  	for (int i=0 ; i < hand2.length ; i++)
	{
  	  if (hand2[i] != -1)
  	     paintCard(g, hand2[i], 60+i*offset, 55);
	}


  	// draw the messages
    g.setColor(0, 0, 0);

    if (showBet)
      drawMessage("Place your bets!", g);
    if (showMinimum)
      drawMessage("Minimum bet: $"+min+".", g);
    if (showLimit)
      drawMessage("Limit: $"+limit+".", g);
    if (showDeal)
      drawMessage("Press [1] to deal.", g);
    if (showHitOrStand)
    {
    	// Double and split are offered only while money exceeds bet, since each takes another
    	// stake.
    	if (data.money > bet && showDouble && showSplit)
    	   drawMessage("[1]Hit [2]Stand [3]Dbl [4] Splt", g);
    	else if (data.money > bet && showDouble)
          drawMessage("[1]Hit [2]Stand [3]Dbl", g);
        else
          drawMessage("[1]Hit [2]Stand", g);
    }


    if (finished)
    {
      if (state == YOUWIN)
      	drawMessage("You Win! +$"+bet+".", g);
      if (state == DEALERWIN)
      	drawMessage("Dealer Wins!", g);
      if (state ==  YOUBUST)
      	drawMessage("You Bust!", g);
      if (state == DEALERBUST)
      	drawMessage("Dealer Busts!", g);
      if (state ==  YOUBLACKJACK)
      	drawMessage("You have BlackJack! +$"+(3*bet/2)+".", g);
      if (state == DEALERBLACKJACK)
      	drawMessage("Dealer has BlackJack!", g);
      if (state == DRAW)
      	drawMessage("Draw!", g);
    }
  }

  public void logic()
  {
  	try
  	{
	// Betting phase always returns, so dealing waits for the next call.
	if (showBet)
	{
	  choice(NUMBER_INPUT);
	  bet = getChoice();
	  if (bet >= min && bet <= limit && bet <= data.money)
	  {
		showBet = false;
		showMinimum = false;
		showLimit = false;
		// The stake leaves the balance now; pay later returns it with any winnings.
		data.money -= bet;
		state = -1; // the bet is placed: out of state 0
	  }
	  else if (bet < min && bet > -1)
	  {
	    // An out-of-range bet only sets a hint and leaves showBet on, so the prompt repeats; a
	    // negative value sets no hint.
	    showMinimum = true;
	    showLimit = false;
	  }
	  else if (bet > limit)
	    showLimit = true;
	  return;
	}
	if (hand[0] == -1)
	{
	  if (!showDeal)
	  {
		showDeal = true;
		choice(NUMBER);
	  }
	  start=1;
	  end=1;
	  if (getChoice() == 1)
	  {
		// Cards alternate player, dealer, player, dealer.
		hand[0] = dealCard();
		dealer[0] = dealCard();
		hand[1] = dealCard();
		dealer[1] = dealCard();
		// Split needs equal ranks, so a ten and a jack cannot split.
		if (hand[0]%13 == hand[1]%13)
			showSplit =true;
		if (data.money > (bet*2))
			showDouble = true;
		showDeal = false;
		showHitOrStand = true;
		// Scoring at once catches a dealt 21 on either side.
		makeTotal(hand);
	  }
	}
	if (showHitOrStand)
	{
	  choice(NUMBER);
	  start=1;
	  end=2;
	  if (showDouble)
		end=3;
	  if (showSplit)
		end=4;

	  int choice = getChoice();

	  if (choice == 1)
	  {
	  	  if (dealSecondDeck)
	  	  {
	  	  	int x;
  	  		for (x=0 ; hand2[x] > -1; x++);
	  		hand2[x] = dealCard();
	  		// makeTotal overwrites total, so the first hand's total is saved and restored around
	  		// scoring hand2.
	  		int t= total;
	  		makeTotal(hand2);
	  		System.out.println("2nd total: "+total);
	  		total2 = total;
	  		total=t;
	  		// The second hand's result moves to state2; if that hand ended, the dealer plays.
	  		state2 = state;
	  		state = -1;
	  		if (finished)
	  		{
	  			finished = false;
	  			dealer_turn = true;
	  			player_turn = false;
	  		}
	  	  }
	  	  else
		  {
		  	int x;
		  	for (x=0 ; hand[x] > -1; x++);
			hand[x] = dealCard();

			showDouble = false;
			showSplit = false;

			makeTotal(hand);
			// After a split, a first hand that reached a result keeps it in state1 and play moves
			// to the second hand; finished is cleared so the round goes on.
			if (hand2[0] > -1)
			{
			  System.out.println(state);
			  state1 = state;
			  state=-1;
			  if (state1 > -1)
				dealSecondDeck=true;
			  finished = false;
			}
		  }
	  }
	  else if (choice == 2)
	  {
	  	// Standing on the first split hand moves to the second; otherwise the dealer plays.
	  	if (hand2[0] > -1 && !dealSecondDeck)
	  	  dealSecondDeck = true;
	  	else
	  	{
		  player_turn = false;
		  dealer_turn = true;
		}
	  }
	  else if (choice == 3)
	  {
		// Doubling takes a second stake, doubles bet and deals exactly one card before the
		// dealer's turn.
		if (data.money > bet)
		{
		  System.out.println("Double");
		  data.money -= bet;
		  bet = bet+bet;

		  int x;
		  for (x=0 ; hand[x] > -1; x++);
		  hand[x] = dealCard();

		  makeTotal(hand);
		  player_turn = false;
		  dealer_turn = true;
		  showDouble = false;
		  showSplit = false;
		}
	  }
	  else if (choice == 4)
	  {
	    // The second card starts hand2; total2 is read before rescoring the first hand overwrites
	    // total, and a second stake equal to bet is taken.
	    if (showDouble)
	    {
		  state = -1;
		  hand2[0] = hand[1];
		  hand[1] =-1;
		  makeTotal(hand2);
		  total2 =total;
		  makeTotal(hand);
		  showDouble = false;
		  showSplit = false;
		  data.money -= bet;
	  	}
	  }
	}

	if (dealer_turn)
	{
	  // With dealer_turn set this only refreshes totals and checks 21 and bust.
	  makeTotal(hand);
	  // the dealer stops drawing once both split hands have bust, or with five cards
	  if (dealertotal<=16 && (dealertotal <= total || dealertotal <= total2)
	      && (state1!=YOUBUST || state2!=YOUBUST) && dealer[4] == -1)
	  {
		  	// One card per logic() call: dealer 15 against player 18 draws; dealer 16 against an
		  	// unsplit 14 stands, since total2 is 0.
		  	int x;
		  	for (x=0 ; dealer[x]>-1 ; x++);
		  	dealer[x] = dealCard();
	  }
	  else
	  {
		// Setting finished lets the block below settle the round in this same call.
		dealer_turn = false;
		finished = true;
		choice(OK);
	  }
	}


	if (finished)
	{
	  // Both turn flags are now false, so this makeTotal runs the full comparison and sets the
	  // final state.
	  makeTotal(hand);
	  repaint();
	  if (hand2[0]>-1)
	  {
		Thread.sleep(500);
		int t=total;
		makeTotal(hand2);
		total=t;
		repaint();
		Thread.sleep(500);
	  }

	  choice(OK);
	  showHitOrStand = false;
	  dealer_turn = false;
	  finished = true;
	  if (getChoice() == 1)
	  {
		// Each hand is rescored right before pay, because pay reads the state makeTotal leaves;
		// both hands pay on the same bet.
		makeTotal(hand);
		pay();
	    if (hand2[0]>-1)
	    {
		  makeTotal(hand2);
		  pay();
		}
		// deal another hand
		shuffle();
		  // The shuffle above made every card dealable again; each slot and flag now returns to
		  // its pre-bet value.
		  for (int i=0 ; i < hand.length ; i++)
			hand[i] = -1;

		  for (int i=0 ; i < hand2.length ; i++)
			hand2[i] = -1;

		  for (int i=0 ; i < dealer.length ; i++)
			dealer[i] = -1;
		  showBet = true;
		  total = 0;
		  dealertotal = 0;
		  total2 = 0;
		  player_turn = true;
		  finished = false;
		  showDouble = true;
		  dealSecondDeck=false;
		  state = -1;
		  state1 = state2 = -1;
		  data.save();
	  }
	}
  }catch (Exception ex)
	{
	}
  }

  /**
   * Scores check into total and the dealer array into dealertotal, then records a result. Checks
   * run in order and later ones overwrite earlier ones, so if both reach 21 the dealer's blackjack
   * stands.
   */
  public void makeTotal(int[] check)
  {
	total = 0;
	int[] sort = new int[check.length];
    for (int i=0 ; i < sort.length ; i++)
      sort[i] = check[i];
	// sort for Aces
	for (int j=sort.length-1 ; j>0 ; j--)
	{
	  for (int i=0 ; i < sort.length-1 ; i++)
	  {
		// Bubble sort on rank: aces are always pushed to the end and empty slots (-1 % 13 is -1)
		// to the front, so each ace has only aces after it.
		if (sort[i+1]%13 < sort[i]%13 && sort[i+1]%13!=0 || sort[i]%13==0)
		{
		  int temp = sort[i];
		  sort[i] = sort[i+1];
		  sort[i+1] = temp;
		}
	  }
	}
	for (int i=0 ; i < sort.length ; i++)
	{
	  if (sort[i] == -1)
		continue;
	  // Example A, A, 9 sorts to 9, A, A: the first ace gives 9+11+1 = 21, not over, so 11 (total
	  // 20); the last gives 31, over, so 1; total 21.
	  if (sort[i]%13 == 0)
	  {
		// the aces are sorted last: this one counts 11 only if the aces after it still fit as 1
		total += (total+11+sort.length-1-i > 21) ? 1 : 11;
	  }
	  else if (sort[i]%13 < 10)
	  {
		// Ranks 1 to 9 score rank+1; ranks 10 to 12 (J, Q, K) score 10.
		total += ((sort[i]%13)+1);
	  }
	  else
		total += 10;
	}

// now the dealer's hand
    dealertotal = 0;
    int[] dealsort = new int[check.length];
    for (int i=0 ; i < dealsort.length ; i++)
      dealsort[i] = dealer[i];
    // sort for Aces
	for (int j=dealsort.length-1 ; j>0 ; j--)
	{
	  for (int i=0 ; i < dealsort.length-1 ; i++)
	  {
		if (dealsort[i+1]%13 < dealsort[i]%13 && dealsort[i+1]%13!=0 || dealsort[i]%13==0)
		{
		  int temp = dealsort[i];
		  dealsort[i] = dealsort[i+1];
		  dealsort[i+1] = temp;
		}
	  }
	}
	for (int i=0 ; i < dealsort.length ; i++)
	{
	  if (dealsort[i] == -1)
		continue;
	  if (dealsort[i]%13 == 0)
	  {
		dealertotal += (dealertotal+11+dealsort.length-1-i > 21) ? 1 : 11;
	  }
	  else if (dealsort[i]%13 < 10)
	  {
		dealertotal += ((dealsort[i]%13)+1);
	  }
	  else
		dealertotal += 10;
	}



	if (total == 21)
	{
	  state = YOUBLACKJACK;
	  finished = true;
	  choice(OK);
	}
	if (total > 21)
	{
	  state = YOUBUST;
	  finished = true;
	  choice(OK);
	}
	if (dealertotal == 21)
	{
	  state = DEALERBLACKJACK;
	  finished = true;
	  choice(OK);
	}
	// Dealer bust counts only when the player has not bust.
	if (dealertotal > 21 && total < 22)
	{
	  state = DEALERBUST;
	  finished = true;
	  choice(OK);
	}
	// Mid-round a lower total is not judged; only 21 and bust above apply.
	if (player_turn)
	  return;
	if (dealer_turn)
	  return;

	if (dealertotal < total && total < 22)
	{
	  state = YOUWIN;
	  finished = true;
	  choice(OK);
	}
	if (dealertotal > total && dealertotal < 22)
	{
	  state = DEALERWIN;
	  finished = true;
	  choice(OK);
	}
	if (dealertotal == total)
	{
	  state = DRAW;
	  finished = true;
	  choice(OK);
	}
  }

  /**
   * The stake was taken at betting, so a win returns 2×bet, blackjack 5×bet/2 (stake plus 3:2; a
   * bet of 5 returns 12) and a draw the stake alone.
   */
  void pay()
  {
    if (state == YOUWIN || state == DEALERBUST)
    {
      // bet previously taken so pay 2 x bet
	  data.money+=(2*bet);
    }
    else if (state == YOUBLACKJACK)
    {
	  data.money += ((5*bet)/2);
    }
    else if (state == DRAW)
    {
      data.money += bet;
    }
    else // state == DEALERWIN, YOUBUST, DEALERBLACKJACK
    {
     // the bet was already taken from data.money and it is lost
    }
  }
}
