/*
 * Shows a start-up splash: a logo slides in from the left, a second image appears under it, then a
 * third image covers the screen before the menu opens. The animation thread in run() moves the
 * logo and clears rollLogo once it reaches the center. A separate timer thread waits on that flag,
 * then sets showOp and showSplash, which stop the animation, and hands over to launch.showMenu().
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Runnable {
	Image logo;
	Image link;
	Image op;
	
	/**
	 * Volatile because one thread writes them and another polls them.
	 */
	volatile boolean rollLogo=true;
	volatile boolean showSplash=true;
	volatile boolean showOp=false;
	

	Thread instance;
	int x=0;
	
	public SplashScreen(final GameLaunch launch) {
		try {
			logo=Image.createImage("/logo.png");
			link=Image.createImage("/link.png");
			op=Image.createImage("/op.png");
		} catch(IOException e) { }
		
		//once the logo has rolled in, show the op logo, then the menu
		
		new Thread() {
			public void run() {
				while(rollLogo) {
					try {
						Thread.sleep(100);
					} catch(InterruptedException e) { }
				}
				try {
					Thread.sleep(3000);
				} catch(InterruptedException e) { }
				showOp=true;
				try {
					if(op!=null) {
						// The second pause happens only if the image loaded.
						Thread.sleep(3000);
					}
				} catch(InterruptedException e) { }
				
				showSplash=false;
				launch.showMenu();
			}
		}.start();
		
		//roll the logo in
		
		x=0-logo.getWidth();
		start();
	}
	
	public void paint(Graphics g) {
		try {
			g.setColor(255,255,255);
			g.fillRect(0,0,this.getWidth(),this.getHeight());
				
			
			g.drawImage(logo, x,this.getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
						
			if(!rollLogo) {
			
			//show link below the logo
				g.drawImage(link, this.getWidth()/2,this.getHeight()/2+logo.getHeight()/2,Graphics.TOP | Graphics.HCENTER);
			}
			
			if(showOp) {
				//show op logo
				g.setColor(255,255,255);
				g.fillRect(0,0,this.getWidth(),this.getHeight());
				g.drawImage(op, this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);				
			}
		} catch(Exception e) { }
	}
	
	public void run() {
		while(showSplash) {
			repaint();
			
			x+=3;
			// The logo moves 3 pixels every 40 ms and is clamped at the screen center, which ends
			// the roll.
			if(x>this.getWidth()/2) {
				x=this.getWidth()/2;
				rollLogo=false;
			}
			
			try {
				Thread.sleep(40);
			} catch(InterruptedException e) { }
		}
	}
	
	public void start() {
		instance=new Thread(this);
		instance.start();
	}
}
