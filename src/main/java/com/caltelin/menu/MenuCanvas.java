/*
 * Implements a full-screen menu that draws a row of icons along the bottom of the screen, centres
 * the selected icon's label above them, and can draw a background image that may slide in from one
 * edge. Configuration runs in a fixed order: setBackCommand must come before setInfo and setHelp,
 * and setFont should come before setIcons, which derives its layout from the current font and
 * canvas size. start shows the canvas and launches a thread whose run loop moves the slide-in
 * animation one pixel at a time. Key presses move the selection, call the MenuListener or show the
 * info or help form, and that form's back command returns to the canvas.
 */
package com.caltelin.menu;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public class MenuCanvas extends FullCanvas implements CommandListener, Runnable {

	private MenuListener listener;

	private Display display;

	private Thread thread = null;

	// volatile so that run() sees the false set by stop() and leaves its loop.
	private volatile boolean running = false;

	/**
	 * Keeps the last exception that was thrown, so it can be read after the throw.
	 */
	private MenuException MenuError = null;

	private int reservedR = 0;

	private boolean started = false;

	private boolean hasBackground = false;

	private Image background = null;

	private int backgroundX = 0;

	private int backgroundY = 0;

	private int backgroundColor = 0x00FFFFFF;

	private Image spareImage = null;

	private boolean helpShown = false;

	private int reservedK = 0;

	private int reservedA = 0;

	private boolean iconsLoaded = false;

	private Image[] icons = null;

	private Font font = null;

	private String[] iconLabels = null;

	private String toggleLabel = null;

	private int labelY = 0;

	private int iconCount = 0;

	private int iconY = 0;

	private int iconSpacing = 0;

	private int iconHeight = 0;

	private int padding = 0;

	private int selectedIndex = 0;

	private boolean toggleShown = false;

	private Image toggleImage = null;

	/**
	 * Zero-based slot of the sound toggle icon; it is -1 until setToggleImage is called.
	 */
	private int toggleIndex = -1;

	private boolean soundOn = true;

	private int highlightColor = 0;

	private int borderColor = 0;

	private Command backCommand;

	/**
	 * Set by setBackCommand; setInfo and setHelp refuse to build their forms until it is true.
	 */
	private boolean commandReady = false;

	private Form infoForm;

	private StringItem infoItem;

	private String infoText = "";

	/**
	 * Like helpIndex, actionIndex and backIndex, this is a zero-based slot compared against
	 * selectedIndex, and it stays -1 until its setter is called.
	 */
	private int infoIndex = -1;

	private Form helpForm;

	private StringItem helpItem;

	private String helpText = "";

	private int helpIndex = -1;

	private int actionIndex = -1;

	private int backIndex = -1;

	private boolean scrolling = false;

	/**
	 * Delay in milliseconds between one-pixel scroll steps, not the total length of the animation.
	 */
	private long scrollDuration = 0;

	private long scrollStart = 0;

	private long scrollNow = 0;

	private int scrollX = 0;

	private int scrollY = 0;

	private int scrollDirection = -1;

	public static final int UP = 1;

	public static final int DOWN = 2;

	public static final int LEFT = 3;

	public static final int RIGHT = 4;

	public MenuCanvas(MenuListener listener) {
		this.listener = listener;
		this.font = Font.getDefaultFont();
	}

	public void loadBackground(String imgName, int imgX, int imgY) throws MenuException {
		try {
			background = Image.createImage(imgName);
			backgroundX = imgX;
			backgroundY = imgY;
			hasBackground = true;
		} catch (IOException ex) {
			MenuError = new MenuException("error loading background image");
			throw MenuError;
		}
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setIcons(String[] iconNames, String[] labels, int width, int height) throws MenuException {
		int imageCount = iconNames.length;
		iconLabels = labels;
		icons = new Image[imageCount];
		try {
			iconCount = imageCount;
			iconSpacing = width;
			iconHeight = height;
			// Places the icons at the bottom with one pixel spare; for example, a canvas 208 high
			// with icons 30 high gives iconY = 177.
			iconY = getHeight() - height - 1;
			// labelY höhe der Schriftart + einen Pixel anfügen drüber
			labelY = iconY - font.getHeight() - 1;
			for (int i = 0; i < imageCount; i++) {
				icons[i] = Image.createImage(iconNames[i]);
			}
			// Spreads the leftover width into equal gaps before, between and after the icons. With
			// width 176 and four icons 32 wide, (176 - 128) / 5 = 9, so the icons sit at x = 9,
			// 50, 91 and 132. Integer division leaves the remainder on the right.
			padding = getWidth() - (width * imageCount);
			padding = padding / (imageCount + 1);
			iconsLoaded = true;
		} catch (IOException ex) {
			MenuError = new MenuException("error loading icon images");
			throw MenuError;
		} catch (NullPointerException npe) {
			MenuError = new MenuException("error nullpointer");
			throw MenuError;
		}
	}

	public void setIconY(int y) {
		iconY = y;
	}

	public void setLabelY(int y) {
		labelY = y;
	}

	public void setInfo(String appName, String infoString, int iconPos) throws MenuException {
		if (!commandReady) {
			MenuError = new MenuException("error - setBackCommand(String backString) has to be called before setInfo(String appName,String infoString,int infoPos)");
			throw MenuError;
		}
		infoText = infoString;
		// iconPos counts from 1, so the value is stored zero-based to match selectedIndex.
		infoIndex = iconPos - 1;
		infoForm = new Form(appName);
		infoItem = new StringItem("", infoString);
		infoForm.append(infoItem);
		infoForm.addCommand(backCommand);
		infoForm.setCommandListener(this);
	}

	public void setHelp(String appName, String helpString, int iconPos) throws MenuException {
		if (!commandReady) {
			MenuError = new MenuException("error - setBackCommand(String backString) has to be called before setHelp(String appName,String helpString,int helpPos)");
			throw MenuError;
		}
		helpText = helpString;
		helpIndex = iconPos - 1;
		helpForm = new Form(appName);
		helpItem = new StringItem("", helpString);
		helpForm.append(helpItem);
		helpForm.addCommand(backCommand);
		helpForm.setCommandListener(this);
	}

	public void setBackCommand(String backString) {
		backCommand = new Command(backString, Command.BACK, 0);
		commandReady = true;
	}

	public void setActionIndex(int toggleActionPos) {
		actionIndex = toggleActionPos - 1;
	}

	public void setBackIndex(int toggleBackPos) {
		backIndex = toggleBackPos - 1;
	}

	/**
	 * 
	 * @param direction
	 *            MenuCanvas.UP, MenuCanvas.DOWN, MenuCanvas.LEFT,
	 *            MenuCanvas.RIGHT
	 * @param speed
	 *            milliseconds
	 */
	public void startScroll(int direction, long speed) {
		// Starts the background one full screen away on the side it slides in from. For example,
		// UP puts it at y = getHeight(), and run then moves it up to backgroundY.
		scrolling = true;
		scrollDuration = speed;
		switch (direction) {
		case UP:
			scrollX = 0;
			scrollY = getHeight();
			break;
		case DOWN:
			scrollX = 0;
			scrollY = 0 - getHeight();
			break;
		case LEFT:
			scrollX = getWidth();
			scrollY = 0;
			break;
		case RIGHT:
			scrollX = 0 - getWidth();
			scrollY = 0;
			break;
		default:
			break;
		}
		scrollDirection = direction;
	}

	public void setToggleImage(String offImg, String toggleLabel, int togglePos) throws MenuException {
		this.toggleLabel = toggleLabel;
		try {
			toggleIndex = togglePos - 1;
			toggleImage = Image.createImage(offImg);
		} catch (IOException ex) {
			MenuError = new MenuException("error loading sound off image");
			throw MenuError;
		}
	}

	public void start(Display display) {
		started = true;
		this.display = display;
		display.setCurrent(this);
		thread = new Thread(this);
		running = true;
		// Resets the timer so that the first scroll step waits a full scrollDuration after the
		// canvas is shown.
		scrollStart = System.currentTimeMillis();
		thread.start();
	}

	/**
	 * Clearing running ends the run loop, and clearing started makes paint draw only the
	 * background colour.
	 */
	public void stop() {
		hasBackground = false;
		helpShown = false;
		iconsLoaded = false;
		toggleShown = false;
		started = false;
		background = null;
		icons = null;
		toggleImage = null;
		running = false;
	}

	public void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.setFont(font);
		if (started) {
			if (scrolling) {
				// While scrolling, paint draws only the moving background and leaves out icons and
				// labels.
				g.drawImage(background, scrollX, scrollY, 0);
			} else {
				if (hasBackground) {
					g.drawImage(background, backgroundX, backgroundY, 0);
				}
				if (iconsLoaded) {
					for (int i = 0; i < iconCount; i++) {
						// Slot x = padding * (i + 1) + iconSpacing * i. The toggle overlay and the
						// selection border reuse this formula.
						g.drawImage(icons[i], padding * (i + 1) + iconSpacing * i, iconY, 0);
					}
					if (toggleShown) {
						// The off image is drawn over the toggle icon's slot only while the sound
						// is off.
						if (!soundOn) {
							g.drawImage(toggleImage, padding * (toggleIndex + 1) + iconSpacing * toggleIndex, iconY, 0);
						}
					}
					g.setColor(borderColor);
					// Shifts the rectangle up and left by one pixel so that it frames the icon
					// instead of covering its top and left edges.
					g.drawRect(padding * (selectedIndex + 1) + iconSpacing * selectedIndex - 1, iconY - 1, iconSpacing, iconHeight);
					g.setColor(highlightColor);
					// The toggle icon shows its own label while the sound is on and toggleLabel
					// while it is off.
					if (selectedIndex == toggleIndex) {
						if (soundOn) {
							g.drawString(iconLabels[selectedIndex], getWidth() / 2 - font.stringWidth(iconLabels[selectedIndex]) / 2, labelY, 0);
						} else {
							g.drawString(toggleLabel, getWidth() / 2 - font.stringWidth(toggleLabel) / 2, labelY, 0);
						}
					} else {
						g.drawString(iconLabels[selectedIndex], getWidth() / 2 - font.stringWidth(iconLabels[selectedIndex]) / 2, labelY, 0);
					}
				}
			}
		}
	}

	public void run() {
		// Busy-polls the clock. Each time scrollDuration has passed, it moves the background one
		// pixel toward its resting place. For example, UP with a height of 208, backgroundY 0 and
		// 5 ms gives about 208 steps, or roughly one second.
		while (running) {
			if (scrolling) {
				scrollNow = System.currentTimeMillis();
				if (scrollNow - scrollStart >= scrollDuration) {
					switch (scrollDirection) {
					case UP:
						// When the resting coordinate is reached, scrolling is switched off, and
						// the repaint then draws the full menu.
						if (scrollY <= backgroundY) {
							scrolling = false;
							repaint();
						} else {
							scrollY--;
							repaint();
						}
						break;
					case DOWN:
						if (scrollY >= backgroundY) {
							scrolling = false;
							repaint();
						} else {
							scrollY++;
							repaint();
						}
						break;
					case LEFT:
						if (scrollX <= backgroundX) {
							scrolling = false;
							repaint();
						} else {
							scrollX--;
							repaint();
						}
						break;
					case RIGHT:
						if (scrollX >= backgroundX) {
							scrolling = false;
							repaint();
						} else {
							scrollX++;
							repaint();
						}
						break;
					default:
						break;
					}
					// Restarts the interval after every step, so the delay is measured per pixel.
					scrollStart = System.currentTimeMillis();
				}
			}
		}
	}

	protected void keyPressed(int keyCode) {
		// Any key during the animation skips it, and the key is not otherwise handled.
		if (scrolling) {
			scrolling = false;
			repaint();
		} else {
			switch (keyCode) {
			case -10:
			case -7:
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				// These checks are independent, so a slot given several roles fires each of them
				// in this order. If actionIndex equals toggleIndex, onToggle receives soundOn
				// before it flips.
				if (actionIndex == selectedIndex) {
					listener.onToggle(soundOn);
				}
				if (backIndex == selectedIndex) {
					listener.onBack();
				}
				if (infoIndex == selectedIndex) {
					display.setCurrent(infoForm);
				}
				if (helpIndex == selectedIndex) {
					display.setCurrent(helpForm);
				}
				if (toggleIndex == selectedIndex) {
					// Flips the sound state. The off image is drawn only while the sound is off.
					soundOn = !soundOn;
					if (soundOn) {
						toggleShown = false;
					} else {
						toggleShown = true;
					}
				}
				break;
			case -4: // right
			case -2: // down
			case Canvas.KEY_NUM6:
				selectedIndex++;
				// Wraps around; with four icons, moving past slot 3 returns to slot 0.
				if (selectedIndex > iconCount - 1) {
					selectedIndex = 0;
				}
				break;
			case -3: // left
			case -1: // up
			case Canvas.KEY_NUM4:
				selectedIndex--;
				// Wraps backward from slot 0 to the last icon.
				if (selectedIndex < 0) {
					selectedIndex = iconCount - 1;
				}
				break;
			default:
				break;
			}
			// Repaints after every key, even an ignored one, so that the selection and toggle
			// changes appear.
			repaint();
		}
	}

	protected void keyReleased(int keyCode) {
	}

	public void commandAction(Command cmd, Displayable s) {
		// The info and help forms share backCommand, so either one returns to this canvas.
		if (cmd == backCommand) {
			display.setCurrent(this);
		}
	}

}
