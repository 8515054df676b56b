/*
 * Checks the board's rules and how each level type ends by driving Game directly. level() opens
 * the game once, stops its loop thread, loads a level's data and puts a new ScreenGame on the
 * canvas. Each test then lays a board with setBoard, moves with swap, and steps the game with
 * settle or updateUntil, asserting on jewels, score, status and lose mode. Score, clock and move
 * counter are set directly to reach a level's last move or last tick without playing to it.
 */
package sk.minotra.jewelexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.jewelexplosion.GameHost.gameStatus;
import static sk.minotra.jewelexplosion.GameHost.jewels;
import static sk.minotra.jewelexplosion.GameHost.setBoard;
import static sk.minotra.jewelexplosion.GameHost.setField;
import static sk.minotra.jewelexplosion.GameHost.settle;
import static sk.minotra.jewelexplosion.GameHost.swap;
import static sk.minotra.jewelexplosion.GameHost.updateUntil;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jewelexplosion.powV2.PowV2LocalScores;
import sk.minotra.jewelexplosion.powV2.PowV2ScoreItem;
import sk.minotra.jewelexplosion.screen.ScreenGame;
import sk.minotra.jewelexplosion.util.Keys;

/**
 * The rules of the board and of each level type, with the game's loop stopped and its updates run
 * by the test, on boards laid by the test.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameRulesTest {
	/**
	 * The game's status while matched jewels are marked; updateUntil(DESTROY) stops there, before
	 * they are cleared, so the tests can see which cells were hit and which special was made.
	 */
	private static final int DESTROY = 5;
	private final GameHost host = new GameHost();
	/**
	 * Read when the test instance is built, while the GameHost helpers read RMSObjects.game on
	 * each call, so the tests rely on both naming the same object.
	 */
	private final Game game = RMSObjects.game;

	@After
	public void stop() {
		host.stop();
	}

	/** Starts the level as its list does, with the game's loop stopped, and lets the board fall in. */
	private ScreenGame level(int index, boolean bonus) {
		// Only the first level of a test starts the activity; once the loop thread is stopped,
		// only this test's update calls move the game on, and run(200) lets the main looper finish
		// its queue.
		if (X.mainCanvas == null) {
			host.start().toMenu();
			host.stop();
			host.run(200);
		}
		if (bonus) {
			Level.getBonusLevel(index);
		} else {
			Level.getLevel(index);
		}
		ScreenGame screen = new ScreenGame(X.mainCanvas, Level.gameMode, index, bonus);
		X.mainCanvas.changeLastActiveScreen(screen);
		settle();
		return screen;
	}

	/**
	 * Counts cells whose resource is 1, the mark the tests read for a jewel set to be destroyed;
	 * meaningful while the status is DESTROY.
	 */
	private int destroyed() {
		int count = 0;
		for (Jewel jewel : jewels()) {
			count += jewel.getResource() == 1 ? 1 : 0;
		}
		return count;
	}

	/** Makes the next matching move the level's last one, with the given score before it. */
	private void lastMove(int score) {
		MainCanvas.moveCounter = Level.moves - 1;
		setField(game, "score", score);
		// Colour 5 lies outside the base pattern's 0 to 3, so only these cells match: moving 27's
		// jewel into 26 makes 24, 25 and 26 a line of three, while 27 takes 26's base colour (2 +
		// 6) % 4 = 0, which forms no line there.
		setBoard(24, 5, 25, 5, 27, 5);
		swap(27, 26);
		settle();
	}

	/** Brings the level's clock to its last tick and runs it out. */
	private void runOutOfTime() {
		// 20 short of Level.time * 1000, less than one step of the 50 passed to each update.
		setField(game, "timeElapsed", Level.time * 1000 - 20);
		setField(game, "progressMain", 10L);
		settle();
	}

	@Test
	public void aMatchClearsAndScoresFivePerJewelAndAMoveWithoutOneSwapsBack() {
		level(0, false);
		setBoard(24, 5, 25, 5, 27, 5);
		swap(27, 26);
		updateUntil(DESTROY);
		assertEquals(3, destroyed());
		assertEquals(15, game.getScore());
		settle();
		assertEquals(1, MainCanvas.moveCounter);

		// With no arguments the board is the base pattern alone, where swapping cells 0 and 1
		// makes no line, so the game swaps them back and counts neither a move nor points.
		setBoard();
		int score = game.getScore();
		swap(0, 1);
		settle();
		assertEquals(0, jewels()[0].getColor());
		assertEquals(1, jewels()[1].getColor());
		assertEquals(score, game.getScore());
		assertEquals(1, MainCanvas.moveCounter);
	}

	@Test
	public void fourInARowMakeABombFiveASpectrumAndAnLOrTACross() {
		level(0, false);
		// Cell 34 is straight below 26, so the swap fills row 3's gap with colour 5; each shape's
		// special is expected on 26, where the moved jewel lands.
		setBoard(24, 5, 25, 5, 27, 5, 34, 5);
		swap(34, 26);
		updateUntil(DESTROY);
		assertEquals(Jewel.BONUS_BOMB, jewels()[26].getBonus());
		settle();

		setBoard(24, 5, 25, 5, 27, 5, 28, 5, 34, 5);
		swap(34, 26);
		updateUntil(DESTROY);
		assertEquals(Jewel.BONUS_SPECTRUM, jewels()[26].getBonus());
		settle();

		// Row cells 24 and 25 and column cells 34 and 42 meet at 26 once 18 is swapped down, an L
		// of three by three.
		setBoard(24, 5, 25, 5, 18, 5, 34, 5, 42, 5);
		swap(18, 26);
		updateUntil(DESTROY);
		assertEquals(Jewel.BONUS_CROSS, jewels()[26].getBonus());
		settle();

		// An L whose row of five starts at the row's first cell keeps its spectrum in that row.
		setBoard(16, 5, 25, 5, 26, 5, 27, 5, 28, 5, 32, 5, 40, 5);
		swap(16, 24);
		updateUntil(DESTROY);
		assertEquals(Jewel.BONUS_CROSS, jewels()[24].getBonus());
		assertEquals(Jewel.BONUS_SPECTRUM, jewels()[25].getBonus());
		// Cell 23 is the index just before 24 but the last cell of the row above.
		assertNotEquals(Jewel.BONUS_SPECTRUM, jewels()[23].getBonus());
	}

	@Test
	public void aBombBlastsItsNeighboursACrossItsLinesAndASpectrumItsPartnersColour() {
		level(0, false);
		setBoard(24, 5, 25, 5, 34, 5);
		jewels()[24].setBonus(Jewel.BONUS_BOMB);
		swap(34, 26);
		updateUntil(DESTROY);
		// Cell 33 is diagonal to the bomb on 24, so the blast reaches corner neighbours as well as
		// 16 straight above.
		assertEquals(1, jewels()[16].getResource());
		assertEquals(1, jewels()[33].getResource());
		settle();

		setBoard(24, 5, 25, 5, 34, 5);
		jewels()[24].setBonus(Jewel.BONUS_CROSS);
		swap(34, 26);
		updateUntil(DESTROY);
		// The cross on 24 clears row 3 and column 0, eight cells each with 24 counted once: 8 + 7.
		assertEquals(8 + 7, destroyed());
		settle();

		setBoard();
		jewels()[0].setBonus(Jewel.BONUS_SPECTRUM);
		swap(0, 1);
		updateUntil(DESTROY);
		for (int i = 0; i < Game.JEWELSCOUNT; i++) {
			// Every cell of the partner's colour 1 is destroyed and no other, except cell 1, which
			// is expected destroyed whatever colour it shows.
			assertEquals("cell " + i, jewels()[i].getColor() == 1 || i == 1, jewels()[i].getResource() == 1);
		}
	}

	@Test
	public void aCascadeScoresOneMorePerJewelForEachDrop() {
		level(0, false);
		// After 40 to 42 clear, 33 and 34 drop into 41 and 42 beside 43, a second line of colour 6
		// that needs no move.
		setBoard(40, 5, 41, 5, 50, 5, 33, 6, 34, 6, 43, 6);
		swap(50, 42);
		updateUntil(DESTROY);
		assertEquals(15, game.getScore());
		settle();
		// The first drop pays 5 + 1 = 6 per jewel, so the cascade adds at least 18; refills may
		// add more, hence the lower bound.
		assertTrue(game.getScore() >= 15 + 3 * 6);
	}

	@Test
	public void movesLevelsEndWhenTheMovesRunOutWonByTheMinimumScore() {
		level(0, false);
		lastMove(Level.minScore);
		assertTrue(game.isLevelDone());

		level(0, false);
		lastMove(0);
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_MOVES, game.getLoseMode());

		level(0, false);
		assertEquals(0, game.getLoseMode());
		// The test expects the base pattern to leave no possible move, so a failed swap ends the
		// level as out of options.
		setBoard();
		swap(0, 1);
		settle();
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_OPTIONS, game.getLoseMode());

		level(49, false);
		assertEquals(Game.MODE_MIXED_TIME_AND_MOVES, game.getMode());
		lastMove(Level.minScore);
		assertTrue(game.isLevelDone());

		// The clock runs out while the last move's jewels fall.
		level(49, false);
		MainCanvas.moveCounter = Level.moves - 1;
		setField(game, "score", Level.minScore);
		setBoard(24, 5, 25, 5, 27, 5);
		swap(27, 26);
		// Stops as soon as moveCounter reaches Level.moves, at most 100 steps, so the board is
		// unsettled when runOutOfTime is called.
		for (int i = 0; i < 100 && MainCanvas.moveCounter < Level.moves; i++) {
			game.update(50);
		}
		runOutOfTime();
		assertTrue(game.isLevelDone());
	}

	@Test
	public void timedLevelsEndWhenTheTimeRunsOut() {
		level(4, false);
		assertEquals(Game.MODE_TIME_ATTACK, game.getMode());
		setField(game, "score", Level.minScore);
		runOutOfTime();
		assertTrue(game.isLevelDone());

		level(4, false);
		runOutOfTime();
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_TIME, game.getLoseMode());

		// With the timer out early, as hints leave it, a bomb's bonus is counted once at the win.
		level(4, false);
		setBoard();
		jewels()[0].setBonus(Jewel.BONUS_BOMB);
		setField(game, "timeElapsed", 1000L);
		setField(game, "progressMain", 10L);
		for (int i = 0; i < 20; i++) {
			game.update(50);
		}
		setField(game, "score", Level.minScore);
		settle();
		assertTrue(game.isLevelDone());
		assertEquals(50, game.getBombScore());

		level(9, false);
		assertEquals(Game.MODE_MIXED_TIME_AND_BLOCKS, game.getMode());
		// Blocks remain, so the minimum score alone does not win when time runs out.
		assertTrue(Block.count() > 0);
		setField(game, "score", Level.minScore);
		runOutOfTime();
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_TIME, game.getLoseMode());

		// A hint's two seconds are taken from the level time too, so with less left it is over.
		level(9, false);
		// 1500 left on the clock, less than the hint's 2000, so showing the hint alone ends the
		// level.
		setField(game, "timeElapsed", Level.time * 1000 - 1500);
		setField(game, "progressMain", 1500L);
		game.showHint();
		settle();
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_TIME, game.getLoseMode());
	}

	@Test
	public void anEscapeLevelIsLostWhenAJewelLeavesTheTopAndWonWhenEnoughArePopped() {
		level(22, false);
		assertEquals(Game.MODE_ESCAPE, game.getMode());
		setBoard();
		// Cell 3 is in the top row, positions 0 to 7.
		jewels()[3].setBonus(Jewel.BONUS_ESCAPE);
		setField(game, "progressMain", 10L);
		settle();
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_BUBBLE_ESCAPED, game.getLoseMode());

		level(22, false);
		Game.progressSecondary = Level.escapedJewels;
		setField(game, "progressMain", 100000L);
		lastMove(Level.minScore);
		assertTrue(game.isLevelDone());
	}

	@Test
	public void aDownfallLevelIsWonOnlyWhenEnoughJewelsWereBroughtDown() {
		level(12, false);
		assertEquals(Game.MODE_FALL, game.getMode());
		// One short of the required count, the boundary at which the level is still lost.
		Game.progressSecondary = Level.diamondsCount - 1;
		lastMove(Level.minScore);
		assertTrue(game.isGameOver());
		assertEquals(Game.LOSE_OUT_OF_MOVES, game.getLoseMode());

		level(12, false);
		Game.progressSecondary = Level.diamondsCount;
		lastMove(Level.minScore);
		assertTrue(game.isLevelDone());
	}

	@Test
	public void aBlockerLevelIsLostWithBlocksLeftAndWonWhenTheyAreCleared() {
		level(2, false);
		assertEquals(Game.MODE_BLOCK, game.getMode());
		assertTrue(Block.count() > 0);
		lastMove(Level.minScore);
		assertTrue(game.isGameOver());

		level(2, false);
		// Clears every block, so the same last move that lost above now wins.
		Block.reset();
		lastMove(Level.minScore);
		assertTrue(game.isLevelDone());

		// Clearing the blocks with moves left wins at once, with 100 for each move left.
		level(2, false);
		Block.reset();
		setField(game, "score", Level.minScore);
		setBoard(24, 5, 25, 5, 27, 5);
		swap(27, 26);
		settle();
		assertTrue(game.isLevelDone());
		// One move used leaves Level.moves - 1, each worth 100 on top of the match's 15; with 20
		// moves, at least Level.minScore + 1915.
		assertTrue(game.getScore() >= Level.minScore + 15 + 100 * (Level.moves - 1));
	}

	@Test
	public void aWinStoresThreeTwoOrOneStarsByTheLevelsThresholds() {
		// Stars rise from 1 to 3, so each win beats the item stored before it and replaces it at
		// index 0.
		for (int stars = 1; stars <= 3; stars++) {
			ScreenGame screen = level(0, false);
			setField(screen, "status", 0);
			lastMove(Level.minScore);
			int[] thresholds = { Level.minScore, Level.midleScore, Level.highScore };
			// The score is changed after the game has ended but before the screen's update, so the
			// stored stars follow the score at that update measured against the three thresholds.
			setField(game, "score", thresholds[stars - 1]);
			screen.update(50);
			screen.keyReleased(Keys.FK_LEFT_CODE);
			assertEquals(stars, ((PowV2ScoreItem) RMSObjects.localScores.getScoresForGame(0).elementAt(0)).scoreValue);
		}
	}

	@Test
	public void aScoreItemIsAppendedForANewLevelAndReplacedOnlyByABetterOne() {
		PowV2LocalScores scores = new PowV2LocalScores();
		// Level 0 keeps 2 because a later 1 is worse, level 1 goes from 1 to 3, and each level
		// stays one item.
		scores.insertScoreItem(item(0, 2), 0);
		scores.insertScoreItem(item(1, 1), 1);
		scores.insertScoreItem(item(0, 1), 0);
		scores.insertScoreItem(item(1, 3), 1);
		Vector<?> items = scores.getScoresForGame(0);
		assertEquals(2, items.size());
		assertEquals(2, ((PowV2ScoreItem) items.elementAt(0)).scoreValue);
		assertEquals(3, ((PowV2ScoreItem) items.elementAt(1)).scoreValue);
	}

	private static PowV2ScoreItem item(int level, int stars) {
		PowV2ScoreItem item = new PowV2ScoreItem();
		item.userName = Integer.toString(level);
		item.scorePos = level;
		item.scoreValue = stars;
		return item;
	}
}
