/*
 * Drives one AlkoSensor MIDlet, run by MicroEmulator's headless host, through its menu, forms,
 * scan and exit by sending raw key codes to its display, then checks helper rules directly. JUnit
 * runs the methods in name order, so job01 to job10 form one session where each job starts on the
 * screen the previous one left, and the rule tests run after them. The shared state is the
 * captured standard output, the MIDlet and the first menu. The Screen class is a Graphics that
 * records each drawString and drawImage call, and screen() paints the current canvas into a new
 * one so tests can read what is shown. Every wait polls every 20 ms for up to 30 s.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltelin.menu.MenuCanvas;
import com.caltelin.menu.MenuException;
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of the app, in the order a user meets them, on one MIDlet started by MicroEmulator's
 * headless host and driven through its display; then the rules they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlkoSensorTest {

	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static AlkoSensor midlet;
	/**
	 * Kept so job07 can tell a newly built menu from this first one.
	 */
	private static MenuCanvas firstMenu;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The speaker stand-in prints a line for each sound.
		System.setOut(new PrintStream(out, true));
		// Starts the host on a resizable 128 by 128 device with the AlkoSensor MIDlet; the MIDlet
		// is current once main returns.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "128", "128", "AlkoSensor"});
		midlet = (AlkoSensor) MIDletBridge.getCurrentMIDlet();
	}

	@Test
	public void job01StartSlidesTheTitleDownThenShowsTheMenu() throws Exception {
		await("the menu", () -> current() instanceof MenuCanvas);
		firstMenu = (MenuCanvas) current();
		Screen sliding = screen();
		assertEquals(1, sliding.images.size());
		// While sliding, only the title is drawn, and it sits above the top edge.
		assertTrue(sliding.ys.get(0) < 0);
		// Six images are the title plus five slot icons; the one string is the selected slot's
		// label.
		await("five icons under the title", () -> screen().images.size() == 6);
		assertEquals(List.of("Start"), screen().strings);
	}

	@Test
	public void job02MovingWrapsAtBothEnds() throws Exception {
		// Traced from Start, -4, -2 and KEY_NUM6 each step forward and -3, -1 and KEY_NUM4 each
		// step back, through Start, Sound is on, Instructions, Info, Exit; forward from Exit gives
		// Start and back from Start gives Exit.
		key(-4);
		awaitLabel("Sound is on");
		key(-2);
		awaitLabel("Instructions");
		key(Canvas.KEY_NUM6);
		awaitLabel("Info");
		key(-4);
		awaitLabel("Exit");
		key(-4);
		awaitLabel("Start");
		key(-3);
		awaitLabel("Exit");
		key(-1);
		awaitLabel("Info");
		key(Canvas.KEY_NUM4);
		awaitLabel("Instructions");
	}

	@Test
	public void job03InstructionsFormGoesBack() throws Exception {
		// Job02 ended on Instructions, so select (-5) opens that slot's form.
		showFormAndGoBack("Alko Sensor - INSTRUCTIONS", "Just point your mobile", "Instructions");
	}

	@Test
	public void job04InfoFormGoesBack() throws Exception {
		key(-4);
		awaitLabel("Info");
		showFormAndGoBack("Alko Sensor - INFO", "Alko Sensor (c) 2002", "Info");
	}

	@Test
	public void job05SoundOffShowsItsIconAndScansSilently() throws Exception {
		// From Info, two steps back reach the sound slot.
		key(-3);
		key(-3);
		awaitLabel("Sound is on");
		key(-5);
		awaitLabel("Sound is off");
		Screen menu = screen();
		// The off icon is drawn last, over the second slot's icon.
		assertEquals(7, menu.images.size());
		// Index 2 is the second slot's icon, after the title at 0 and the first icon at 1.
		assertEquals(menu.xs.get(2), menu.xs.get(6));
		key(-3);
		awaitLabel("Start");
		int plays = plays();
		// The play count taken before selecting must still match once the scan reaches its end
		// menu.
		key(-5);
		runScanToEndMenu();
		assertEquals(plays, plays());
	}

	@Test
	public void job06NewStartsAnotherScan() throws Exception {
		ScanCanvas canvas = (ScanCanvas) current();
		// On the end menu -6 resets the same canvas to state 0 rather than building a new one.
		key(-6);
		await("a new scan", () -> state(canvas) == 0);
		assertSame(canvas, current());
		runScanToEndMenu();
	}

	@Test
	public void job07EndGoesBackToAFreshMenu() throws Exception {
		// -7 on the end menu replaces the scan with a new MenuCanvas.
		key(-7);
		await("a fresh menu", () -> current() instanceof MenuCanvas && current() != firstMenu);
	}

	@Test
	public void job08AnyKeySkipsTheSlide() throws Exception {
		MenuCanvas menu = (MenuCanvas) current();
		// The fresh menu is still sliding, so no label is drawn yet.
		assertTrue(screen().strings.isEmpty());
		key(Canvas.KEY_NUM0);
		awaitLabel("Start");
		// The label shows while scrollY is still negative, so the slide was cut short.
		assertTrue(((Number) get(menu, "scrollY")).intValue() < 0);
	}

	@Test
	public void job09ScanShowsALevelThenAToast() throws Exception {
		MenuCanvas menu = (MenuCanvas) current();
		int plays = plays();
		key(-5);
		await("the scan", () -> current() instanceof ScanCanvas);
		Thread menuThread = (Thread) get(menu, "thread");
		// Reads the menu's private thread and waits up to 2 s for it to finish.
		menuThread.join(2000);
		assertFalse("the menu stops", menuThread.isAlive());
		ScanCanvas canvas = (ScanCanvas) current();
		await("the scan sound", () -> plays() == plays + 1);
		assertLastPlayed("scanSound", 0);
		// The scan sound uses loop 0, the result sound loop 1, so the last line ending in "loop 1"
		// marks the result.
		await("the result sound", () -> lastPlay().endsWith("loop 1"));
		assertEquals(2, state(canvas));
		int level = ((Number) get(canvas, "targetLevel")).intValue();
		assertTrue(level >= 0 && level <= 99);
		// Levels below 50 give the low sound, 50 and above the high one.
		assertLastPlayed(level < 50 ? "lowSound" : "highSound", 1);
		Screen result = screen();
		Image numbers = (Image) get(ScanCanvas.class, "numbersImage");
		int tens = result.images.indexOf(numbers);
		// The strip of 17 px glyphs is shifted left by the digit under each clip.
		assertEquals(level, (65 - result.xs.get(tens)) / 17 * 10 + (80 - result.xs.get(tens + 1)) / 17);
		Image[] bottles = (Image[]) get(ScanCanvas.class, "bottleImages");
		// Bottle 2 shows for levels up to 33 and bottle 1 for 34 to 66.
		assertEquals(level <= 33, result.images.contains(bottles[2]));
		assertEquals(level > 33 && level <= 66, result.images.contains(bottles[1]));
		Image arrow = (Image) get(ScanCanvas.class, "arrowImage");
		await("the arrow blinks on", () -> screen().images.contains(arrow));
		await("the arrow blinks off", () -> !screen().images.contains(arrow));
		key(Canvas.KEY_NUM0);
		await("the scroll-out", () -> state(canvas) == 3);
		int top = 0;
		// Samples the screen every 20 ms during state 3 and keeps the highest position bottle 0
		// reaches.
		while (state(canvas) == 3) {
			Screen s = screen();
			int bottle = s.images.indexOf(bottles[0]);
			if (bottle >= 0) top = Math.min(top, s.ys.get(bottle));
			Thread.sleep(20);
		}
		assertTrue("the bottle slides off the top edge", top < 0);
		await("the end menu", () -> state(canvas) == 4);
		List<String> strings = screen().strings;
		assertTrue(strings.size() > 2);
		// The end menu's last two strings are its commands; strings before them come from the
		// result text.
		assertEquals(List.of("New", "End"), strings.subList(strings.size() - 2, strings.size()));
	}

	@Test
	public void job10ExitEndsTheMidlet() throws Exception {
		key(-7);
		await("a fresh menu", () -> current() instanceof MenuCanvas);
		// Skips the new menu's slide so the back step from Start lands on Exit.
		key(Canvas.KEY_NUM0);
		key(-3);
		awaitLabel("Exit");
		key(-5);
		// Once the MIDlet ends, the bridge no longer returns it as current.
		await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void ruleWrapTextKeepsEveryWordOnLinesNarrowerThanTheWidth() {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		String text = "There are several good reasons for drinking, and one has just entered my head: a";
		Vector lines = ScanCanvas.wrapText(text, font, 120);
		assertTrue(lines.size() > 2);
		for (Object line : lines) {
			assertTrue(line + " fits", font.stringWidth((String) line) < 120);
		}
		// Joining with single spaces gives back the text, so wrapping neither drops nor splits a
		// word.
		assertEquals(text, String.join(" ", lines));
	}

	@Test
	public void ruleMenuFormsNeedTheBackCommandFirst() throws Exception {
		MenuCanvas menu = new MenuCanvas(midlet);
		try {
			// Both form setters throw MenuException until a back command label is set.
			menu.setInfo("title", "info", 4);
			fail("setInfo before setBackCommand");
		} catch (MenuException expected) {
		}
		try {
			menu.setHelp("title", "help", 3);
			fail("setHelp before setBackCommand");
		} catch (MenuException expected) {
		}
		menu.setBackCommand("Zurück");
		menu.setInfo("title", "info", 4);
		menu.setHelp("title", "help", 3);
	}

	@Test
	public void ruleBubbleRisesAndRestartsAtItsStartHeight() {
		Bubble bubble = new Bubble(5, 10, 4, 0, null);
		Screen screen = new Screen();
		for (int i = 0; i < 3; i++) {
			bubble.move();
			bubble.draw(screen);
		}
		// With these arguments the drawn y goes 6 then 2, then returns to 10 instead of going on
		// upward.
		assertEquals(List.of(6, 2, 10), screen.ys);
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	private static Displayable current() {
		return display().getCurrent();
	}

	private static void key(int keyCode) {
		display().keyPressed(keyCode);
	}

	private static int state(ScanCanvas canvas) {
		return ((Number) get(canvas, "screenState")).intValue();
	}

	private static int plays() {
		// Limit -1 keeps trailing empty pieces, so the piece count is always one more than the
		// number of markers.
		return out.toString().split("Sound: play", -1).length - 1;
	}

	private static String lastPlay() {
		String printed = out.toString();
		// Cuts from the last marker to the first line break of any kind.
		return printed.substring(printed.lastIndexOf("Sound: play")).split("\\R")[0];
	}

	/** Plays the named sound of the scan again, and checks that it is the one played last. */
	private static void assertLastPlayed(String sound, int loop) {
		// Replaying prints a new line; if it equals the earlier one, both the tone data and the
		// loop match.
		String played = lastPlay();
		((Sound) get(ScanCanvas.class, sound)).play(loop);
		assertEquals(lastPlay(), played);
	}

	private static void runScanToEndMenu() throws Exception {
		await("the scan", () -> current() instanceof ScanCanvas);
		ScanCanvas canvas = (ScanCanvas) current();
		await("the result", () -> state(canvas) == 2);
		key(Canvas.KEY_NUM0);
		await("the end menu", () -> state(canvas) == 4);
	}

	/** Selects the slot that shows a form, checks it, and goes back with its "Zurück" command. */
	private static void showFormAndGoBack(String title, String textStart, String label) throws Exception {
		key(-5);
		await("a form", () -> current() instanceof Form);
		Form form = (Form) current();
		assertEquals(title, form.getTitle());
		assertTrue(((StringItem) form.get(0)).getText().startsWith(textStart));
		// getCommands is not public, so it is reached by reflection; the first command is taken as
		// the back command.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command back = (Command) ((Vector) commands.invoke(form)).firstElement();
		assertEquals("Zurück", back.getLabel());
		// Fires the command through the display as a user would, then waits for the menu to show
		// that slot again.
		display().commandAction(back, form);
		awaitLabel(label);
	}

	private static void awaitLabel(String label) throws Exception {
		await("the label " + label, () -> current() instanceof MenuCanvas && screen().strings.equals(List.of(label)));
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			// Fails with the named condition once 30 s pass without it holding.
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Reads a private field, of an object or, given a class, a static one. */
	private static Object get(Object owner, String name) {
		try {
			// A Class owner selects a static field of that class; any other owner selects a field
			// of its own class.
			Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			// A null receiver reads a static field.
			return field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What the current canvas shows: the strings and images its paint draws. */
	private static Screen screen() {
		Screen screen = new Screen();
		Displayable canvas = current();
		// Anything that is not a MenuCanvas is cast to ScanCanvas; paint runs on the test thread,
		// not the display's.
		if (canvas instanceof MenuCanvas) {
			((MenuCanvas) canvas).paint(screen);
		} else {
			((ScanCanvas) canvas).paint(screen);
		}
		return screen;
	}

	/**
	 * Records only image positions, not string positions; the other drawing calls are no-ops so
	 * paint can run without a real surface.
	 */
	private static class Screen extends Graphics {
		final List<String> strings = new ArrayList<>();
		final List<Image> images = new ArrayList<>();
		final List<Integer> xs = new ArrayList<>();
		final List<Integer> ys = new ArrayList<>();

		@Override
		public void drawString(String s, int x, int y, int anchor) {
			strings.add(s);
		}

		@Override
		public void drawImage(Image image, int x, int y, int anchor) {
			images.add(image);
			xs.add(x);
			ys.add(y);
		}

		@Override
		public void setColor(int rgb) {
		}

		@Override
		public void setFont(Font font) {
		}

		@Override
		public void setClip(int x, int y, int width, int height) {
		}

		@Override
		public void fillRect(int x, int y, int width, int height) {
		}

		@Override
		public void drawRect(int x, int y, int width, int height) {
		}
	}
}
