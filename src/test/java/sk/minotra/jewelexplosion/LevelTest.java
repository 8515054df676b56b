/*
 * Plays levels through the running activity. open() starts the game, stores finished results so
 * the wanted level is reachable, and taps through the pack and level lists to it. Taps, drags and
 * keys then go through the canvas view while the game's own loop runs. The tests wait on the
 * ScreenGame's private status, the Game's status and static counters rather than stepping the
 * game.
 */
package sk.minotra.jewelexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jewelexplosion.powV2.PowV2Sounds;
import sk.minotra.jewelexplosion.screen.ScreenGame;
import sk.minotra.jewelexplosion.screen.ScreenMenu;
import sk.minotra.jewelexplosion.screen.ScreenSelectBonusLevel;
import sk.minotra.jewelexplosion.screen.ScreenSelectLevel;
import sk.minotra.jewelexplosion.screen.ScreenSelectPack;

/** Playing levels through the running game, with taps and keys. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LevelTest {
	/**
	 * Values of ScreenGame's private status field as status() returns them.
	 */
	private static final int GAME = 0, MENU = 1, RESULT = 2, INSTRUCTIONS = 3, TUTORIAL = 4, START = 5,
			RESTART = 6, LAST_MESSAGE = 7, QUIT = 8;
	private final GameHost host = new GameHost();
	private ScreenGame screen;

	@After
	public void stop() {
		host.stop();
	}

	/** Opens the level from the pack screen, with the levels before it finished. */
	private void open(int index, boolean bonus) {
		host.start().toMenu();
		// Slot 0 holds classic results and any other slot bonus ones; a bonus level gets all 60
		// classic levels stored as well as the bonus levels before it.
		GameHost.storeResults(0, bonus ? 60 : index, 1);
		GameHost.storeResults(10, bonus ? index : 0, 1);
		host.toPacks();
		host.tap("rectItems", bonus ? ScreenSelectPack.COMP_ID_BONUS : ScreenSelectPack.COMP_ID_CLASSIC);
		if (bonus) {
			host.waitForScreen(ScreenSelectBonusLevel.class);
		} else {
			host.waitForScreen(ScreenSelectLevel.class);
		}
		// Each list page holds 20 levels: level 59 takes two next-page taps, then level rectangle
		// 19.
		for (int page = 0; page < index / 20; page++) {
			host.tap("rectItems", 2);
			host.run(200);
		}
		host.tap("rectLevel", index % 20);
		screen = host.waitForScreen(ScreenGame.class);
	}

	private int status() {
		return (Integer) GameHost.field(screen, "status");
	}

	/** Taps the bottom-left button through the level's pages until the board waits for a move. */
	private void toBoard() {
		// At most three taps, the two tutorial pages and the start page seen in the first test.
		for (int page = 0; page < 3 && status() != GAME; page++) {
			host.tap("rectItems", 0);
		}
		host.waitFor("the board", () -> GameHost.gameStatus() == 2);
	}

	private void tapCell(int position) {
		host.tap(GameHost.cell(position)[0], GameHost.cell(position)[1]);
	}

	/** Lays three in a row but one, and taps the swap that completes it. */
	private void match() {
		// Waits for status 2 so the board is not laid while an earlier move is still falling.
		host.waitFor("the board", () -> GameHost.gameStatus() == 2);
		GameHost.setBoard(24, 5, 25, 5, 27, 5);
		tapCell(27);
		tapCell(26);
	}

	/** Makes the level's last move with the given score before it and waits for the result. */
	private void lastMove(int score) {
		host.waitFor("the board", () -> GameHost.gameStatus() == 2);
		MainCanvas.moveCounter = Level.moves - 1;
		GameHost.setField(RMSObjects.game, "score", score);
		match();
		host.waitFor("the result", () -> status() == RESULT);
	}

	@Test
	public void aLevelOpensWithTheControlsAndItsTutorialThenItsGoalThenTheBoard() {
		open(0, false);
		assertEquals(TUTORIAL, status());
		// The screen's level number is one more than the index opened.
		assertEquals(1, GameHost.field(screen, "level"));
		assertEquals(0, MainCanvas.controlsTut);
		host.tap("rectItems", 0);
		// The first tap only moves past the controls tutorial, leaving the status at TUTORIAL.
		assertEquals(1, MainCanvas.controlsTut);
		assertEquals(TUTORIAL, status());
		host.tap("rectItems", 0);
		assertEquals(START, status());
		host.tap("rectItems", 0);
		assertEquals(GAME, status());
	}

	@Test
	public void tapsAndADragSwapJewelsTheHudCountsAndTheHintShowsAMove() {
		open(0, false);
		toBoard();
		match();
		host.waitFor("a move", () -> MainCanvas.moveCounter == 1);
		assertTrue(RMSObjects.game.getScore() >= 15);
		host.run(300);
		// The HUD shows the moves left, one fewer than the level's limit after one move.
		assertEquals("m:" + (Level.moves - 1), GameHost.field(screen, "leftText"));

		host.waitFor("the board", () -> GameHost.gameStatus() == 2);
		GameHost.setBoard(24, 5, 25, 5, 27, 5);
		host.drag(GameHost.cell(27)[0], GameHost.cell(27)[1], GameHost.cell(26)[0], GameHost.cell(26)[1]);
		host.waitFor("a dragged move", () -> MainCanvas.moveCounter == 2);

		host.waitFor("the board", () -> GameHost.gameStatus() == 2);
		// On the board the bottom-left item asks for a hint, and the selector moves to the hint's
		// value.
		host.tap("rectItems", 0);
		assertTrue(Game.bhint);
		assertEquals(RMSObjects.game.hint, GameHost.field(RMSObjects.game, "selectorPos"));
	}

	@Test
	public void aWonLevelStoresItsStarsAndOpensTheNext() {
		open(0, false);
		toBoard();
		lastMove(Level.highScore);
		assertTrue(RMSObjects.game.isLevelDone());
		host.tap("rectItems", 0);
		ScreenSelectLevel list = host.waitForScreen(ScreenSelectLevel.class);
		// A win at Level.highScore shows as 3 stars on the list's first level.
		assertEquals("3", ((String[]) GameHost.field(list, "levelStars"))[0]);
		assertEquals(1, GameHost.field(list, "count"));
	}

	@Test
	public void progressHoldsAcrossARestart() {
		open(0, false);
		toBoard();
		lastMove(Level.midleScore);
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenSelectLevel.class);
		// The 2 stars after the restart must come from storage, not memory.
		host.restart().toMenu();
		host.toPacks();
		host.tap("rectItems", ScreenSelectPack.COMP_ID_CLASSIC);
		ScreenSelectLevel list = host.waitForScreen(ScreenSelectLevel.class);
		assertEquals("2", ((String[]) GameHost.field(list, "levelStars"))[0]);
		assertEquals(1, GameHost.field(list, "count"));
	}

	@Test
	public void aLostLevelGivesItsReasonAndOffersRetryAndTheMenu() {
		open(0, false);
		toBoard();
		lastMove(0);
		assertTrue(RMSObjects.game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_MOVES, RMSObjects.game.getLoseMode());
		host.tap("rectItems", 0);
		// Item 0 on a lost result retries: the same screen returns to GAME with moves and score at
		// 0.
		assertEquals(GAME, status());
		assertEquals(0, MainCanvas.moveCounter);
		assertEquals(0, RMSObjects.game.getScore());
		lastMove(0);
		host.tap("rectItems", 1);
		host.waitForScreen(ScreenMenu.class);
	}

	@Test
	public void aBonusLevelIsPlayedWithItsOwnDataAndItsWinIsStoredApart() {
		// Requires the two level-1 data sets to differ in type, so Level.type shows which one is
		// loaded.
		Level.getBonusLevel(1);
		int type = Level.type, moves = Level.moves;
		Level.getLevel(1);
		assertNotEquals(type, Level.type);
		open(1, true);
		assertEquals(type, Level.type);
		assertEquals(type, RMSObjects.game.getMode());
		toBoard();
		lastMove(0);
		host.tap("rectItems", 0);
		assertEquals(GAME, status());
		// A retry keeps the bonus level's type and moves rather than loading the classic ones.
		assertEquals(type, Level.type);
		assertEquals(moves, Level.moves);
		// Clears blocks so the win does not depend on the bonus level's type.
		Block.reset();
		lastMove(Level.highScore);
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenSelectBonusLevel.class);
		// One bonus item from open() plus this win gives 2, while the 60 classic items stay as
		// stored.
		assertEquals(2, RMSObjects.localScoresBonus.getScoresForGame(0).size());
		assertEquals(60, RMSObjects.localScores.getScoresForGame(0).size());
	}

	@Test
	public void theLastClassicLevelEndsWithTheClosingMessage() {
		open(59, false);
		toBoard();
		lastMove(Level.minScore);
		host.tap("rectItems", 0);
		host.run(500);
		assertSame(screen, host.screen());
		// The picture must stay the same after a forced repaint, so the closing message stays
		// drawn.
		android.graphics.Bitmap shown = host.picture();
		X.mainCanvas.repaint();
		host.run(300);
		assertTrue(shown.sameAs(host.picture()));
		assertEquals(LAST_MESSAGE, status());
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenMenu.class);
	}

	@Test
	public void theInGameMenuResumesRestartsSwitchesSoundShowsInstructionsAndQuits() {
		open(0, false);
		toBoard();
		match();
		host.waitFor("a move", () -> MainCanvas.moveCounter == 1);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(MENU, status());
		// In the menu item 1 resumes; on the board the same item opens the menu.
		host.tap("rectItems", 1);
		assertEquals(GAME, status());
		host.tap("rectItems", 1);
		assertEquals(MENU, status());

		host.tap("rectItems", 4);
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		// Setting the static to 1 and reading 0 back shows the switch stored the off setting.
		PowV2Sounds.soundSetting = 1;
		assertEquals(0, SoundSettings.load());
		host.tap("rectItems", 4);
		assertTrue(MainCanvas.soundManager.IsSoundOn());

		host.tap("rectItems", 3);
		assertEquals(RESTART, status());
		host.tap("rectItems", 0);
		assertEquals(GAME, status());
		assertEquals(0, MainCanvas.moveCounter);

		host.tap("rectItems", 1);
		host.tap("rectItems", 6);
		assertEquals(INSTRUCTIONS, status());
		host.tap("rectItems", 1);
		assertEquals(MENU, status());
		// Two steps down and a select open the same restart page that item 3 did.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(RESTART, status());
		host.tap("rectItems", 1);
		assertEquals(MENU, status());
		host.tap("rectItems", 5);
		assertEquals(QUIT, status());
		host.tap("rectItems", 0);
		host.waitForScreen(ScreenMenu.class);
	}

	@Test
	public void anInterruptionOpensTheMenuAndStopsTheMusicUntilTheReturn() {
		open(0, false);
		toBoard();
		host.tap("rectItems", 0);
		assertEquals(4, GameHost.music(Sounds.MUSIC_GAME).getState());
		// Pausing opens the in-game menu and takes the music out of state 4; resuming brings the
		// music back but leaves the menu up.
		host.controller.pause();
		host.run(200);
		assertEquals(MENU, status());
		assertNotEquals(4, GameHost.music(Sounds.MUSIC_GAME).getState());
		host.controller.resume();
		host.waitFor("the game's music", () -> GameHost.music(Sounds.MUSIC_GAME).getState() == 4);
		assertEquals(MENU, status());
		// The static is changed so that the 1 read back must come from storage.
		PowV2Sounds.soundSetting = 0;
		assertEquals(1, SoundSettings.load());
	}
}
