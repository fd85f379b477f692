/*
 * The main screen that MojMidlet shows and returns to. A timer runs CheckTask (keys), UpdateTask
 * (menu scrolling, beat counter, stopwatch) and RefreshTask (drawing) while the canvas is shown.
 * The main menu is a wheel: CircularWindow picks the items around the selected one and
 * EllipseProfile gives the curve they are laid along. It opens the pulse meter, the heart rate,
 * Rockport and trainer screens, and MojMidlet's settings, help and about forms.
 */
package unnamed;

import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import com.zaldedor.MojMidlet;

public final class GameCore extends GameCanvas {

	public static final String[] MENU_ITEMS = { "Measure Pulse", "Heart Rate", "Rockport", "Trainer",
			"Settings", "Help", "About", "Exit" };
	private static final int MENU = 0, PULSE = 1, HEART_RATE = 2, ROCKPORT = 3, TRAINER = 4;
	/** kilograms in a pound, the weight factor when the weight is kept in pounds */
	private static final double POUND = 0.4536;
	private static final int DIGIT_SIZE = 6;

	/**
	 * True while the canvas is hidden, so the timer tasks skip their work.
	 */
	public boolean paused = true;

	public GameCore(MojMidlet midlet) {
		super(false);
		this.midlet = midlet;
		timer.schedule(new CheckTask(this), 0, 20);
		timer.schedule(new UpdateTask(this), 0, 40);
		timer.schedule(new RefreshTask(this), 0, 40);
	}

	protected final void showNotify() {
		paused = false;
	}

	protected final void hideNotify() {
		paused = true;
	}

	protected final synchronized void keyPressed(int keyCode) {
		pressedKey = keyCode;
		pressedAt = System.currentTimeMillis();
	}

	/**
	 * Back to the main menu, dropping any measurement or stopwatch in progress.
	 */
	public final void resetGame() {
		screen = MENU;
		lines = null;
		beats = 0;
		startTime = 0;
		scroll = 0;
	}

	/**
	 * Handles the last key pressed on the current screen.
	 */
	public final synchronized void check() {
		int key = pressedKey;
		long at = pressedAt;
		pressedKey = 0;
		if (key == 0) {
			return;
		}
		int action = getGameAction(key);
		if (screen == MENU) {
			if (action == UP || action == DOWN) {
				int step = action == UP ? -1 : 1;
				selected = (selected + step + MENU_ITEMS.length) % MENU_ITEMS.length;
				scroll = step * (getHeight() / 5);
			} else if (action == FIRE) {
				open();
			}
		} else if (screen == PULSE && (action == FIRE || (key >= KEY_NUM0 && key <= KEY_NUM9))) {
			beat(at);
		} else if (screen == ROCKPORT && action == FIRE) {
			if (startTime == 0) {
				startTime = at;
			} else {
				long time = at - startTime;
				startTime = 0;
				midlet.display.setCurrent(midlet.showTimeAlert("Rockport", "Your time: " + clock(time).replace('.', ':'),
						AlertType.INFO, time));
			}
		} else {
			resetGame();
		}
	}

	/**
	 * Eases the menu wheel into place and renders the beat counter or the stopwatch in large digits.
	 */
	public final void update() {
		scroll = scroll * 2 / 3;
		String text = null;
		if (screen == PULSE && beats > 0) {
			text = String.valueOf(beats);
		} else if (screen == ROCKPORT && startTime != 0) {
			text = clock(System.currentTimeMillis() - startTime);
		}
		if (text == null) {
			digits = null;
		} else if (digits == null || !text.equals(digitText)) {
			digits = renderer.renderDigits(text, DIGIT_SIZE);
		}
		digitText = text;
	}

