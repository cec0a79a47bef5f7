/*
 * Runs a five-card draw video poker round on top of CardGame as a state machine that logic() steps
 * through on each call: BET takes a stake, DISCARD deals and lets the player hold cards, and
 * FINISH scores and pays the hand. The hand array is shared by deal(), doWin() and paint(), with
 * -1 marking an empty slot that deal() refills. doWin() sorts the hand in place and sets win,
 * which pay() and paint() then read, so doWin() must run before either of them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Poker extends CardGame{

/**
 * A value of -1 in hand marks an empty slot. Card values are read as rank = value % 13 (0 is the
 * ace) and suit = value / 13.
 */
int[] hand , match; // cards , no of times their value matches others

final static int BET = 0;
final static int DISCARD = 1;
final static int FINISH = 2;
final static int PAIR=0,TWOPAIR=1,THREE=2,STRAIGHT=3,FLUSH=4,FULLHOUSE=5,FOUR=6,STRAIGHTFLUSH=7,ROYALFLUSH=8;

/**
 * -1 means there is no winning hand. Otherwise it holds one of the hand constants above.
 */
int win = -1;
Image banner;

boolean showMinimum = false , showLimit = false;

/**
 * When this is false, a pair of any rank counts as a win.
 */
boolean jacksHigh = true;


	public Poker(){
		hand = new int[5];
		for (int i=0;i<hand.length;i++) hand[i] = -1;
		
		
		//intro text for the subclass
		helpText = "Poker is the standard video card game where players gamble"
		+" to achieve a hand which is rewarded with a cash prize dependent on"
		+" its difficulty.  Upon entering the game you are prompted to enter"
		+" a bet.  Enter this value with the key pad and press the left soft"
		+" key marked \"Ok\". You will be dealt a hand. Using the keypad"
		+" numbers 1 to 5 select which cards you wish to hold if any. The"
		+" cards are labelled 1 to 5 starting from the left. You can deselect"
		+" cards by pressing their number again. Once those cards you wish to"
		+" hold have been selected press the left soft key button marked"
		+" \"Ok\" for the dealer to deal you your replacement cards. This is"
		+" your final hand, any wins will be detected and the equivalent money"
		+" prize awarded.  See the house rules at the start of the game to see"
		+" win multiples. Press \"Ok\" to play poker again or the right soft key"
		+" button \"Leave\" to play a different game. Aces are always high."
		+" The different win types in order from lowest pay out to highest are,"
		+" Pair: Two cards the same that are Jacks or Higher. Two Pair:  Two"
		+" pairs of cards that have the same value e.g. 2H 2D, 4H 4C. Three"
		+" of a kind: Three cards of the same value. Straight: Any run of 5"
		+" cards i.e 2H,3C,4D,5H,6C. Flush: Any 5 cards of the same suite."
		+" Full house: 3 cards of the same value and 2 of the same value."
		+" Four of a kind: 4 cards of the same value. Straight Flush: A"
		+" straight where all cards are of the same suite. Royal Flush: A"
		+" straight where all cards of the same suite with the lowest card"
		+" being a 10.";
			
	}
	
	
	public void paint(Graphics g){
		
		super.paint(g);
		g.setColor(0,155,0);// colour of the green baize
		g.fillRect(0,0,sw,sh);
		
		for (int i=0;i<hand.length;i++){
			// Empty slots are skipped, so a cleared hand draws only the baize.
			if (hand[i] != -1)
				paintCard(g,hand[i],2+i*(cardw+2),30);
		}
		
		if (state == BET) drawMessage("Insert Coins.",g);
		if (showMinimum) drawMessage("Minimum bet: $"+min+".", g);
		if (showLimit) drawMessage("Limit: $"+limit+".", g);
		if (state == DISCARD) drawMessage("Choose the cards to hold.", g);
		if (state == FINISH){
			if (win==-1) drawMessage("You lose!", g);
			if (win==PAIR) drawMessage("Pair!", g);
			if (win==TWOPAIR) drawMessage("Two Pair!", g);
			if (win==THREE) drawMessage("Three of a Kind!", g);
			if (win==STRAIGHT) drawMessage("Straight!", g);
			if (win==FLUSH) drawMessage("Flush!", g);
			if (win==FULLHOUSE) drawMessage("FullHouse!", g);
			if (win==FOUR) drawMessage("Four of a Kind!", g);
			if (win==STRAIGHTFLUSH) drawMessage("Straight Flush!", g);
			if (win==ROYALFLUSH) drawMessage("Royal Flush!", g);
		}
		
	}


	public void logic(){
	
		
		
		
		// look for a cash amount
		if (state == BET){
			
			choice(NUMBER_INPUT);
			int choice = getChoice();
			// A choice of -1 or less, or one above the player's money, is ignored and the game
			// stays in BET.
			if ((choice>-1)&&(choice<=data.money)){
				if ((choice < min) && (choice > -1)){
					showMinimum = true;
					showLimit = false;
				}else if(choice > limit){
					showLimit = true;
				}else{
					shuffle();
					bet = choice;
					data.money -= bet;
					state = DISCARD;
				}	
			}
		}
		if (state == DISCARD){
			// This runs on every call while in DISCARD, but it fills only -1 slots, so the hand is
			// dealt once and kept.
			deal();
			// This limits the multiple-number input to keys 1 to 5, one key for each card
			// position.
			start = 1;
			end = 5;
			choice(MULTIPLE_NUMBER);

			boolean[] choices = getChoices();
			if (choices!=null){
				
				// Cards that are not held become -1, so the next deal() replaces just those.
				for (int i=0;i<hand.length;i++) if (choices[i] == false) hand[i] = -1;
				deal();
				state = FINISH;
				
			}
		}
		
		if (state == FINISH){
			choice(OK);
			// This is re-evaluated on every call. It sorts hand in place, so the cards are redrawn
			// in their sorted order.
			doWin(hand);
			if (getChoice() == 1){
				pay();
				// Clearing the hand makes the next DISCARD deal five fresh cards.
				for (int i=0;i<hand.length;i++) hand[i] = -1;
				showLimit = false;
				showMinimum = false;
				state = BET;
			}
		}
		
	}
	
	public void deal(){ // deal cards in poker
		for (int i=0;i<hand.length;i++){
			if (hand[i] == -1) hand[i] = dealCard();
		}
	}
	
	public void doWin(int[] cards){ // look for poker winners
		
		win = -1;
		
		// sort numerically, aces last
		for(int i=cards.length-1;i>0;i--){
			for(int j=0;j<cards.length-1;j++){
				// This is a bubble sort by rank that moves aces to the end. For example, ranks
				// 0,5,3 become 3,5,0.
				if (((cards[j+1]%13)<(cards[j]%13) && ((cards[j+1]%13)!=0)) || ((cards[j]%13)==0)){
					int temp = cards[j];
					cards[j] = cards[j+1];
					cards[j+1] = temp;
				}	
			}
		}
		
		//flush
		int flush = 1;
		int suit = cards[0]/13;
		for (int i=0;i<cards.length;i++) if ((cards[i]/13) != suit) flush = 0;
		
		if (flush != 0){
			
			int royal = 1;
			int straight = 1;
			if ((cards[0]%13) != 9) royal = 0;// first card is a 10
			// The check compares raw card values, which include the suit offset. Because every
			// card in a flush shares one suit, this amounts to comparing ranks.
			for (int i=0;i<cards.length-2;i++) if (cards[i+1]!=(cards[i]+1)) {royal = straight = 0;}// array in order
			if ((cards[cards.length-1]%13) != 0) {royal = 0;}// last card is an ace
			
			if ((cards[cards.length-1]%13) != ((cards[cards.length-2]%13)+1)) {straight=0;}// last card follows the one before
			
			
			win = FLUSH;
			if (straight != 0) win = STRAIGHTFLUSH;
			if (royal != 0) win = ROYALFLUSH;
			// Returning early skips the pair and straight checks below.
			return;
		}
		
		
		int three = 0 ,four = 0 , pair = 0 ,twoPair = 0 , fullHouse = 0;
		int straight = 1;
		
		//clear matches array
		match = new int[cards.length];
		for (int i=0;i<match.length;i++) match[i] = 0;
		
		// match[a] counts the other cards that share card a's rank, so each card in a pair gets 1,
		// in a three gets 2, and in a four gets 3.
		for (int a=0;a<cards.length;a++)
			for (int b=0;b<cards.length;b++)
				if ((cards[a]%13)==(cards[b]%13)&&(b!=a)) match[a]++;
		
		for (int i=0;i<match.length;i++){
			if (match[i] == 1){
				// A pair pays only when its rank is 10 to 12 or 0, which is the ace.
				if (((cards[i]%13)>9)||((cards[i]%13)==0)) pair = 1;
				if (jacksHigh == false) pair = 1;
			}
			if (match[i] == 2) three = 1;
			if (match[i] == 3) four = 1;
		}
		
		//2 pair: four "1's" in match array, total 4
		//3 of a kind: three "2's" in match array, total 6
		//full house: three "2's" and two "1's" in match array, total 8
		
		int total = 0;
		for (int i=0;i<match.length;i++) total += match[i];
		
		if (total == 4) twoPair = 1;
		// For a full house the total is three 2's plus two 1's, 3*2+2*1 = 8.
		if (total == 8) fullHouse = 1;
		
		for (int i=0;i<cards.length-2;i++) if ((cards[i+1]%13)!=((cards[i]%13)+1)) {straight = 0;}// array in order
		
		// The %13 makes a king (12) followed by an ace ((12+1)%13 = 0) count as consecutive.
		if ((cards[cards.length-1]%13) != (((cards[cards.length-2]%13)+1)%13)) {straight = 0;}// ace follows king
		
		
		// Later assignments override earlier ones, so the highest hand found wins. A full house
		// also sets three, but FULLHOUSE is assigned after THREE.
		if (pair != 0) win = PAIR;
		if (twoPair != 0) win = TWOPAIR;
		if (three != 0) win = THREE;
		if (straight != 0) win = STRAIGHT;
		if (fullHouse != 0) win = FULLHOUSE;
		if (four != 0) win = FOUR;
	}
	
	public void pay(){ // pay out determines on state of win	
		// Any win first returns the stake. For example, a pair on a bet of 10 adds 10 here and 10
		// more in the switch, for 20 in total.
		if (win > -1) data.money += bet;
		switch (win){
			case PAIR: data.money += bet; break; 
			case TWOPAIR: data.money += 2*bet; break; 
			case THREE: data.money += 3*bet; break; 
			case STRAIGHT: data.money += 4*bet; break; 
			case FLUSH: data.money += 5*bet; break; 
			case FULLHOUSE: data.money += 6*bet; break; 
			case FOUR: data.money += 8*bet; break; 
			case STRAIGHTFLUSH: data.money += 10*bet; break; 
			case ROYALFLUSH: data.money += 50*bet; break; 
		}
	}
}
