/*
 * Runs the animated mock alcohol scan on a full-screen canvas. A worker thread calls updateFrame
 * once per frame delay; updateFrame moves the bubbles, steps the animation of the current screen
 * and repaints, and paint draws whatever screenState selects. advanceState walks forward through
 * five screens in order: scanning, result count-up, blinking prompt, scroll-out with a toast, and
 * the end menu. Between phases it swaps the static scan and result images. reset must run before
 * the thread starts, because it loads the scan images and puts every position back.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScanCanvas extends FullCanvas implements Runnable {
	
	private AlkoSensor midlet;
	
	public Random random; // Random number generator.
	/**
	 * Volatile so that the null written by stopThread is seen by the running loop, which exits
	 * once this no longer refers to its own thread.
	 */
	private volatile Thread gameThread = null;
	// Delay for updating graphics.
	private int frameDelay,initialFrameDelay;
	
	/**
	 * Current screen: 0 scanning, 1 result count-up, 2 blinking prompt, 3 scroll-out with toast, 4
	 * end menu; only advanceState and reset change it.
	 */
	private byte screenState=0;
	
	
	/**
	 * targetLevel is the drawn percentage 0 to 99, and fillLevel counts up to it one step per
	 * frame; diagramFrame cycles 0 to 2.
	 */
	private byte targetLevel,toastIndex,selectedIndex=0,diagramFrame=0,frameCounter=0,fillLevel=0,blinkCount=0;
	private int scanY=0;
	/**
	 * These are ints, so the scroll-out can move elements above the top edge (below 0).
	 */
	private int scrollOutOffset=0,scanlineY=0,bottleY=28,bubbleBaseY=45,percentY=7,textY=58,text2Y=139,tensY=12,onesY=14,twinkleY=62,arrowY=160,toastStartY;
	/**
	 * Time of the last blink switch on the result screen, compared against a 300 ms period.
	 */
	private long lastBlinkTime;
	private boolean soundEnabled=true,scanlineDown=true,pendingReset=true,blinkOn=false,arrowVisible=true;
	// Array of the toasts
	private String[] toastMessages = new String[]{
		"May your glass be ever full, May the roof over your head be always strong, And may you be in heaven, half an hour before the devil knows you're dead.",
		"Here's to our wives and girlfriends: May they never meet!",
		"A quick death and an easy one. A pretty girl and an honest one. A cold beer-and another one!",
		"Here's to the perfect girl, I couldn't ask for more. She's deaf 'n dumb, oversexed, and owns a liquor store.",
		"There are several good reasons for drinking and one has just entered my head. If a man can't drink when he's living, then how the hell can he drink when he's dead?",
		"Four blessings upon you: Older whiskey, Younger women, Faster horses, More money!",
		"May your Guardian Angel be at your side to pick ya up off the floor and hand ya another cold stout from the store.",
		"Best while you have it use your breath. There is no drinking after death.",
		"The problem with some people is that when they aren't drunk they're sober.",
		"In heaven there is no beer... That's why we drink ours here!",
		"For our country hath no sober man, Or none of milk sop thinkers, And no philosophical fools, But great and glorious drinkers!",
		"Life, alas, Is very drear. Up with the glass, Down with the beer!",
		"Here's to those who wish us well, as for the rest, they can go to Hell!",
		"To women and horses... And the men that ride them!",
		"Here's to Fire! Not the fire that takes down houses and shanties, But to the fire that takes down trousers and panties!",
		"May your liquor be cold, May your women be hot. And may your troubles slide off of you slicker than snot.",
		"I'll drink to the girls that will. I'll drink to the girls that won't. But I won't drink to the girls that say they will and then I find out they don't.",
		"Here's to you, I love you. I love you because you're good. You're good because God made you. And Goddamn I wish I could.",
		"Here's to that girl who offers her honor. For all night long I'll be off her and on her.",
		"I love them, all the ladies,I love them big and small, But when a lady isn't quite a lady, That's when I love them most of all.",
		"Here's to women's kisses, and to whiskey, amber clear; not as sweet as a woman's kiss, but a damn sight more sincere!",
		"The greatest love - the love above all loves, even greater than that of a mother, is the tender, passionate, undying love, of one beer drunken slob for another.",
		"Here's to fine wine, women, and song. And here's to workdays that aren't too long. Here's to shoes that always fit. And here's to you, you silly sh...! ",
		"Dogs do it, cats do it, monkeys have a try. Mums do it, dads do it, so why don't you and I?",
		"Here's to you, here's to me, here's to sex - when it's free!",
		"Bless us O Lord Divine, Who turned the water into wine, Have mercy on those foolish men, Who try to turn it back again!"
		
		};
	
	// Wrapped lines of the current toast
	Vector toastLines;
	// Rising bubbles in the background
	private Bubble[] bubbles = new Bubble[25];
	// Our font
	private Font font;
	
	// Images
	private static Image bgImage,waveImage,scanlineImage,scanFigureImage;
	/**
	 * These images are static, so a new canvas reuses and overwrites those of an earlier one;
	 * reset and advanceState swap the scan set and the result set in and out.
	 */
	private static Image[] diagramImages = new Image[3];
	private static Image[] bottleImages = new Image[3];
	private static Image[] twinkleImages = new Image[2];
	private static Image[] textImages = new Image[2];
	/**
	 * Public so Bubble.draw can pick its image by index: 0 to 2 for small bubbles, 3 and 4 for big
	 * ones.
	 */
	public static Image[] bubbleImages = new Image[5];
	private static Image percentageImage,arrowImage,numbersImage;
	
	// Sounds
	private static Sound scanSound,lowSound,highSound;

	// Constructor for this canvas.
	public ScanCanvas(AlkoSensor midlet, int delay) {		
		// Init the Random number generator.
			random = new Random(System.currentTimeMillis());
		// Store reference to the midlet.
			this.midlet=midlet;
		// Set delay.
			initialFrameDelay = delay;
			// frameDelay is the target length of one frame in ms, used by run.
			frameDelay = delay;
		// Create bubbles
		// 15 small ones
		for(int i=0;i<15;i++) {
			// Small bubbles get x 0 to 127 and start y 108 to 127; Math.abs after % keeps them
			// non-negative, since nextInt can be negative.
			int sx=Math.abs(random.nextInt() % 128),sy=Math.abs(random.nextInt() % 20)+108;
			// Small bubbles rise 4 to 7 pixels per frame and use images 0 to 2.
			int step=Math.abs(random.nextInt() % 4)+4, index=Math.abs(random.nextInt() % 3);
			bubbles[i]=new Bubble(sx,sy,step,index,this);
		}
		// 10 big ones
		for(int i=15;i<25;i++) {
			int sx=Math.abs(random.nextInt() % 128),sy=Math.abs(random.nextInt() % 20)+108;
			// Big bubbles rise more slowly, 1 to 4 pixels per frame, and use images 3 or 4.
			int step=Math.abs(random.nextInt() % 4)+1;
			int index=(Math.abs(random.nextInt() % 2))+3;
			bubbles[i]=new Bubble(sx,sy,step,index,this);
		}
		// Init the Vector for the toasts
		toastLines=new Vector();
		// Load sounds
		loadSounds();
		// Load font
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}
		
	/**
	 * Builds the three sounds from fixed byte data with format code 1; they are static and shared
	 * across canvases.
	 */
	private void loadSounds() {		
		// Hardcoded sounds
		byte[] scan={2,74,58,64,4,0,13,30,-126,52,45,68,-111,-88,0};
    		byte[] low= {2,74,58,64,4,0,13,28,-126,-108,45,82,20,47,80,0};
    		byte[] high={2,74,58,64,4,0,13,30,-126,53,43,67,20,57,64,0};
    		
    	scanSound = new Sound(scan, 1);
    	lowSound = new Sound(low, 1);
    	highSound = new Sound(high, 1);
	}
	
	// Paint method for this Canvas
	public void paint(Graphics g) {		
      		// Tiles the background at x 0, 32, 64 and 96 across a 128-pixel width; the bubbles are
      		// drawn next, so they sit behind every screen.
      		g.drawImage(bgImage,0,0,Graphics.TOP|Graphics.LEFT);
		g.drawImage(bgImage,32,0,Graphics.TOP|Graphics.LEFT);
		g.drawImage(bgImage,64,0,Graphics.TOP|Graphics.LEFT);
		g.drawImage(bgImage,96,0,Graphics.TOP|Graphics.LEFT);

		for(byte i=0;i<25;i++) {			
			bubbles[i].draw(g);
		}

		// Draw current screen
		switch(screenState) {
			// Screen 1: Scanning
			case 0:
				// Two wave images scroll up with scanY, placed 18 pixels left and right of centre.
				g.drawImage(waveImage,getWidth()/2-18,scanY,Graphics.HCENTER|Graphics.TOP);
      				g.drawImage(waveImage,getWidth()/2+18,scanY,Graphics.HCENTER|Graphics.TOP);
				// Fills x 0 to 40 and 88 to 128 in the current colour, so the waves show only in
				// the middle band before the figure and scanline go on top.
				g.fillRect(0,0,40,128);
      				g.fillRect(88,0,40,128);				
				g.drawImage(scanFigureImage,getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
				g.drawImage(scanlineImage,0,scanlineY,Graphics.TOP|Graphics.LEFT);				
				g.drawImage(diagramImages[diagramFrame],0,getHeight()/2-42,Graphics.TOP|Graphics.LEFT);
			break;
			// Screen 2: Result
			case 1:		
				g.drawImage(bottleImages[0],1,28,Graphics.TOP|Graphics.LEFT);
				g.drawImage(percentageImage,53,4,Graphics.TOP|Graphics.LEFT);
				g.drawImage(textImages[0],61,40,Graphics.TOP|Graphics.LEFT);
				// Draw the main percentage
				drawPercent(fillLevel,g);
				// Draw blinking icons
				if(!blinkOn) {
					// blinkOn flips every 300 ms in updateFrame, which alternates between two
					// twinkle images at different positions.
					g.drawImage(twinkleImages[0],12,39,Graphics.TOP|Graphics.LEFT);					
				}
				else {
					g.drawImage(twinkleImages[1],15,50,Graphics.TOP|Graphics.LEFT);
				}
			break;
			// Screen 3: Buttons
			case 2:
				// Bottle
				g.drawImage(bottleImages[0],1,bottleY,Graphics.TOP|Graphics.LEFT);
				g.drawImage(percentageImage,53,percentY,Graphics.TOP|Graphics.LEFT);
				g.drawImage(textImages[0],61,textY,Graphics.TOP|Graphics.LEFT);
				// Fill
				drawPercent(fillLevel,g);
				// Press button text
				g.drawImage(twinkleImages[0],12,39,Graphics.TOP|Graphics.LEFT);
				g.drawImage(textImages[1],68,text2Y,Graphics.TOP|Graphics.LEFT);
				// Arrow
				if(arrowVisible)	g.drawImage(arrowImage,82,arrowY,Graphics.TOP|Graphics.LEFT);				
			// 	Screen 4: Toasts
			case 3:			
				// Bottle
				g.drawImage(bottleImages[0],1,bottleY,Graphics.TOP|Graphics.LEFT);
				// The toast screen draws at the y fields that updateFrame lowers by 2 each frame,
				// so every element scrolls up together.
				g.drawImage(percentageImage,53,percentY,Graphics.TOP|Graphics.LEFT);
				g.drawImage(textImages[0],61,textY,Graphics.TOP|Graphics.LEFT);
				// Fill.
				drawPercent(fillLevel,g);
				// Press button text
				g.drawImage(twinkleImages[0],12,twinkleY,Graphics.TOP|Graphics.LEFT);
				g.drawImage(textImages[1],68,text2Y,Graphics.TOP|Graphics.LEFT);
				// Arrow
				if(arrowVisible)	g.drawImage(arrowImage,82,arrowY,Graphics.TOP|Graphics.LEFT);
				// Draw toast
				g.setFont(font);
				// Draw toasts
				for(byte i=0;i<toastLines.size();i++){
					// Each line is centred; the lines start at toastStartY, are spaced by the font
					// height, and are shifted down by a constant 2 pixels.
					g.drawString((String) toastLines.elementAt(i),getWidth()/2,toastStartY+(i*font.getHeight())+2,Graphics.TOP|Graphics.HCENTER);
				}
			break;
			case 4:
				g.setFont(font);
				// Draw toasts
				for(byte i=0;i<toastLines.size();i++)
					g.drawString((String) toastLines.elementAt(i),getWidth()/2,toastStartY+(i*font.getHeight())+2,Graphics.TOP|Graphics.HCENTER);
				// Prepare labels
				g.drawString("New",4,(getHeight()-2),Graphics.BOTTOM|Graphics.LEFT);
				// The labels sit over the softkeys that keyPressed reads: left (-6) for New, right
				// (-7) for End.
				g.drawString("End",getWidth()-4,(getHeight()-2),Graphics.BOTTOM|Graphics.RIGHT);
			
		}
	}
	
	// Event Handling
	protected void keyPressed(int keyCode) {
		// Only the prompt and the end menu react to keys. In the end menu, the left key stops the
		// loop, resets and starts a fresh thread, and the old thread leaves its loop when it next
		// sees gameThread changed; the right key stops the loop and hands control back to the
		// midlet.
		switch(screenState) {
			// Bottle, everything moving out of screen 
			case 2:
				// Any key on the prompt starts the scroll-out.
				advanceState();
			break;
			// Menu at the end.
			case 4:
				// Left softkey
				if(keyCode==-6) { stopThread(); reset(); startThread(); };
				// Right softkey
				if(keyCode==-7) { stopThread(); midlet.restartApp();}
			default:
			
		}
		
	}
	
	protected void keyRepeated(int keyCode) {
	}
	
	protected void keyReleased(int keyCode) {}
	
	// Start the thread.
	void startThread() {
		// A new thread is created for each start; the field holding it doubles as the run flag.
		gameThread = new Thread(this);
		gameThread.start();
	}
	
	// Stop the thread.
	void stopThread() {
		// Clearing the reference ends run after its current frame or wait; the thread is not
		// interrupted.
		gameThread = null;
	}
	
	// Gameloop
	public void run() {
		// Reference to the current thread.
		Thread t = Thread.currentThread();
		// Power management.
		try {
			// Loop, while the thread is running.
			while (t == gameThread) {			
				// Get current time.
				long start = System.currentTimeMillis();
				// Update frame.
				updateFrame();
				// Wait frameDelay ms before the next update.
				long elapsed = System.currentTimeMillis() - start;
				// Waits only for the rest of the delay: with a 40 ms delay and a 15 ms update it
				// waits 25 ms, and a slower update does not wait at all.
				if (elapsed < frameDelay) {
					// wait needs this object's monitor and releases it while waiting, so reset and
					// updateFrame can still run.
					synchronized (this) {
						wait(frameDelay - elapsed);
					}
				}
			}
		} 
		// Ignore
		catch (InterruptedException e) {
		}
	}
	
	/**
	 * Synchronized with reset, so a reset from the key handler cannot interleave with a frame
	 * update.
	 */
	private synchronized void updateFrame() {
		// Animate all bubbles.
		for(byte i=0;i<25;i++) {			
			bubbles[i].move();
		}
		
		// Execute actions of current screen.
		switch(screenState) {
			// Screen 1: Scanning
			case 0:		
				// Move the scanline up and down and scroll the waves
				if(scanlineDown) { 
					// The scanline bounces between 0 and 128 in steps of 2, turning at each edge.
					if((scanlineY+=2)>=128) scanlineDown=false;
				}
				else  { 
					if((scanlineY-=2)<=0) scanlineDown=true;
				}
				
				// The waves rise one pixel per frame, and scanning ends once scanY passes the
				// negative wave height; a 100-pixel image would take 100 frames, 4 s at 40 ms.
				if(scanY > -waveImage.getHeight()) scanY--;
				else advanceState();
				
				frameCounter++;
				
				// Every 40 frames the diagram advances by one of three frames, wrapping from 2
				// back to 0.
				if(frameCounter==40) {
					diagramFrame+=1;
					diagramFrame=(byte) (diagramFrame % 3);
					frameCounter=0;
				}
				
			break;
			// Screen 2: Result
			case 1:
				// Counts up one percent per frame until the target is reached; blinking starts
				// only after that.
				if(fillLevel < targetLevel) fillLevel++;
				else {
					
					// The blink turns on after more than 300 ms off and counts each turn-on, then
					// turns off after 300 ms on; the third turn-on advances at once to the prompt.
					if(!blinkOn && (lastBlinkTime+300) < System.currentTimeMillis()) {
						lastBlinkTime=System.currentTimeMillis();
						blinkOn=true;
						blinkCount++;
					}
					else if((lastBlinkTime+300) <= System.currentTimeMillis()) {
						lastBlinkTime=System.currentTimeMillis();
						blinkOn=false;
					}					
					// Advance status
					if(blinkCount==3)	advanceState();
				}
			break;
			// Screen 3: Buttons
			case 2:
				// Blink arrow
				arrowVisible=!arrowVisible;			
			break;
			// Screen 4: Scroll out
			case 3:
				// Moves every element, including the toast, up 2 pixels per frame until 128 pixels
				// are done, which takes 64 frames, then shows the end menu.
				if(scrollOutOffset<128) {
					scanY-=2;
					scanlineY-=2;
					bottleY-=2;
					bubbleBaseY-=2;
					percentY-=2;
					textY-=2;
					text2Y-=2;
					tensY-=2;
					onesY-=2;
					twinkleY-=2;
					arrowY-=2;
					toastStartY-=2;
					scrollOutOffset+=2;
				}
				else advanceState();
			default:
				
		}

		// Repaint this Canvas.
		repaint();
	}
	
	// Reset all values.
	public synchronized void reset() {
		// Returns to the scanning screen and replaces the field initialisers' positions with the
		// values below.
		screenState=0;
		selectedIndex=0;
		diagramFrame=0;
		frameCounter=0;
		fillLevel=0;
		blinkCount=0;
		scrollOutOffset=0;
		scanY=0;
		scanlineY=0;
		bottleY=28;
		bubbleBaseY=45;
		// percentY 4, textY 40 and twinkleY 39 match the fixed coordinates paint uses on the
		// result screen, so the later screens start where it left off.
		percentY=4;
		textY=40;
		text2Y=88;
		tensY=12;
		onesY=14;
		twinkleY=39;
		arrowY=103;
		// Parks the toast below the screen; advanceState recomputes toastStartY before the toast
		// is drawn.
		toastStartY=192;
		scanlineDown=true;
		pendingReset=true;
		blinkOn=false;
		// Drops the result images of an earlier round before loading the scan images, so the two
		// sets are not held at once.
		releaseImages();
		loadImages();
		// The scan sound starts here, and advanceState stops it when scanning ends.
		if(soundEnabled)	scanSound.play(0);
	}
	
	public void setSoundEnabled(boolean enabled) {
		soundEnabled=enabled;
	}
	
	// Advance program state.
	public void advanceState() {	
		// Entering state 3 wraps the toast to 120 pixels and places it half a block above the
		// middle of the area one screen below. With a 128-pixel screen, 5 lines and an 11-pixel
		// font, toastStartY is 128+64-65/2 = 160, and after the 128-pixel scroll the block spans
		// 32 to 97, centred.
		screenState++;

		// Entering 1 drops the scan images and collects garbage before loading the result images,
		// then draws the target as 0 to 99 and the toast index over all toasts. Entering 2 plays
		// the low sound below 50 percent and the high one otherwise.
		switch(screenState) {
			// Scanning finished, pre-render results
			case 1: scanSound.stop(); waveImage=null; scanlineImage=null; scanFigureImage=null; diagramImages[0]=null; diagramImages[1]=null; diagramImages[2]=null; System.gc();
					// An IOException prints a message and leaves the images after the failing one
					// unloaded.
					try {
						// Start loop, for preloading images
						for(byte i=0;i<3;i++) {
							// Load resources
							bottleImages[i]=Image.createImage("/bottle"+(i+1)+".png");
						}
						twinkleImages[0]=Image.createImage("/twinker1.png");
						twinkleImages[1]=Image.createImage("/twinker2.png");
						textImages[0]=Image.createImage("/text1.png");
						textImages[1]=Image.createImage("/text2.png");												
						percentageImage=Image.createImage("/percentage.png");
						arrowImage=Image.createImage("/arrow.png");						
						numbersImage=Image.createImage("/numbers.png");
						
					} catch (IOException ex) { System.out.println("Fehler beim Laden der Bilder."); }
					// Calculate the level.
					targetLevel=(byte) Math.abs(random.nextInt() % 100);
					// Calculate the toast.
					toastIndex = (byte) Math.abs(random.nextInt() % (toastMessages.length));
				
				
			break;
			// Result shown, play sound
			case 2: 
				// Play sound
				if(soundEnabled)
				{	if(targetLevel<50) lowSound.play(1);	else highSound.play(1); }
			break;
			// Prepare the toast lines.
			case 3: 
								// String, font, maxWidth
				toastLines=wrapText(toastMessages[toastIndex],font,120); toastStartY=getHeight()+(getHeight()/2)-((toastLines.size()*(font.getHeight()+2))/2);
			break;
			// End menu.
			case 4: break;
		}		
		
	}
	
	// Draw the main percentage.
	public void drawPercent(byte percent, Graphics g) {
		// Splits the number into tens and ones digits from its decimal text, so a single digit
		// gets tens 0 and 7 shows as 07, while 47 gives two=4 and one=7. Levels up to 33 draw fill
		// image 2, 34 to 66 draw image 1, and higher levels draw no fill overlay.
		String strPercent=new Integer(percent).toString();	
		byte one=0,two=0;
		
		if(strPercent.length()==1) {
			one=(byte) (strPercent.charAt(0)-48);
			two=0;
		}
		else {
			two=(byte) (strPercent.charAt(0)-48);
			one=(byte) (strPercent.charAt(1)-48);
		}
	
		// Draw the bottle fill for the current level
		if(percent<=33) g.drawImage(bottleImages[2],9,bubbleBaseY,Graphics.TOP|Graphics.LEFT);
		else if(percent>33 && percent<=66) g.drawImage(bottleImages[1],9,bubbleBaseY,Graphics.TOP|Graphics.LEFT);
	
		// Ten
		g.setClip(65,tensY,17,18);
		// The numbers strip is shifted left 17 pixels per digit under a 17-wide clip at x 65, so
		// only that digit's glyph shows; a tens digit of 4 draws the strip at x -3.
		g.drawImage(numbersImage,65-(17*two),tensY,Graphics.TOP|Graphics.LEFT);
		// One
		g.setClip(80,onesY,16,18);
		// The ones digit uses the same strip under a 16-wide clip at x 80; the clip is then
		// restored to the whole canvas so later drawing is not cut.
		g.drawImage(numbersImage,80-(17*one),onesY,Graphics.TOP|Graphics.LEFT);
		// Restore clip
		g.setClip(0,0,getWidth(),getHeight());
	}
 	
	// Wrap text.
	public static Vector wrapText(String str, Font font, int w){
	    	// Returns lines narrower than w pixels by first splitting the string into words at
	    	// spaces, then packing the words greedily into lines.
	    	Vector text = new Vector();
	    
		Vector words = new Vector();
		String word = "";
		for(int i=0;i<str.length();i++){
			// The last character ends the final word and is appended to it, since no space follows
			// it.
			if(str.charAt(i)==' '||i==str.length()-1){
				if(i==str.length()-1) word += str.charAt(i);
				// A word is stored only when characters were collected, so repeated spaces add no
				// empty words.
				if(word!=""){
					words.addElement(word);
					word = "";
				}
			}
			else{
				word += str.charAt(i);
			}
		}
		
		String line = "";
		for(int i=0;i<words.size();i++){
			// A word fits if the width of the line plus a space plus the word stays under w;
			// otherwise the line is stored and i-- retries the same word on an empty line.
			if(font.stringWidth(line+" ")+font.stringWidth((String) words.elementAt(i))<w){
				line += ((String) words.elementAt(i))+" ";
		     	}
		     	else{
		     		text.addElement(line.trim());
		     		line = "";
		     		i--;
		     	} 
		}
		// Keeps the final partial line; trim removes the trailing space that each added word
		// brought.
		if(line!="") text.addElement(line.trim());		
		return text;
    	}
    	
    	/**
    	 * Loads the background, scan and bubble images; a failed load prints a message and leaves
    	 * the remaining ones null.
    	 */
    	private void loadImages() {
    		// Load resources to memory
		try {
			bgImage=Image.createImage("/bg.png");
			waveImage=Image.createImage("/scanwaves.png");				
			scanlineImage=Image.createImage("/scanline.png");
			scanFigureImage=Image.createImage("/scanfig.png");
			diagramImages[0]=Image.createImage("/scandiagram1.png");
			diagramImages[1]=Image.createImage("/scandiagram2.png");
			diagramImages[2]=Image.createImage("/scandiagram3.png");
			// Create the bubble images
			for(byte i=0;i<5;i++) {
				bubbleImages[i]=Image.createImage("/bubble"+(i+1)+".png");
			}
		} catch (IOException ex) { System.out.println("Fehler beim Laden der Bilder."); }
    	}
    	
    	/**
    	 * Clears the result images so their memory can be reclaimed before the scan images are
    	 * reloaded.
    	 */
    	private void releaseImages() {
    		for(byte i=0;i<3;i++) {
    			bottleImages[i]=null;
    		}
    		twinkleImages[0]=null;
		twinkleImages[1]=null;
		textImages[0]=null;
		textImages[1]=null;
		percentageImage=null;
		arrowImage=null;
		numbersImage=null;
		System.gc();
    	}
}
