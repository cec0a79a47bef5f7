/*
 * Runs a three-reel fruit machine as one game screen. The constructor builds three twelve-stop
 * reel strips and sets the stake from the casino level. logic() steps a state machine through
 * betting, spinning, nudging, holding, the high/low gamble and payout, and paint() draws the reels
 * and side panels from the same fields. Reel positions, nudges left, held reels and the win
 * multiplier are shared by both. Money changes only by the stake taken in BET and by win times bet
 * in pay().
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slots extends Game {

	/**
	 * Reel face images indexed by symbol code 0 to 8, the same codes stored in bar1, bar2 and
	 * bar3.
	 */
	Image[ ] symbols;
	Image banner;
	int numSymbols=12;
	/**
	 * Reel strips of numSymbols symbol codes each; the center row of a reel shows the entry at its
	 * matching position field.
	 */
	int[ ] bar1,bar2,bar3;
	int bar1pos=1,bar2pos=1,bar3pos=1;
	/**
	 * count ticks the spin animation, nudge holds the nudges left, and num is the high/low number
	 * shown, 1 to 9.
	 */
	int count=0,nudge=0,num;
	/**
	 * win is a payout multiplier, not dollars; bet is the stake per spin chosen from the casino
	 * level.
	 */
	int win=0,bet=1;
	boolean flash=true;
	boolean[ ] hold;

	/**
	 * States of logic(); paint() picks its prompt from the same value.
	 */
	final static int BET=0,SPINNING=1,NUDGE=2,HILOW=3,FINISH=4,HOLD=5;
	/**
	 * Set by pay() and cleared in BET, so a result is credited once even though FINISH runs on
	 * several ticks while waiting for OK.
	 */
	boolean paid=false;

	public Slots() {
		//load images
		try {
			// Indexed by symbol code, not by load order.
			symbols=new Image[9];
			
			symbols[8]=Image.createImage("/slot-m.png");
			symbols[7]=Image.createImage("/slot-7.png");
			symbols[0]=Image.createImage("/slot-cherries.png");
			symbols[2]=Image.createImage("/slot-banana.png");
			symbols[1]=Image.createImage("/slot-strawberry.png");
			symbols[4]=Image.createImage("/slot-bar.png");
			symbols[5]=Image.createImage("/slot-2bar.png");
			symbols[6]=Image.createImage("/slot-3bar.png");
			symbols[3]=Image.createImage("/slot-apple.png");

		} catch(Exception e) { }

		hold=new boolean[3];
		for(int i=0;i<3;i++) {
			hold[i]=false;
		}
		
		//set up bar logic

		bar1=new int[numSymbols];
		bar2=new int[numSymbols];
		bar3=new int[numSymbols];
		int q;
		// Zero marks a free slot for the random placement below; any slot still zero at the end
		// stays a cherry, code 0.
		for(int i=0;i<numSymbols;i++) {
			bar1[i]=0;
			bar2[i]=0;
			bar3[i]=0;
		}

		//add strawberries
		for(int i=0;i<2;i++) {
			// The unsigned shift makes the value non-negative, so the remainder is an index 0 to
			// 11; the loop redraws until it lands on a free slot, giving each reel its own
			// arrangement.
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar1[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar1[q]=1;
			
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar2[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar2[q]=1;	
			
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar3[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar3[q]=1;
		}		//add bananas
		for(int i=0;i<2;i++) {
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar1[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar1[q]=2;
			
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar2[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar2[q]=2;	
			
			q=(rnd.nextInt()>>>5)%numSymbols;
			while(bar3[q]!=0) {
				q=(rnd.nextInt()>>>5)%numSymbols;
			}
			bar3[q]=2;
		}
		//add apple
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar1[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar1[q]=3;
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar2[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar2[q]=3;	
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar3[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar3[q]=3;
		
		//add bar
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar1[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar1[q]=4;
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar2[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar2[q]=4;	
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar3[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar3[q]=4;
		
		//add 2bar 
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar1[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar1[q]=5;
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar2[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar2[q]=5;	
		
		q=(rnd.nextInt()>>>5)%numSymbols;
		while(bar3[q]!=0) {
			q=(rnd.nextInt()>>>5)%numSymbols;
		}
		bar3[q]=5;
		
		//add remaining items
		for(int i=6;i<9;i++) {
			
			// Codes 6, 7 and 8 take the first free slots in order, not random ones; this fills 10
			// of the 12 slots, so each reel keeps exactly two cherries.
			q=0;
			while(bar1[q]!=0) {
				q++;
			}
			bar1[q]=i;
			
			q=0;
			while(bar2[q]!=0) {
				q++;
			}
			bar2[q]=i;	
			
			q=0;
			while(bar3[q]!=0) {
				q++;
			}
			bar3[q]=i;
		} 
		
		// Stake per spin for casino levels 0 to 4; any other level keeps the default of 1.
		if(casino==0) {
			bet=1;
		}
		if(casino==1) {
			bet=10;
		}
		if(casino==2) {
			bet=50;
		}
		if(casino==3) {
			bet=100;
		}
		if(casino==4) {
			bet=500;
		}  
		
		helpText="The" +
		" aim of slots is" +
		" to match three of the" +
		" same fruits across the center. It" +
		" costs $1 to play each" +
		" time. Once a spin" +
		" has taken place, occasionally" +
		" an opportunity to \"nudge\" the reels" +
		" will be given. On" +
		" the right of the" +
		" screen a number will flash" +
		" under the red \"N\". This is the" +
		" total number of nudges" +
		" available.  Use 1, 2 or 3" +
		" to use the nudges on" +
		" the reel.  If you nudge" +
		" a win in but" +
		" still have nudges left," +
		" use \"4\" to cancel the remaining" +
		" nudges and collect that win." +
		" If a win occurs," +
		" the player will usually be" +
		" offered the opportunity to increase" +
		" their winnings by playing" +
		" higher or lower.  The high/low number" +
		" appears on the right" +
		" of the screen below" +
		" the red H/L." +
		" Each correct guess will result in" +
		" one move up the win ladder." +
		" A wrong guess will result in" +
		" the player winning nothing at all." +
		" Occasionally an opportunity will occur" +
		" to hold the reels. Press" +
		" the number for the reel you" +
		" wish to hold once to" +
		" highlight in yellow and then again" +
		" to confirm. Use the left soft" +
		" key button to spin the unheld" +
		" reels. Wins are as follows" +
		" Cherry-$1 Strawberries-$2, Banana-$5, Apple-$5, Bar-$10, 2Bar-$20, 3Bar-$50," +
		" 7-$100, M-$200";
			
}

	/**
	 * Redraws the whole screen from current state; each call toggles flash, so the nudge count and
	 * high/low number blink on alternate repaints.
	 */
	public void paint(Graphics g) {
		try {
		
			//background (red)
			g.setColor(0,0,0);
			g.fillRect(0,0,sw,sh);
			g.setColor(130,0,0);
			g.fillRoundRect(10,20,sw-20,sh-20,10,10);
			g.setColor(180,0,0);
			g.fillRoundRect(13,23,sw-26,sh-26,10,10);
			
			//draw three windows 
			g.setColor(255,255,255);
			int y1=25;
			
			if(hold[0]) {
				g.setColor(255,255,0);
			} else {
				g.setColor(255,255,255);
			}
			
			// Reel windows sit 35 pixels apart around sw/2-15, each 20 wide and 60 tall for three
			// 20-pixel rows; a held reel gets a yellow window.
			g.fillRect(sw/2-15-35,y1,20,60);
			
			if(hold[1]) {
				g.setColor(255,255,0);
			} else {
				g.setColor(255,255,255);
			}
			
			g.fillRect(sw/2-15,y1,20,60);
			
			if(hold[2]) {
				g.setColor(255,255,0);
			} else {
				g.setColor(255,255,255);
			}
			
			g.fillRect(sw/2-15+35,y1,20,60);
			
			// The top row shows the previous strip entry; Java's remainder keeps the sign, so
			// position 0 gives -1, corrected to 11.
			int q=(bar1pos-1)%numSymbols;
			if(q<0) {
				q=numSymbols+q;
			}
			g.drawImage(symbols[bar1[q]],sw/2-15-35,y1,Graphics.TOP|Graphics.LEFT);
			q=bar1pos%numSymbols;
			g.drawImage(symbols[bar1[q]],sw/2-15-35,y1+20,Graphics.TOP|Graphics.LEFT);
			q=(bar1pos+1)%numSymbols;
			g.drawImage(symbols[bar1[q]],sw/2-15-35,y1+20+20,Graphics.TOP|Graphics.LEFT);
			
			q=(bar2pos-1)%numSymbols;
			if(q<0) {
				q=numSymbols+q;
			}
			g.drawImage(symbols[bar2[q]],sw/2-15,y1,Graphics.TOP|Graphics.LEFT);
			q=bar2pos%numSymbols;
			g.drawImage(symbols[bar2[q]],sw/2-15,y1+20,Graphics.TOP|Graphics.LEFT);
			q=(bar2pos+1)%numSymbols;
			g.drawImage(symbols[bar2[q]],sw/2-15,y1+20+20,Graphics.TOP|Graphics.LEFT);
			
			q=(bar3pos-1)%numSymbols;
			if(q<0) {
				q=numSymbols+q;
			}
			g.drawImage(symbols[bar3[q]],sw/2-15+35,y1,Graphics.TOP|Graphics.LEFT);
			q=bar3pos%numSymbols;
			g.drawImage(symbols[bar3[q]],sw/2-15+35,y1+20,Graphics.TOP|Graphics.LEFT);
			q=(bar3pos+1)%numSymbols;
			g.drawImage(symbols[bar3[q]],sw/2-15+35,y1+20+20,Graphics.TOP|Graphics.LEFT);
			
			
			g.setColor(255,255,0);
			//mark the center row
			g.drawLine(10,y1+20,sw-10,y1+20);
			g.drawLine(10,y1+40,sw-10,y1+40);
			
			flash=!flash;
			y1=0;
			Font font;
			
			font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
			g.setFont(font);
			
			//draw nudges
			
			g.setColor(0,180,0);
			g.fillRoundRect(sw-25,y1+18,25,25,3,3);
			//draw nudge word
			g.setColor(255,0,0);
			g.drawString("N",sw-2,y1+20,Graphics.TOP|Graphics.RIGHT);
			
			
			g.setColor(100,100,0);
			// The count is bright only on flash frames while nudges remain, dim otherwise.
			if(flash) {
				if(nudge>0) {
					g.setColor(255,255,0);
				} 
			} 
			g.drawString(nudge+"",sw-2,y1+30,Graphics.TOP|Graphics.RIGHT);
			

			//draw high/low

			g.setColor(0,180,0);
			g.fillRoundRect(sw-25,y1+45,25,25,3,3);
			g.setColor(255,0,0);
			g.drawString("H/L",sw-2,y1+47,Graphics.TOP|Graphics.RIGHT);
			
			g.setColor(100,100,0);
			if(flash) {
				if(state==HILOW) {
					g.setColor(255,255,0);
				}
			}
			g.drawString(num+"",sw-2,y1+57,Graphics.TOP|Graphics.RIGHT);
			
			//draw winnings
			g.setColor(0,180,0);
			g.fillRoundRect(sw-25,y1+72,25,25,3,3);
			g.setColor(255,0,0);
			g.drawString("Win",sw-2,y1+74,Graphics.TOP|Graphics.RIGHT);

			g.setColor(0,255,0);
			g.drawString(win+"",sw-2,y1+84,Graphics.TOP|Graphics.RIGHT);
			
			
			// Called after the slot drawing so the base class output lies on top of it, with the
			// state prompt drawn last.
			super.paint(g);
			
			if(state==BET) {
				drawMessage("Each spin is $"+bet+".",g);
			}
			
			if(state==NUDGE) {
				drawMessage("NG:[1][2][3]or[4]Cnl",g);
			} 
			
			if(state==HOLD) {
				drawMessage("Hold: [1][2][3]",g);
			}
			if(state==HILOW) {
				drawMessage("[1] High [2] Low [3] Collect",g);
			}
			if(state==FINISH) {
				if(win>0) {
					// win is a multiplier, so the amount shown is bet times win; at the 200 cap a
					// jackpot message is drawn as well.
					drawMessage("Won $"+(bet*win)+"!",g);
					if(win==200) {
						drawMessage("Jackpot! You win $"+(bet*win)+"!",g);
					}
				}
			}
		} catch(Exception e) {
			System.out.println("in slots paint: "+e);
		}
	}
	
	/**
	 * Called repeatedly to advance the state machine. The state blocks are separate ifs in order,
	 * so a transition runs the next state's block in the same call; confirming OK in BET, for
	 * example, also performs the first spin tick.
	 */
	public void logic() {
		if(state==BET) {
			//ask if player wants to spin
			paid=false;
			choice(OK);
			if(getChoice()==1) {
				// The stake is taken when the spin is confirmed, before any result.
				data.money-=bet;
				state=SPINNING;
			}
		} 
		
		if(state==SPINNING) {
			//spin
			if(!hold[0]) {
				if(count<(15)) {
					bar1pos=((rnd.nextInt()>>>5)%numSymbols);
				}
			}
			if(!hold[1]) {
				if(count<(25)) {
					bar2pos=((rnd.nextInt()>>>5)%numSymbols);
				}
			}
			if(!hold[2]) {
				bar3pos=((rnd.nextInt()>>>5)%numSymbols);
			}
			
			//check for the other events
			count++;
			
			// The spin ends after 36 ticks. nudge is drawn 0 to 4, and NUDGE is entered if nudges
			// were granted or the line already pays, so wins are scored there. Holds are cleared,
			// so they last one spin.
			if(count>35) {
			
				//determine nudge
				nudge=(rnd.nextInt()>>>5)%5;
				count=0;
				if(nudge>0||eval()>0) {
					state=NUDGE;
				} else if((rnd.nextInt()>>>5)%2==1) {
					state=HOLD;
				} else {
					state=FINISH;
				}
				for(int i=0;i<3;i++) {
					hold[i]=false;
				}
			} 
		}
		
		if(state==NUDGE) {
			// start and end bound the number choice, here keys 1 to 4.
			start=1;
			end=4;
			//logic for nudging
			choice(NUMBER);
			if(nudge>0) {
				int q=getChoice();
				// Each accepted key spends one nudge. Keys 1 to 3 step that reel back one stop,
				// wrapping 0 to 11, which moves the top-row symbol onto the center row. Key 4 sets
				// nudge to 1 so the decrement below ends nudging.
				if(q>-1&&q<5) {
					if(q==1) {
						bar1pos-=1;
					}
					if(bar1pos<0) {
						bar1pos=numSymbols+bar1pos;
					}
					if(q==2) {
						bar2pos-=1;
					}
					if(bar2pos<0) {
						bar2pos=numSymbols+bar2pos;
					}
					if(q==3) {
						bar3pos-=1;
					}
					if(bar3pos<0) {
						bar3pos=numSymbols+bar3pos;
					}
					if(q==4) {
						nudge=1;
					}					
					
					nudge--;
				}
			} else {
				choice=-1;
				// With nudges spent the line is scored. A win opens the gamble with a starting
				// number 1 to 9; a loss (eval gives -1) is stored as 0, with a one-in-five chance
				// of the hold offer.
				win=eval();
				if(win>0) {
					state=HILOW;
					
					num=(rnd.nextInt()>>>5)%9+1;
					
				} else {
					win=0;
					//ask for hold
					if((rnd.nextInt()>>>5)%5==1) {
						state=HOLD;
					} else { 
						state=FINISH;
					} 
				}
			}
		}
		
		if(state==HOLD) {
			start=1;
			end=3;
			choice(MULTIPLE_NUMBER);
			
			// getChoices() returns null until the selection is confirmed; the flags then replace
			// hold and take effect on the next spin.
			boolean[ ] hold2=getChoices();
			if(hold2!=null) {
				hold=hold2;
				state=FINISH;
			}
		}
		
		if(state==HILOW) { 
			// A lost gamble ends it, and so does a multiplier over 199, which is capped at the 200
			// jackpot.
			if(win==0) {
				state=FINISH;
			}
			if(win>199) {
				state=FINISH;
				win=200;
			}
			start=1;
			end=3;
			choice(NUMBER);
			int q=getChoice();
			int num2=num;
			if(q>0&&q<4) {
				// The next number is redrawn until it differs, so there is never a tie. Example:
				// win 5, shown 3, guess High: a draw of 7 gives win 10, a draw of 2 gives 0.
				while(num2==num) {
					num2=(rnd.nextInt()>>>5)%9+1;
				}
				if(q==1) {
					if(num2>num) {
						win*=2;
					} else { 
						win=0;
					}
				}
				if(q==2) {
					if(num2<num) {
						win*=2;
					} else { 
						win=0;
					}
				}
				if(q==3) {
					state=FINISH;
				}
				// The drawn number becomes the one shown for the next guess.
				num=num2;
			}
		}
		
		if(state==FINISH) {
			// Pays once per round; with a win the screen waits for OK so the amount stays shown,
			// while a loss goes straight back to BET.
			if(!paid) {
				pay();
			}
			//ask if player wants to continue
			if(win>0) {
				choice(OK);
				if(getChoice()==1) {
					win=0;
					state=BET;
				}
			} else {
				win=0;
				state=BET;
			}
		}
	}
	
	/**
	 * Credits win times bet; bet 50 with the 2Bar multiplier 20 adds 1000. The round is marked
	 * paid even when nothing is won.
	 */
	public void pay() {
		if(win>0) {
			data.money+=(win*bet);
		}
		paid=true;
	}
	
	
	/**
	 * Returns the multiplier when all three reels show the same code on the center row, else -1.
	 * Positions index the strips directly, so they must stay within 0 to 11, as the spin and nudge
	 * code keep them.
	 */
	int eval() {
		int t=bar1[bar1pos];
		if(t==bar2[bar2pos]&&t==bar3[bar3pos]) {
			if(t==0) {
				return 1;
			}
			if(t==1) {
				return 2;
			}
			if(t==2) {
				return 5;
			}
			if(t==3) {
				return 5;
			}
			if(t==4) {
				return 10;
			}
			if(t==5) {
				return 20;
			}
			if(t==6) {
				return 50;
			}
			if(t==7) {
				return 100;
			}
			if(t==8) {
				return 200;
			}
		}
		return -1;
	}
}
