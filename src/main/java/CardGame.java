/*
 * Supplies the deck and card drawing for card games: a card is an int 0–51 whose value % 13 is the
 * rank (0 ace, 10–12 jack to king) and whose range picks the suit, clubs 0–12, spades 13–25,
 * hearts 26–38, diamonds 39–51. cardsDealt records every card out, so dealCard repeats none until
 * shuffle clears the record.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardGame extends Game
{
  int cardw=23;
  int cardh=35;

  int[] cardsDealt;
  /**
   * Static, so the suit images load once for all instances; a load failure is ignored and leaves
   * them null.
   */
  static Image hearts,clubs,spades,diamonds;
  static Image cardback;

  Random rnd;

 public CardGame()
 {
	try
	{
	  if (hearts == null)
	  {
		hearts = Image.createImage("/hearts-s.png");
		diamonds = Image.createImage("/diamonds-s.png");
		clubs = Image.createImage("/clubs-s.png");
		spades = Image.createImage("/spades-s.png");

		cardback = Image.createImage("/cardback.png");
	  }
	}
	catch (Exception e)
	{
	}
	cardsDealt = new int[52];
	// shuffle only clears cardsDealt, so it can run before rnd exists.
	shuffle();
	rnd = new Random();
 }

 public void paint(Graphics g)
  {
    super.paint(g);

  }

 public void logic()
 {
 }

  public void paintCard(Graphics g, int card, int x, int y)
 {
   g.setColor(0, 0, 0);
   g.drawRect(x, y, cardw, cardh);
   g.setColor(255, 255, 255);
   g.fillRect(x+1, y+1, cardw-1, cardh-1);
   int number = card%13;
   int color = 0xff0000;
   // Clubs and spades (below 26) are black, the rest red.
   if (card < 26)
	 color = 0;
   g.setColor(color);
   Image suit = clubs;
   if (card > 12)
	suit = spades;
   if (card > 25)
	suit = hearts;
   if (card > 38)
	suit = diamonds;
   g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

   String num = (number+1)+"";
   if (number > 9)
   {
   	 if (number==10)
   	 {
   	     num="J";
   	 }
   	 if (number==11)
   	 {
   	     num="Q";
   	 }
   	 if (number==12)
   	 {
   	     num="K";
   	 }
   }
   if (number==0)
   {
     num="A";
   }

   g.drawString(num, x+cardw/2, y+2, Graphics.HCENTER | Graphics.TOP);
   g.drawImage(suit, x+cardw/2, y+cardh/2, Graphics.HCENTER | Graphics.VCENTER);

 }

 public void drawCardString(Graphics g, int card, int x, int y)
 {
   int number = card%13;
   int color = 0xff0000;
   if (card < 26)
	 color = 0;
   g.setColor(color);

   String suit = "C";
   if (card > 12)
	suit = "S";
   if (card > 25)
	suit = "H";
   if (card > 38)
	suit = "D";

   String num = (number+1)+"";
   if (number > 9)
   {
   	 if (number==10)
   	 {
   	     num="J";
   	 }
   	 if (number==11)
   	 {
   	     num="Q";
   	 }
   	 if (number==12)
   	 {
   	     num="K";
   	 }
   }
   if (number==0)
   {
     num="A";
   }

   g.drawString(num+suit, x, y, Graphics.LEFT | Graphics.TOP);
 }

 public int dealCard()
 {
   int no = 0;
   boolean alreadyDealt = true;
   while(alreadyDealt)
   {
      alreadyDealt = false;
      // The unsigned shift clears the sign bit, so % 52 gives 0–51; a card already dealt is
      // redrawn.
      no = (rnd.nextInt()>>> 5)%52;
	  for (int i=0 ; i < cardsDealt.length ; i++)
	  {
		if (no == cardsDealt[i])
		  alreadyDealt = true;
	  }
   }
   int x=0;
   // The new card takes the first free slot of the record.
   for (x=0 ; cardsDealt[x] != -1; x++);
   cardsDealt[x] = no;
   return no;
 }

 public void shuffle()
 {
	for (int i=0 ; i < cardsDealt.length ; i++)
	{
	  cardsDealt[i] = -1;
	}
 }
}
