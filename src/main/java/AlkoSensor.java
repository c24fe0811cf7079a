import com.caltelin.menu.MenuCanvas;
import com.caltelin.menu.MenuException;
import com.caltelin.menu.MenuListener;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet whose menu callbacks switch between the menu and the scanner canvas: onBack leaves
 * through the end screen and onToggle starts the scan.
 */
public class AlkoSensor extends MIDlet implements MenuListener  {
	
	private Display display;
	private ScanCanvas canvas;
	private MenuCanvas menu;
	// Paths to the menu icons.
	private String[] icons;
	// Names of the menu entries
	private String[] entries;
	
		/**
		 * Rebuilt on every startApp and onBack call, so it holds only the settings passed for the
		 * last screen.
		 */
		static Hashtable vservConfigHashTable = null;
	
	
	// Initializes the menu.
	public void VSERV_BCI_orgApp_Start_001() {
		// Needs VSERV_BCI_orgApp_Start_000 to have run first, since icons, entries and display are
		// only assigned there.
		menu=new MenuCanvas(this);

		try {
			
			// Load a background image for this Menu
			menu.loadBackground("/title.png", 0, 0);
			// Start scrolling the background
			menu.startScroll(MenuCanvas.DOWN, 10);
			// Load the icons
			menu.setIcons(icons,entries,13,13);			
			// Set the sound image.
			menu.setToggleImage("/iconsoundoff.png", "Sound is off", 2);
						
			// Set pop-up menu entry.
			menu.setBackCommand("Zurück");
			menu.setInfo("Alko Sensor - INFO","Alko Sensor (c) 2002 by Acme Studio. Visit www.acme-studio.example for more Information! All Rights on idea, code and artwork reserved.",4);
			menu.setHelp("Alko Sensor - INSTRUCTIONS","Just point your mobile on the target person and start the Alko Sensor. It analyzes the target person's body levels and tells you, how much alcohol can still be filled into that person! In addition you will get fine drinking toasts to motivate further consumption...",3);
			
			// Set index of the action.
			menu.setActionIndex(1);
			// Set index of the back option.
			menu.setBackIndex(5);
			
			// Icons: y=112.
			menu.setIconY(112);
			// Label: y=2.
			menu.setLabelY(2);
			// Our own font	
			Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);			
			menu.setFont(labelFont);			
			
			// Start the menu.
			menu.start(display);
		
		} catch (MenuException err) {
			// A MenuException is only printed, and no other screen is set here.
			System.out.println(err.getMessage());
		}		
		
		}

	// Leave the application through the end screen.
	public void onBack() {

		vservConfigHashTable = new Hashtable();
          vservConfigHashTable.put("showAt", "both");
		 vservConfigHashTable.put("appId_end", "1029");
          vservConfigHashTable.put("categoryId", "23");
      vservConfigHashTable.put("viewMandatory_end", "true");
	  (new VSERV_BCI_CLASS_000(this, vservConfigHashTable)).showAtEnd();
	}

	// Start the scanner with the chosen sound setting.
	public void onToggle(boolean toggle) {
		// The menu is stopped and dropped before the canvas and its images are created, so the
		// menu's memory can be reclaimed first.
		menu.stop();
		menu=null;
		System.gc();
		// A 40 ms frame delay gives at most 25 frames per second.
		canvas=new ScanCanvas(this, 40);
		canvas.setSoundEnabled(toggle);
		// reset must come before startThread because it sets screenState to 0 and loads the images
		// that the loop and paint use.
		canvas.reset();
		display.setCurrent(canvas);
		canvas.startThread();
	}
	
	public void pauseApp(){
	
	}
	
	public void destroyApp(boolean optional){
	
	}
	
	// Initialize all resources.
	public void VSERV_BCI_orgApp_Start_000() {
		// Paths to the menu icons.
		icons = new String[] { 
				"/iconplay.png",
				"/iconsoundon.png",
				"/iconhelp.png",
				"/iconinfo.png",
				"/iconexit.png"
		};
		// Names of the menu entries
		entries = new String[] {
				"Start",
				"Sound is on",
				"Instructions",
				"Info",
				"Exit"
		};
		
		display=Display.getDisplay(this);
	}

	// Alternative Entry point.
	public void restartApp() {
		// Drops the finished canvas so the start sequence runs again from scratch.
		canvas=null;
		startApp();
	}

	// Entry point.
	protected void startApp() {
		// These are the same settings as in onBack, but with the _start keys.
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("showAt", "both");
		vservConfigHashTable.put("appId_start", "1029");
		vservConfigHashTable.put("categoryId", "23");
		vservConfigHashTable.put("viewMandatory_start", "true");
		(new VSERV_BCI_CLASS_000(this, vservConfigHashTable)).showAtStart();

	}	
}
