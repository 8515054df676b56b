package sk.minotra.jewelexplosion;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.jewelexplosion.powV2.PowV2LocalScores;
import sk.minotra.jewelexplosion.powV2.PowV2ScoreItem;
import sk.minotra.jewelexplosion.screen.IScreen;
import sk.minotra.jewelexplosion.screen.ScreenMenu;
import sk.minotra.jewelexplosion.screen.ScreenSelectPack;
import sk.minotra.jewelexplosion.screen.ScreenSplash;
import sk.minotra.jewelexplosion.util.Rectangle;

/**
 * Runs the game's activity in Robolectric in real time, with the main looper idled while it waits,
 * and gives input in canvas pixels.
 */
public class GameHost {
	/**
	 * Left open so tests can pause and resume the activity themselves.
	 */
	public ActivityController<InlogicMidletActivity> controller;

	public GameHost start() {
		// Goes on from startHidden by showing the window and making the activity the top resumed
		// one.
		startHidden().controller.visible().topActivityResumed(true);
		return this;
	}

	/** Starts the activity as far as resumed, before its window shows and is first painted. */
	public GameHost startHidden() {
		// Every media source reports a 60 second length with no delay, so the game's players can
		// be prepared and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).create().start().postCreate(null).resume();
		return this;
	}

	public InlogicMidletActivity activity() {
		return controller.get();
	}

