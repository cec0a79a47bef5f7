/*
 * Runs a five-horse betting round as a Game subclass: logic() advances play each tick and paint()
 * draws it. Play moves through BET, HORSE, RUN and END in the state field. The player stakes an
 * amount within money, min and limit, then picks a lane. Each horse then advances by a speed that
 * is re-rolled every fourth tick and weighted by its odds, until one horse crosses the finish. The
 * horses table is the shared state: resetHorses fills it, logic moves and settles it, and paint
 * draws the lanes, odds, names and animated sprite from it.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HorseRacing extends Game {
    /**
     * frame swaps between horse1 and horse2 on every RUN tick to give a two-image gallop; horse1's
     * width also places the start line and the finish test.
     */
    Image horse1, horse2, banner, frame;
    Random rnd;
    /**
     * One row per horse with columns 0 x, 1 y, 2 speed per tick, 3 payout odds 1..5 (shown as
     * N-1), 4 index into firstname and 5 index into lastname.
     */
    int[][] horses;
    /**
     * Counts RUN ticks since the last speed re-roll.
     */
    int counter = 0;
    
    static final int BET = 0, HORSE = 1, RUN = 3, END = 4;
    boolean showMinimum = false, showLimit = false;
    
    /**
     * Lane index 0..4 of the first horse past the finish, or -1 before any race has ended.
     */
    int winner = -1;
    
    int horse; // horse number
    
    String[] firstname = {"Speedy ", "Happy ", "Super ", "Northern ", "Southern ", "Miss ", "Mister ",
                          "Jolly ", "Hometown ", "Cool ", "Hot ", "Warm ", "Freezing ", "Fast ",
                          "Slow ", "Smart ", "City ", "Passing ", "Timeless ", "Summer ",
                          "Winter ", "Spring ", "Innocent ", "Guilty ", "Fancy ", "Purple ", "Red ",
                          "Blue ", "Scarlet ", "Captain ", "Private ", "Major ", "General ",
                          "Top ", "Favorite ", "Beach ", "Village ", "Town ", "Flying ", "Magic ",
                          "Giant ", "Proud ", "Black ", "White ", "Mostly ", "Lady ", "Devils ",
                          "Queens ", "Kings "};
    
    String[] lastname = {"Breeze", "Revenge", "Peach", "Star", "Scooter", "Image", "Class", "Thrill",
                         "Storm", "Sprout", "Scratch", "Trooper", "Fantasy", "Rage", "Dynasty",
                         "Puppy", "Boy", "Girl", "Man", "Woman", "Path", "Baby", "Force",
                         "Intent", "Rose", "Ship", "Destiny", "Fear", "Card", "Fury", "Run",
                         "Action", "Fellow", "Dancer", "Father", "Mother", "Lock", "Curve",
                         "Luck", "Dragon", "Time", "Fever", "Lion", "Pride", "Thunder",
                         "Lightning", "Line", "Pace", "Cruiser", "Chaser"};
    
    
    public HorseRacing() {
        super();
        rnd = new Random();
        // An IOException is swallowed, so a failed load leaves the horse images null.
        if (horse1 == null) {
            try {
                horse1 = Image.createImage("/horse1.png");
                horse2 = Image.createImage("/horse2.png");
                frame = horse1;
            } catch (IOException e) {}
        }
        // Five horses by the six columns described at the horses field.
        horses = new int[5][6];
        resetHorses();
        helpText = "Gambling on horses. You are presented with a list of horses running in the next race and the odds they have of winning. Place your bet and select the number of the horse you wish to bet on. Horses are numbered 1 to 5 with one being in the top lane. Payout is at the odds specified for the horse.";
    }
    public void resetHorses() {
        // Odds are cleared first so that the uniqueness check below only sees horses already
        // assigned in this reset, because zero entries are skipped.
        for (int i=0;i<5;++i) {
            horses[i][3] = 0;
        }
        for (int i=0;i<5;++i) {
            horses[i][0] = 3; // current x location
            horses[i][1] = 15+i*15; // current y
            horses[i][2] = 3; // current speed
            int unique = 0;
            // generate unique odds
            while (unique == 0) {
                unique = 1;
                int sameCount = 0;
                // The >>>5 shift makes the value non-negative before the modulo, so odds are
                // always 1..5.
                horses[i][3] = (rnd.nextInt()>>>5)%5 + 1; // payout
                for (int j=0;j<horses.length;++j) {
                    if (horses[i][3] == horses[j][3] && horses[j][3] != 0 && j != i) {
                        sameCount ++;
                    }
                }
                // A roll is rejected only when two other horses already hold it, so each odds
                // value appears at most twice; e.g. if horses 0 and 1 got 3 and horse 2 rolls 3,
                // sameCount is 2 and horse 2 rolls again, but if horse 1 had 4 the roll would
                // stand.
                if (sameCount > 1) {
                    unique = 0;
                }
            }
            horses[i][4] = (rnd.nextInt()>>>5)%firstname.length;
            horses[i][5] = (rnd.nextInt()>>>5)%lastname.length;
        }
    }
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(0,100,0);
        g.fillRect(0,0,sw,sh);
        g.setColor(255,255,255);
        for (int i=0;i<6;++i) g.drawLine(5,15+i*15, sw-10,15+i*15);
        // Vertical start line drawn just inside the sprite width, from y 10 to 90.
        g.drawLine(5+horse1.getWidth()-2,10, 5+horse1.getWidth()-2,90);
        
        if (state == BET || state == HORSE) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL));
            for (int i=0;i<5;++i) {
                // Odds are drawn left, just past the start line, and names are right-aligned to
                // the screen edge on the same row.
                g.drawString((horses[i][3])+"-1",horse1.getWidth()+5,18+i*15,Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL));
            for (int i=0;i<5;++i) {
                g.drawString(firstname[horses[i][4]]+" "+lastname[horses[i][5]], sw-5,18+i*15,Graphics.TOP | Graphics.RIGHT);
            }
        }
        
        
        for (int i=0;i<5;++i) {
            g.drawImage(frame,horses[i][0],horses[i][1],Graphics.TOP | Graphics.LEFT);
        }
        
        if (state == BET) drawMessage("Place your bets!",g);
        if (state == HORSE) drawMessage("Pick your horse: [1-5]",g);
        
        if (state == END) {
            if (horse != winner) {
                drawMessage("You lost!",g);
            } else {
                // The payout is stake times odds plus one, because the bet was already taken from
                // money at BET; e.g. $10 at 3-1 shows $40, the same amount credited at END.
                drawMessage("You win $"+(bet*(horses[horse][3]+1))+"!",g);
            }
        }
        
        if (showMinimum) drawMessage("Minimum bet: $"+min+".",g);
        if (showLimit) drawMessage("Limit: $"+limit+".",g);
    }
    public void logic() {
        if (horses == null) return;
        if (state == BET) {
            // A value above -1 from getChoice() is treated as entered input. The state blocks are
            // separate ifs, so an accepted bet sets HORSE and the same call carries on into the
            // HORSE block.
            choice(NUMBER_INPUT);
            int choice = getChoice();
            // An amount above money is ignored; below min shows the minimum notice and above limit
            // shows the limit notice, and only an amount within all three is deducted.
            if (choice > -1 && choice <= data.money) {
                if (choice < min && choice > -1) {
                    showMinimum =true;showLimit=false;
                    return;
                } else if (choice > limit) {
                    showLimit = true;
                    return;
                } else {
                    bet = choice;
                    data.money-=bet;
                    state = HORSE;
                    showMinimum = false;
                    showLimit = false;
                }
            }
        }
        if (state == HORSE) {
            // start and end are set to 1 and 5 before the NUMBER choice, matching the lane numbers
            // shown to the player.
            start = 1;
            end = 5;
            choice(NUMBER);
            int choice = getChoice();
            if (choice > -1) {
                horse = choice - 1; // take 1 off, since it's being selected as nums 1-5, but is stored as 0-4
                state = RUN;
            }
        }
        if (state == RUN) {
            counter++;
            if (frame == horse1) frame = horse2; else frame = horse1;
            // Speeds are re-rolled every fourth tick: counter reaches 4, the speeds are re-rolled
            // and counter goes back to 0.
            if (counter > 3) {
                for (int i=0;i<5;++i) {
                    int a;
                    // A base of 3 plus a value from -2 to 2 gives a speed of 1..5.
                    a = 3+((rnd.nextInt()>>>5)%5 - 2);
                    // One roll in three adds an odds bias, so speeds span -1 (a 5-1 horse that
                    // rolled 1) to 7 (a 1-1 horse that rolled 5), and shorter odds tend to win.
                    if (((rnd.nextInt()>>>5)%3) == 0) {
                        if (horses[i][3]==1) a+=2; // pay out 1-1, favorite
                        if (horses[i][3]==2) a+=1; // pay out 2-1, second favorite
                        if (horses[i][3]==4) a-=1; // pay out 4-1, second long shot
                        if (horses[i][3]==5) a-=2; // pay out 5-1, longest shot
                    }
                    horses[i][2] = a;
                }
                counter = 0;
            }
            for (int i=0;i<5;++i) {
                horses[i][0] = horses[i][0] + horses[i][2];
                // A horse finishes when its right edge passes sw-10, where the lane lines end. The
                // break makes the lowest lane win when several cross in one tick, and horses after
                // it don't move that tick.
                if (horses[i][0] + horse1.getWidth() > sw - 10) {
                    state = END;
                    winner = i;
                    break;
                }
            }
        }
        if (state == END) {
            choice(OK);
            // Confirming the result screen credits stake times odds plus one on a win, then draws
            // new horses, returns to BET and calls data.save().
            if (getChoice() == 1) {
                if (winner == horse) {
                    data.money += bet * (horses[horse][3]+1);
                } else winner = 0;
                state = BET;
                resetHorses();
                data.save();
            }
        }
    }
}