	/**
	 * Draws the current screen.
	 */
	public final void refresh() {
		Graphics g = getGraphics();
		int w = getWidth(), h = getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xFFFFFF);
		if (screen == MENU) {
			drawMenu(g, w, h);
		} else {
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
			for (int i = 0; lines != null && i < lines.length; ++i) {
				g.drawString(lines[i], 4, 4 + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			Image image = digits;
			if (image != null) {
				g.drawImage(image, w / 2, h - 8, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
		flushGraphics();
	}

	private void drawMenu(Graphics g, int w, int h) {
		int half = h / 2;
		if (profile == null || profile.length != half) {
			profile = new EllipseProfile().computeProfile(w / 3, half);
		}
		// While the wheel moves down the window takes one more item above, otherwise one below.
		int offset = scroll > 0 ? 1 : 0;
		int[] items = menuWindow.windowIndices(selected, offset);
		for (int i = 0; i < items.length; ++i) {
			int y = half + (i - 2 - offset) * (h / 5) + scroll;
			if (y < 0 || y >= h) {
				continue;
			}
			boolean current = items[i] == selected && scroll == 0;
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, current ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
					current ? Font.SIZE_LARGE : Font.SIZE_SMALL);
			g.setFont(font);
			g.setColor(current ? 0xFFFFFF : 0x909090);
			int x = profile[Math.min(y < half ? y : h - 1 - y, half - 1)];
			g.drawString(MENU_ITEMS[items[i]], x + 4, y - font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		}
	}

	private void open() {
		switch (selected) {
		case 0:
			screen = PULSE;
			lines = new String[] { "Measure Pulse", "", "Feel your pulse and", "press fire or a number",
					"key at each beat.", "Counting " + midlet.userSettings.beatsToCount + " beats." };
			break;
		case 1:
			screen = HEART_RATE;
			lines = heartRateLines();
			break;
		case 2:
			screen = ROCKPORT;
			lines = rockportLines();
			break;
		case 3:
			screen = TRAINER;
			lines = trainerLines();
			break;
		case 4:
			midlet.display.setCurrent(midlet.settingsForm);
			break;
		case 5:
			midlet.display.setCurrent(midlet.helpForm);
			break;
		case 6:
			midlet.display.setCurrent(midlet.aboutForm);
			break;
		default:
			timer.cancel();
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Counts a beat pressed at the given time; the first beat starts the clock, and once
	 * beatsToCount beats are in, the pulse goes to MojMidlet's warning alert.
	 */
	private void beat(long at) {
		if (beats++ == 0) {
			firstBeat = at;
		}
		if (beats >= midlet.userSettings.beatsToCount && beats > 1) {
			long elapsed = at - firstBeat;
			int pulse = (int) (((beats - 1) * 60000L + elapsed / 2) / elapsed);
			beats = 0;
			midlet.display.setCurrent(midlet.showWarningAlert("Pulse", pulse + " BPM", AlertType.INFO, pulse));
		}
	}

	private static String clock(long timeInMs) {
		long seconds = timeInMs / 1000 % 60;
		return timeInMs / 60000 + (seconds < 10 ? ".0" : ".") + seconds;
	}

	private int age() {
		return Calendar.getInstance().get(Calendar.YEAR) - midlet.userSettings.year;
	}

	/**
	 * @return the calculator set up from the settings and the latest rest pulse, which must be saved
	 */
	private HeartRateCalc heartRateCalc() {
		UserSettings settings = midlet.userSettings;
		HeartRateCalc calc = new HeartRateCalc();
		calc.age = age();
		calc.activityIndex = settings.genderIndex == 0 ? 1 : 0;
		calc.weightValue = settings.weight;
		calc.restPulse = midlet.pulseHistory.restPulses[0];
		calc.updateMaxPulse(settings.weightUnit == 1 ? POUND : 1.0);
		return calc;
	}

	private String[] heartRateLines() {
		PulseHistory history = midlet.pulseHistory;
		if (history.restPulses == null || history.trainingPulses == null) {
			return new String[] { "Heart Rate", "", "Measure and save a",
					(history.restPulses == null ? "rest" : "training") + " pulse first." };
		}
		HeartRateCalc calc = heartRateCalc();
		String[] text = new String[] { "Heart Rate", "Rest pulse: " + history.restPulses[0],
				"Training pulse: " + history.trainingPulses[0], "Max heart rate: " + calc.maxPulse,
				"HR reserve: " + calc.heartRateReserve(), "Training zones:", null, null, null, null, null };
		for (int i = 0; i < 5; ++i) {
			text[6 + i] = (50 + i * 10) + "%: " + calc.targetHeartRate(50 + i * 10) + " BPM";
		}
		return text;
	}

	private String[] rockportLines() {
		UserSettings settings = midlet.userSettings;
		PulseHistory history = midlet.pulseHistory;
		String fitness;
		if (history.walkingTimes == null) {
			fitness = "Save a walking time first.";
		} else if (history.walkingPulses == null) {
			fitness = "Save a walking pulse first.";
		} else {
			double pounds = settings.weightUnit == 1 ? settings.weight : settings.weight / POUND;
			double vo2max = 132.853 - 0.0769 * pounds - 0.3877 * age() + 6.315 * (settings.genderIndex == 0 ? 1 : 0)
					- 3.2649 * history.walkingTimes[0] / 60000.0 - 0.1565 * history.walkingPulses[0];
			int tenths = (int) (vo2max * 10 + 0.5);
			fitness = "VO2max: " + tenths / 10 + "." + tenths % 10 + " ml/kg/min";
		}
		return new String[] { "Rockport Walking Test", "", "Walk " + (settings.distanceUnit == 0 ? "1.6 km" : "1 mile"),
				"as fast as you can.", "Fire starts and stops", "the stopwatch.", "", "Fitness level:", fitness };
	}

	private String[] trainerLines() {
		PulseHistory history = midlet.pulseHistory;
		int week = history.weeksSinceModified() + 1;
		if (history.walkingPulses == null || week > 20) {
			return new String[] { "Trainer", "", "Take the Rockport test", "to start your 20 week",
					"program." };
		}
		if (history.restPulses == null) {
			return new String[] { "Trainer", "", "Measure and save a", "rest pulse first." };
		}
		int percent = 50 + (week - 1) * 35 / 19;
		return new String[] { "Trainer", "", "Week " + week + " of 20", "Walk at a pulse of",
				heartRateCalc().targetHeartRate(percent) + " BPM (" + percent + "%)" };
	}

	private final MojMidlet midlet;
	private final Timer timer = new Timer();
	private final CircularWindow menuWindow = new CircularWindow(MENU_ITEMS.length, 5);
	private final DigitImageRenderer renderer = new DigitImageRenderer();
	private int[] profile;
	private int screen = MENU;
	int selected;
	/** pixels the menu wheel is still away from its place, positive while it moves down */
	private int scroll;
	/** the text of the current screen, set when the screen opens */
	String[] lines;
	private Image digits;
	private String digitText;
	private int beats;
	private long firstBeat;
	/** when the stopwatch started, 0 while it is stopped */
	private long startTime;
	private int pressedKey;
	private long pressedAt;
}