	/** Finishes the activity and starts the game anew, as a new process would; stored data stays. */
	public GameHost restart() {
		// Order matters: finish and destroy, run what they posted, end the loop thread, then clear
		// the canvas. waitForScreen then waits for the new canvas, not the old one.
		activity().finish();
		controller.pause().stop().destroy();
		idle();
		stop();
		X.mainCanvas = null;
		return start();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void run(long ms) {
		// Real time passes so the game's own thread runs, and the looper is moved on by the same 5
		// ms each step. With ms of 0 or less only the final idle runs.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		}
		idle();
	}

	public void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 seconds of real time, checking between 20 ms runs.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			run(20);
		}
	}

	/** A private field of the game's own, read as the test's evidence. */
	public static Object field(Object owner, String name) {
		try {
			// A Class reads a static field and an object an instance field. Only fields declared
			// by that exact class are found, not inherited ones.
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The music player at the playlist slot. */
	public static javax.microedition.media.Player music(int slot) {
		return ((javax.microedition.media.Player[]) field(MainCanvas.soundManager, "apPlayers"))[slot];
	}

	/** The screen on top of MainCanvas's stack. */
	public IScreen screen() {
		Vector<?> screens = (Vector<?>) field(X.mainCanvas, "activeScreens");
		// An empty stack gives null rather than an exception.
		return screens.isEmpty() ? null : (IScreen) screens.lastElement();
	}

	/** Skips the logo and the splash with a tap each. */
	public ScreenMenu toMenu() {
		ScreenSplash splash = waitForScreen(ScreenSplash.class);
		tap(1, 1);
		// The second tap is given only once the splash's mode is 2.
		waitFor("the splash picture", () -> Integer.valueOf(2).equals(field(splash, "mode")));
		tap(1, 1);
		return waitForScreen(ScreenMenu.class);
	}

	/** Taps the main menu's first row and waits for the pack screen. */
	public void toPacks() {
		tap("rectItems", ScreenMenu.COMP_ID_PLAY);
		waitForScreen(ScreenSelectPack.class);
	}

	/** The rectangle at the index of a screen's rectangle array. */
	public static Rectangle rect(Object screen, String name, int index) {
		return ((Rectangle[]) field(screen, name))[index];
	}

	/** A tap on the centre of a rectangle of the screen on top. */
	public void tap(String name, int index) {
		hold(name, index, 60);
	}

	/** A touch held for the given time on the centre of a rectangle of the screen on top. */
	public void hold(String name, int index, long ms) {
		Rectangle rect = rect(screen(), name, index);
		hold(rect.getCenterX(), rect.getCenterY(), ms);
	}

	/** Stores a result of the given stars for each of the first levels, as a won level does. */
	public static void storeResults(int slot, int levels, int stars) {
		RMSObjects.createRMSConnect(slot);
		// Slot 0 fills the classic scores and any other slot the bonus scores. For example, (0, 3,
		// 1) stores one star for levels 0, 1 and 2.
		PowV2LocalScores scores = slot == 0 ? RMSObjects.localScores : RMSObjects.localScoresBonus;
		for (int level = 0; level < levels; level++) {
			PowV2ScoreItem item = new PowV2ScoreItem();
			item.userName = Integer.toString(level);
			item.scorePos = level;
			item.scoreValue = stars;
			scores.insertScoreItem(item, level);
		}
		// The record is created only if it is missing, then saved either way.
		if (!RMSObjects.rmsConnects[slot].isExist()) {
			RMSObjects.rmsConnects[slot].create();
		}
		RMSObjects.rmsConnects[slot].save();
	}

	/** The board's jewels, row by row. */
	public static Jewel[] jewels() {
		return (Jewel[]) field(RMSObjects.game, "jewels");
	}

	/** The game's own status (2 ready, 5 destroying). */
	public static int gameStatus() {
		return (Integer) field(RMSObjects.game, "status");
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			// Unlike field, this takes only an instance and searches only its own class.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lays a board with no match and no special, colour (column + 2 * row) % 4, then gives each
	 * pair of the arguments (position, colour) its colour.
	 */
	public static void setBoard(int... cells) {
		Jewel[] jewels = jewels();
		for (int i = 0; i < Game.JEWELSCOUNT; i++) {
			jewels[i].reset();
			// Along a row the colours step by 1 and down a column by 2, so no two neighbours
			// match. For example, cell 0 is 0, cell 1 is 1, cell 8 is 2 and cell 9 is 3.
			jewels[i].setColor((i % 8 + 2 * (i / 8)) % 4);
		}
		for (int i = 0; i < cells.length; i += 2) {
			// Arguments go in pairs; an odd count fails on the last one.
			jewels[cells[i]].setColor(cells[i + 1]);
		}
	}

	/** The centre of the board cell at the position, in canvas pixels. */
	public static int[] cell(int position) {
		// Eight square cells per row. With a width of 400, the size is 50 and position 10 (row 1,
		// column 2) is at x + 125, y + 75.
		int size = Game.rectGameArea.width / 8;
		return new int[] { Game.rectGameArea.x + position % 8 * size + size / 2,
				Game.rectGameArea.y + position / 8 * size + size / 2 };
	}

	/** Swaps two neighbouring cells as two taps would, in the game's own thread of the test. */
	public static void swap(int from, int to) {
		// Two presses with no release: the first selects, the second names the target.
		RMSObjects.game.pointerPressed(cell(from)[0], cell(from)[1]);
		RMSObjects.game.pointerPressed(cell(to)[0], cell(to)[1]);
	}

	/** Runs the game's updates until it waits for the player or its level has ended. */
	public static void settle() {
		Game game = RMSObjects.game;
		// One update always runs first, so a status already at 2 cannot end this before the swap
		// is handled.
		game.update(50);
		// At most 5000 updates of 50 ms; reaching the bound ends the loop without an error.
		for (int i = 0; i < 5000 && gameStatus() != 2 && !game.isLevelDone() && !game.isGameOver(); i++) {
			game.update(50);
		}
	}

	/** Runs the game's updates until its status is the given one. */
	public static void updateUntil(int status) {
		// Same bound as settle, and likewise silent when reached.
		for (int i = 0; i < 5000 && gameStatus() != status; i++) {
			RMSObjects.game.update(50);
		}
	}

	public <T extends IScreen> T waitForScreen(Class<T> type) {
		// The canvas is checked for null because restart clears it; 200 ms more lets the new
		// screen settle.
		waitFor(type.getSimpleName(), () -> X.mainCanvas != null && type.isInstance(screen()));
		run(200);
		return type.cast(screen());
	}

	private View canvasView() {
		android.view.ViewGroup content = activity().findViewById(android.R.id.content);
		// The game's view is taken to be the content view's first child.
		return content.getChildAt(0);
	}

	/** A touch at screen pixels. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		canvasView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch at canvas pixels, which the view scales to fill itself. */
	private void touchCanvas(int action, float x, float y) {
		// With a canvas 480 wide and a view 960 wide, canvas x 100 becomes screen x 200.
		touch(action, x * canvasView().getWidth() / InlogicMidletActivity.canvasWidth,
				y * canvasView().getHeight() / InlogicMidletActivity.canvasHeight);
	}

	/** A tap at canvas pixels. */
	public void tap(int x, int y) {
		hold(x, y, 60);
	}

	private void hold(int x, int y, long ms) {
		touchCanvas(MotionEvent.ACTION_DOWN, x, y);
		run(ms);
		touchCanvas(MotionEvent.ACTION_UP, x, y);
		// 100 ms after the release lets the game handle it before the next input.
		run(100);
	}

	/** A drag at canvas pixels. */
	public void drag(int x1, int y1, int x2, int y2) {
		touchCanvas(MotionEvent.ACTION_DOWN, x1, y1);
		run(60);
		// Four moves at quarter steps: from x 100 to 200 they fall at 125, 150, 175 and 200.
		for (int i = 1; i <= 4; i++) {
			touchCanvas(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4f, y1 + (y2 - y1) * i / 4f);
			run(30);
		}
		touchCanvas(MotionEvent.ACTION_UP, x2, y2);
		run(100);
	}

	public void key(int keyCode) {
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(60);
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(100);
	}

	/** A picture of the screen. */
	public Bitmap picture() {
		idle();
		View root = activity().getWindow().getDecorView();
		// The window must already be laid out; Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	public void screenshot(File file) throws IOException {
		Bitmap bitmap = picture();
		// The file must have a parent directory, or getParentFile gives null.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the game loop thread, which would otherwise run on after the test. */
	public void stop() {
		try {
			Field field = MainCanvas.class.getDeclaredField("mainThread");
			field.setAccessible(true);
			// Nothing here waits for the thread to end.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
