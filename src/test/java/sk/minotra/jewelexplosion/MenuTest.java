/*
 * Each test starts the game through a GameHost, drives its menu screens with taps on named
 * rectangles, key events and runs of game time, then checks which screen is up and reads screen
 * fields through GameHost.field. Screen changes are awaited with waitForScreen rather than
 * assumed, because taps and keys only take effect as the game runs. MidpTestRunner gives each test
 * a sandbox of its own, so statics such as MainCanvas.soundManager and stored results start fresh
 * in every test.
 */
package sk.minotra.jewelexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jewelexplosion.graphics.GFont;
import sk.minotra.jewelexplosion.powV2.PowV2Sounds;
import sk.minotra.jewelexplosion.screen.ScreenAbout;
import sk.minotra.jewelexplosion.screen.ScreenGame;
import sk.minotra.jewelexplosion.screen.ScreenInstructions;
import sk.minotra.jewelexplosion.screen.ScreenMenu;
import sk.minotra.jewelexplosion.screen.ScreenSelectBonusLevel;
import sk.minotra.jewelexplosion.screen.ScreenSelectLevel;
import sk.minotra.jewelexplosion.screen.ScreenSelectPack;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Rectangle;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		// Stopping after every test, even a failed one, keeps the game from running on into the
		// next test.
		host.stop();
	}

	@Test
	public void theRowsOpenThePacksTheInstructionsAndAboutAndBackReturns() {
		host.start().toMenu();
		host.toPacks();
		// Back on the pack list returns to the menu, so the next tap lands on the menu's rows.
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ScreenMenu.class);
		host.tap("rectItems", ScreenMenu.COMP_ID_INSTRUCTIONS);
		host.waitForScreen(ScreenInstructions.class);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ScreenMenu.class);
		host.tap("rectItems", ScreenMenu.COMP_ID_ABOUT);
		host.waitForScreen(ScreenAbout.class);
	}

	@Test
	public void theBannerShowsOnTheMenuAndThePacksWithTheRowsBelowIt() {
		ScreenMenu menu = host.start().toMenu();
		int banner = X.mainCanvas.getCalculatedBannerHeight();
		assertTrue(MainCanvas.badd.isVisible());
		assertTrue(banner > 0);
		// The Play row must start below the banner and the logo image together; with a 50 px
		// banner and a 100 px logo it must start at y 150 or lower down.
		assertTrue(GameHost.rect(menu, "rectItems", ScreenMenu.COMP_ID_PLAY).y >= banner + Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight());
		host.toPacks();
		assertTrue(MainCanvas.badd.isVisible());
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ScreenMenu.class);
		host.tap("rectItems", ScreenMenu.COMP_ID_INSTRUCTIONS);
		host.waitForScreen(ScreenInstructions.class);
		// The banner shows on the menu and the pack list but is hidden on the instructions.
		assertFalse(MainCanvas.badd.isVisible());
	}

	@Test
	public void theSoundRowTurnsSoundOffAndTheChoiceHoldsOnTheNextStart() {
		host.start().toMenu();
		host.tap("rectItems", ScreenMenu.COMP_ID_SOUNDS);
		// 200 ms of game time lets the tap act before the sound state is read.
		host.run(200);
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		assertNotEquals(4, GameHost.music(Sounds.MUSIC_MENU).getState());
		// Putting the live sound switches back on before the restart means the off state seen
		// after it cannot come from these in-memory values.
		MainCanvas.soundManager.SetSoundOn(true);
		PowV2Sounds.soundSetting = 1;
		host.restart().toMenu();
		// The choice made before the restart still holds here.
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		host.tap("rectItems", ScreenMenu.COMP_ID_SOUNDS);
		host.run(200);
		assertTrue(MainCanvas.soundManager.IsSoundOn());
		// Turning sound on again brings the menu music back to state 4, the state it had on a
		// fresh start.
		assertEquals(4, GameHost.music(Sounds.MUSIC_MENU).getState());
		host.tap("rectItems", 7);
		// After the sound row has turned sound on, item 7 of rectItems turns it off.
		assertFalse(MainCanvas.soundManager.IsSoundOn());
	}

	@Test
	public void theCloseButtonQuits() {
		host.start().toMenu();
		// Item 5 of rectItems is the close button.
		host.tap("rectItems", 5);
		assertTrue(host.activity().isFinishing());
	}

	@Test
	public void backQuitsFromTheMenu() {
		host.start().toMenu();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.activity().isFinishing());
	}

	@Test
	public void theInstructionsScrollByDraggingAndByTheArrowsAndTheirButtonGoesBack() {
		host.start().toMenu();
		host.tap("rectItems", ScreenMenu.COMP_ID_INSTRUCTIONS);
		ScreenInstructions instructions = host.waitForScreen(ScreenInstructions.class);
		// The text starts unscrolled.
		assertEquals(0, GameHost.field(instructions, "textOffsetY"));
		int w = MainCanvas.WIDTH, h = MainCanvas.HEIGHT;
		// The drag moves down by h/15, the gap between 3/5 and 2/3 of the height; for h = 800 it
		// goes from y 480 to y 533.
		host.drag(w / 2, h * 3 / 5, w / 2, h * 2 / 3);
		int dragged = (Integer) GameHost.field(instructions, "textOffsetY");
		assertTrue(dragged > 0);
		// Holding item 2 for 200 ms scrolls further in the same direction as the drag; holding
		// item 1 scrolls back.
		host.hold("rectItems", 2, 200);
		int down = (Integer) GameHost.field(instructions, "textOffsetY");
		assertTrue(down > dragged);
		host.hold("rectItems", 1, 200);
		assertTrue((Integer) GameHost.field(instructions, "textOffsetY") < down);
		// Item 0 of rectItems is the button that returns to the menu.
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenMenu.class);
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() {
		host.start().toMenu();
		host.tap("rectItems", ScreenMenu.COMP_ID_ABOUT);
		ScreenAbout about = host.waitForScreen(ScreenAbout.class);
		Vector<?> lines = (Vector<?>) GameHost.field(GameHost.field(about, "preparedText"), "textLines");
		// The text lines are joined with spaces and trimmed, so the check does not depend on where
		// the text wraps.
		assertEquals("JEWELS, 1.0", String.join(" ", lines.stream().map(String::valueOf).toArray(String[]::new)).trim());
		// Words that do not fit a line together are wrapped at the space, one a line.
		PreparedText text = (PreparedText) GameHost.field(about, "preparedText");
		int word = ((GFont) GameHost.field(text, "gFont")).stringWidth("WWWW".toCharArray());
		// At 1.5 word widths a line holds one word, but not two words and a space; for a word 40
		// px wide the limit is 60 px, so each word gets a line of its own.
		text.prepareText("WWWW WWWW WWWW", word * 3 / 2);
		assertEquals("[WWWW, WWWW, WWWW]", GameHost.field(text, "textLines").toString());
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenMenu.class);
	}

	@Test
	public void bonusStaysLockedUntilEveryClassicLevelHasAResult() {
		host.start().toMenu();
		// With results stored for 59 classic levels, the bonus tap leaves the pack list up.
		GameHost.storeResults(0, 59, 1);
		host.toPacks();
		host.tap("rectItems", ScreenSelectPack.COMP_ID_BONUS);
		host.run(300);
		assertTrue(host.screen() instanceof ScreenSelectPack);
		// Sixty results unlock bonus; the pack list is left and opened again before bonus is tried
		// once more.
		GameHost.storeResults(0, 60, 1);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitForScreen(ScreenMenu.class);
		host.toPacks();
		host.tap("rectItems", ScreenSelectPack.COMP_ID_BONUS);
		host.waitForScreen(ScreenSelectBonusLevel.class);
		// Item 0 on the bonus list goes back to the pack list.
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenSelectPack.class);
		host.tap("rectItems", ScreenSelectPack.COMP_ID_CLASSIC);
		host.waitForScreen(ScreenSelectLevel.class);
	}

	@Test
	public void theClassicListOpensFinishedLevelsAndTheNextInPagesOfTwenty() {
		host.start().toMenu();
		GameHost.storeResults(0, 2, 3);
		host.toPacks();
		host.tap("rectItems", ScreenSelectPack.COMP_ID_CLASSIC);
		ScreenSelectLevel list = host.waitForScreen(ScreenSelectLevel.class);
		String[] stars = (String[]) GameHost.field(list, "levelStars");
		// Levels 0 and 1 have results and show "3"; level 2 has none, so it is the next level and
		// shows no stars.
		assertEquals("3", stars[1]);
		assertNull(stars[2]);
		// Item 2 moves to the second page of twenty, whose first level, 20, has no result and is
		// not the next, so tapping it opens nothing.
		host.tap("rectItems", 2);
		host.run(200);
		assertEquals(1, GameHost.field(list, "selectedPack"));
		host.tap("rectLevel", 0);
		assertSame(list, host.screen());
		host.tap("rectItems", 1);
		host.run(200);
		assertEquals(0, GameHost.field(list, "selectedPack"));
		// Level 3 has no result and is not the next, so it stays shut; level 2, the next, opens a
		// classic game.
		host.tap("rectLevel", 3);
		assertSame(list, host.screen());
		host.tap("rectLevel", 2);
		ScreenGame game = host.waitForScreen(ScreenGame.class);
		assertEquals(2, GameHost.field(game, "actualLevel"));
		assertEquals(false, GameHost.field(game, "bonusPack"));
	}

	@Test
	public void theKeysChooseAPackAndALevelOnItsNextPage() {
		host.start().toMenu();
		// Results for 25 classic levels leave levels up to 25 open.
		GameHost.storeResults(0, 25, 1);
		host.toPacks();
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.run(1000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.waitForScreen(ScreenSelectLevel.class);
		// Five downs and one right move the selection past the first page of twenty, onto level
		// 21.
		for (int row = 0; row < 5; row++) {
			host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		ScreenGame game = host.waitForScreen(ScreenGame.class);
		assertEquals(21, GameHost.field(game, "actualLevel"));
	}

	@Test
	public void theBonusListOpensItsFinishedLevelsAndTheNext() {
		host.start().toMenu();
		// Sixty classic results unlock bonus; one bonus result leaves level 1 as the next bonus
		// level and level 2 shut.
		GameHost.storeResults(0, 60, 1);
		GameHost.storeResults(10, 1, 2);
		host.toPacks();
		host.tap("rectItems", ScreenSelectPack.COMP_ID_BONUS);
		ScreenSelectBonusLevel list = host.waitForScreen(ScreenSelectBonusLevel.class);
		host.tap("rectLevel", 2);
		assertSame(list, host.screen());
		host.tap("rectLevel", 1);
		ScreenGame game = host.waitForScreen(ScreenGame.class);
		assertEquals(1, GameHost.field(game, "actualLevel"));
		// The bonus list opens its game with bonusPack set.
		assertEquals(true, GameHost.field(game, "bonusPack"));
	}
}
