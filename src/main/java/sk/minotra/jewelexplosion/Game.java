/*
 * Runs one level of an 8x8 match-three board, with jewels kept in a row-major array (index = row *
 * 8 + column, row 0 on top). The class takes selector and pointer input to swap neighbours, clears
 * runs of three or more, drops jewels into the gaps and decides win or loss for each game mode.
 * update() is the frame tick: it advances jewel animation, then dispatches on status, a state
 * machine that moves INITLEVEL, READY, SWAP, DESTROY, FALL and back to READY (or SWAPBACK when a
 * swap matches nothing), and ends in LEVELDONE or GAMEOVER. progressMain holds a timer or counter
 * against progressMainFinal, depending on mode. restartGame must run first, since it creates the
 * jewel objects and rectGameArea that every other method, load included, works on.
 */
package sk.minotra.jewelexplosion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.fx.SoundManager;
import sk.minotra.jewelexplosion.rms.RMSHandler;
import sk.minotra.jewelexplosion.util.Particles;
import sk.minotra.jewelexplosion.util.RandomNum;
import sk.minotra.jewelexplosion.util.Rectangle;

/**
 * Implements RMSHandler so the board can be written to and read back from record storage through
 * save, load and setDefault, which share one field order.
 */
public class Game implements RMSHandler {

	/**
	 * 64 cells, 8 per row; every index and row/column split below depends on these two values.
	 */
	public static final int				JEWELSCOUNT					= 64;
	public static final int				JEWELSINROW					= 8;

	/**
	 * When true in block mode, destroyJewelOnPosition adds a burst of extra brown particles for
	 * each destroyed jewel.
	 */
	public static boolean					blockChecker				= false;

	/**
	 * Set to the level number in the two block modes, right before Block.createBlockShape runs.
	 */
	public static int					lc;
	/**
	 * Count of escape jewels collected or fall jewels dropped; getProgresText shows it as
	 * "count/target" against progressSecondaryFinal.
	 */
	public static int					progressSecondary;
	private int							gameMode;
	private int							status;
	private int							gameLevel;
	private int							score;
	/**
	 * Cascade counter: it is reset to 1 whenever status enters READY and grows by one each time a
	 * destroy round starts a fall, so later cascades score more per jewel and play a
	 * higher-pitched sound.
	 */
	private int							multiplicator;
	/**
	 * One slot per column for a fall jewel that left the bottom row; updateJewels animates it and
	 * paint draws it outside the board clip until it is cleared.
	 */
	private Jewel[]						fallBonus					= new Jewel[JEWELSINROW];
	private int							progressSecondaryFinal;
	/**
	 * Meaning depends on mode: in timed modes it holds remaining milliseconds and counts down;
	 * getProgresRate scales it against progressMainFinal.
	 */
	private long						progressMain;
	private long						progressMainFinal;

	private static final int			SCOREPERJEWEL				= 5;
	/**
	 * Per-level value computed in initLevelVariables for several modes.
	 */
	private static int					TIMEPERJEWEL;

	/**
	 * Index 0..63 of the selected cell; it follows the moved jewel after a swap.
	 */
	private int							selectorPos;
	/**
	 * Cell index chosen by getMovesCount, or -1 when it found no possible move.
	 */
	public int							hint;
	/**
	 * Limits showHint's time penalty to once per turn; getMovesCount clears it each time status
	 * enters READY.
	 */
	private boolean						penalty;

	/**
	 * Mode ids are tags compared by value only; their numeric order carries no meaning.
	 */
	public static final int				MODE_ENDLESS				= 20;
	public static final int				MODE_MOVES					= 0;
	public static final int				MODE_TIME_ATTACK			= 1;
	public static final int				MODE_ACTION					= 60;
	public static final int				MODE_BLOCK					= 5;
	public static final int				MODE_FALL					= 3;
	public static final int				MODE_ESCAPE					= 2;
	public static final int				MODE_MIXED_TIME_AND_MOVES	= 7;
	public static final int				MODE_MIXED_TIME_AND_BLOCKS	= 4;
	public static final int				MODE_MIXED_TIME_AND_ESCAPE	= 6;
	public static final int				MODE_MIXED					= 8;

	/**
	 * Values of status, dispatched on by update().
	 */
	private static final int			STATUS_INITLEVEL			= 0;
	private static final int			STATUS_FALL					= 1;
	private static final int			STATUS_READY				= 2;
	private static final int			STATUS_SWAP					= 3;
	private static final int			STATUS_SWAPBACK				= 4;
	private static final int			STATUS_DESTROY				= 5;
	private static final int			STATUS_LEVELDONE			= 6;
	private static final int			STATUS_GAMEOVER				= 7;
	private static final int			STATUS_ESCAPESWAP			= 8;

	/**
	 * When true, the next move or adjacent tap swaps the selected jewel instead of only moving the
	 * cursor.
	 */
	private boolean						isDragged;
	/**
	 * The other cell of the current swap. After a move, selectorPos holds the moved jewel and
	 * swappedPos the cell it came from, which now holds its partner.
	 */
	private int							swappedPos;

	/**
	 * Set whenever status enters READY and cleared by swapEscapeGems, so in escape mode the escape
	 * jewels advance at most once per settled turn.
	 */
	private boolean allowEscapeSwap;
	/**
	 * Milliseconds of play counted by updateTime; getTimeInSec divides it by 1000.
	 */
	private long						timeElapsed;
	/**
	 * Millisecond accumulator for the fixed-step jewel update in updateJewels.
	 */
	public int							synchro;
	/**
	 * Set once the end-of-level animation has finished; from then on update() does nothing and
	 * isGameOver or isLevelDone can report true.
	 */
	private boolean						isFinishedScreen;

	/**
	 * Reasons for a loss, stored through setLoseMode and read back with getLoseMode.
	 */
	public static final int				LOSE_OUT_OF_MOVES			= 0x01;
	public static final int				LOSE_OUT_OF_OPTIONS			= 0x02;
	public static final int				LOSE_OUT_OF_TIME			= 0x03;
	public static final int				LOSE_BUBBLE_ESCAPED			= 0x04;
	public static final int				LOSE_SCORE					= 0x05;

	private int							loseMode					= 0;

	private int							selectorFrame;
	private int							totalColors;
	private Jewel[]						jewels						= new Jewel[JEWELSCOUNT];
	/**
	 * Pixel rectangle of the board, static so other classes can read it; restartGame rebuilds it.
	 */
	public static Rectangle				rectGameArea;

	/**
	 * Score parts: bonus jewels left over, escape jewels collected and fall jewels dropped.
	 */
	private int							scoreBomb;
	private int							scoreEsc;
	private int							scoreDown;

	private boolean						block						= false;
	private boolean						ecs							= false;
	private boolean						down						= false;
	private boolean						goodScore					= false;

	public static int lose =0;
	/**
	 * Set by showHint.
	 */
	public static boolean bhint=false;

	/**
	 * Starts a new level: it resets the shared effect state, sets mode, level, score and colour
	 * count, builds 64 jewels with no ready-made line of three, and stacks them above the board so
	 * they fall in row by row.
	 */
	public void restartGame(int level_mode, int level_number, int startScore, int _totalColors) {
		// Clears the Storm state left over from any previous game.
		Storm.reset(0);

		this.gameMode = level_mode;
		this.gameLevel = level_number;
		score = startScore;
		penalty=false;
		loseMode = 0;

		this.selectorFrame = 1;
		totalColors = _totalColors;

		// Centres an 8-block square board on the screen; << 3 is times 8. With WIDTH 240 and
		// BLOCKSIZE 28, x = (240 - 224) / 2 = 8.
		rectGameArea = new Rectangle(((MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1),
				((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1), (Jewel.BLOCKSIZE << 3),
				(Jewel.BLOCKSIZE << 3));

		synchro = 0;
		// Cell 27 is row 3, column 3, next to the board centre.
		selectorPos = 27;
		isDragged = false;
		timeElapsed = 0;
		status = STATUS_INITLEVEL;

		isFinishedScreen = false;
		multiplicator = 1;
		hint = -1;

		Block.reset();
		Flame.reset();
		Particles.resetParticles();

		// Runs before the jewels are built, since it needs gameMode and gameLevel and sets
		// maxSpecialGems for the escape and fall modes.
		initLevelVariables();

		// Start offset of a full board height above the board, so the bottom row starts out of
		// view.
		int sty = -Jewel.BLOCKSIZE * 8;

		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (i < JEWELSINROW)
				fallBonus[i] = null;
			jewels[i] = new Jewel();
			// Cells are filled in index order, and validatePosition only looks at the two cells
			// above and the two to the left, which are already filled; the colour is re-rolled
			// until it makes no line of three with them.
			do {
				jewels[i].setColor(RandomNum.getRandomUInt(_totalColors));
			} while (!validatePosition(i));
			jewels[i].setAccY((int) (MainCanvas.HEIGHT / 1.25));
			// Only the bottom row gets its offset here, one board height up plus up to two random
			// blocks more; the loop after initModeVariables stacks every row above on it.
			if (i >= (JEWELSCOUNT - JEWELSINROW)) {
				jewels[i].setDeltaY(sty - RandomNum.getRandomUInt(Jewel.BLOCKSIZE << 1));
			}
		}

		// Runs after every jewel exists, because the escape and fall modes put a bonus on a random
		// jewel.
		initModeVariables();
		// Walks upward from row 6, so each jewel starts up to two blocks higher than the jewel
		// below it; the top row starts highest and lands last.
		for (int i = JEWELSCOUNT - JEWELSINROW - 1; i >= 0; i--) {
			jewels[i].setDeltaY(jewels[i + JEWELSINROW].getDeltaY()
					- RandomNum.getRandomUInt(Jewel.BLOCKSIZE << 1));
		}
		scoreBomb = 0;
		scoreEsc = 0;
		scoreDown = 0;
		block =false;
		ecs =false;
		down =false;
	}

	/**
	 * Sets each mode's targets from the Level values and the level number: progressMainFinal, the
	 * secondary target, maxSpecialGems and TIMEPERJEWEL. A mode not listed leaves them unchanged.
	 */
	private void initLevelVariables() {
		switch (gameMode) {
			case MODE_BLOCK:
				progressMainFinal = Level.moves;
				lc = gameLevel;
				Block.createBlockShape(gameLevel);
				break;
			case MODE_TIME_ATTACK:
				progressMainFinal = (Level.time * 1000L);
				TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;

				// The last branch that matches decides the value; level 4, for example, gives 300
				// - (4 - 3) * 75 = 225.
				if (gameLevel > 6)
					TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;
				else if (gameLevel > 4)
					TIMEPERJEWEL = 400 - (gameLevel - 5) * 100;
				else if (gameLevel > 2)
					TIMEPERJEWEL = 300 - (gameLevel - 3) * 75;
				else
					TIMEPERJEWEL = 300 - (gameLevel - 1) * 150;
				break;
			case MODE_ESCAPE:
				// Cap used by swapEscapeGems and updateStatusDestroy to make new special jewels
				// less likely as more are on the board.
				maxSpecialGems = Level.escapedJewels + 4;
				TIMEPERJEWEL = 0;
				// Milliseconds between escape steps: 6 escaped jewels give 3000 ms.
				progressMainFinal = (Level.escapedJewels * 1000) / 2;
				progressSecondaryFinal = Level.escapedJewels;
				break;
			case MODE_FALL:
				maxSpecialGems = Level.diamondsCount + 4;
				TIMEPERJEWEL = 0;
				progressMainFinal = Level.moves;
				progressSecondaryFinal = Level.diamondsCount;
				break;
			case MODE_MOVES:
				progressMainFinal = Level.moves;
				break;
			case MODE_MIXED:
				progressMainFinal = (Level.time * 1000L);

				TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;

				if (gameLevel > 6)
					TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;
				else if (gameLevel > 4)
					TIMEPERJEWEL = 400 - (gameLevel - 5) * 100;
				else if (gameLevel > 2)
					TIMEPERJEWEL = 300 - (gameLevel - 3) * 75;
				else
					TIMEPERJEWEL = 300 - (gameLevel - 1) * 150;
				break;
			case MODE_MIXED_TIME_AND_BLOCKS:
				progressMainFinal = (Level.time * 1000L);
				TIMEPERJEWEL = 0;
				lc = gameLevel;
				Block.createBlockShape(gameLevel);
				break;
			case MODE_MIXED_TIME_AND_MOVES:
				progressMainFinal = (Level.time * 1000L);
				TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;

				if (gameLevel > 6)
					TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;
				else if (gameLevel > 4)
					TIMEPERJEWEL = 400 - (gameLevel - 5) * 100;
				else if (gameLevel > 2)
					TIMEPERJEWEL = 300 - (gameLevel - 3) * 75;
				else
					TIMEPERJEWEL = 300 - (gameLevel - 1) * 150;
				break;
			case MODE_MIXED_TIME_AND_ESCAPE:
				maxSpecialGems = Level.escapedJewels + 4;
				TIMEPERJEWEL = 0;
				// In this mixed mode each escape step lasts a fixed 3000 ms.
				progressMainFinal = (3 * 1000);
				progressSecondaryFinal = Level.escapedJewels;
				break;
			case MODE_ACTION:
				// Action mode shortens the total time as the level rises: level 1 gets 120000 ms,
				// level 5 gets 100000 ms and level 8 gets 85000 ms.
				if (gameLevel > 6) {
					progressMainFinal = 90000 - ((gameLevel - 7) * 5000);
					TIMEPERJEWEL = 400 - (gameLevel - 7) * 50;
				} else if (gameLevel > 4) {
					progressMainFinal = 100000 - ((gameLevel - 5) * 10000);
					TIMEPERJEWEL = 400 - (gameLevel - 5) * 100;
				} else if (gameLevel > 2) {
					progressMainFinal = 110000 - ((gameLevel - 3) * 10000);
					TIMEPERJEWEL = 300 - (gameLevel - 3) * 75;
				} else {
					progressMainFinal = 120000 - ((gameLevel - 1) * 10000);
					TIMEPERJEWEL = 300 - (gameLevel - 1) * 150;
				}
				break;
			case MODE_ENDLESS:
				TIMEPERJEWEL = 0;
				// Grows with the square of the level: level 1 gives 500 * 3 * 3 = 4500.
				progressMainFinal = 500 * (gameLevel + 2) * (gameLevel + 2);
				break;
		}
	}

	/**
	 * Sets the starting value of progressMain for each mode and places the first escape or fall
	 * jewel; timed modes start full and count down.
	 */
	private void initModeVariables() {

		switch (gameMode) {
			case MODE_BLOCK:
				progressMain = 0;
				break;
			case MODE_TIME_ATTACK:
				progressMain = progressMainFinal;
				break;
			case MODE_ESCAPE:
				progressMain = progressMainFinal;
				// escape jewel starts in the bottom row
				jewels[JEWELSCOUNT - JEWELSINROW + RandomNum.getRandomUInt(JEWELSINROW)].setBonus(Jewel.BONUS_ESCAPE);
				progressSecondary = 0;
				break;
			// This case has no break, so fall mode also sets progressMain to its full value in the
			// next case.
			case MODE_FALL:
				// fall jewel starts in the top row
				jewels[RandomNum.getRandomUInt(JEWELSINROW)].setBonus(Jewel.BONUS_FALL);
				progressSecondary = 0;
			case MODE_MIXED_TIME_AND_MOVES:
			case MODE_MIXED_TIME_AND_BLOCKS:
				progressMain = progressMainFinal;
				break;
			case MODE_MOVES:
			case MODE_ENDLESS:
				progressMain = 0;
				break;
			case MODE_MIXED_TIME_AND_ESCAPE:
				progressMain = 0;
				break;
			case MODE_ACTION:
				// Action mode starts the time bar at half.
				progressMain = progressMainFinal / 2;
				break;
		}
	}

	/**
	 * Returns false when the jewel at position makes a vertical three with the two cells above or
	 * a horizontal three with the two cells to the left, counting only colour-dependent jewels.
	 * Row and column must be at least 2 for each check; at position 18 (row 2, column 2) it
	 * compares with 10 and 2, then with 17 and 16.
	 */
	private boolean validatePosition(int position) {
		return !((position / JEWELSINROW > 1) && jewels[position].isColorDepended()
				&& (jewels[position].getColor() == jewels[position - JEWELSINROW].getColor())
				&& jewels[position - JEWELSINROW].isColorDepended()
				&& (jewels[position].getColor() == jewels[position - 2 * JEWELSINROW].getColor()) && jewels[position
				- 2 * JEWELSINROW].isColorDepended())
				&& !((position % JEWELSINROW > 1) && jewels[position].isColorDepended()
						&& (jewels[position].getColor() == jewels[position - 1].getColor())
						&& jewels[position - 1].isColorDepended()
						&& (jewels[position].getColor() == jewels[position - 2].getColor()) && jewels[position
						- 2].isColorDepended());

	}

	/**
	 * Moves the cursor or, while a jewel is picked up, swaps it with the cell above. It also works
	 * during DESTROY and FALL, so the player can act while a cascade runs; row 0 has no cell
	 * above.
	 */
	public void moveUp() {
		if ((status != STATUS_READY) && (status != STATUS_DESTROY) && (status != STATUS_FALL))
			return;

		if (selectorPos < JEWELSINROW)
			return;

		if (isDragged == true) {
			swappedPos = selectorPos - JEWELSINROW;
			swap(selectorPos, swappedPos);
			selectorPos -= JEWELSINROW;
			swappedPos += JEWELSINROW;
			setStatus(STATUS_SWAP);

			// Asks destroyJewelOnPosition to count one move the next time it destroys a jewel.
			MainCanvas.moveCheck = true;
		} else {
			selectorPos -= JEWELSINROW;
		}
	}

	public void moveDown() {
		if ((status != STATUS_READY) && (status != STATUS_DESTROY) && (status != STATUS_FALL))
			return;

		// The bottom row has no cell below.
		if (selectorPos >= JEWELSCOUNT - JEWELSINROW)
			return;

		if (isDragged == true) {
			swappedPos = selectorPos + JEWELSINROW;
			swap(selectorPos, swappedPos);
			selectorPos += JEWELSINROW;
			swappedPos -= JEWELSINROW;
			setStatus(STATUS_SWAP);
			MainCanvas.moveCheck = true;
		} else {
			selectorPos += JEWELSINROW;
		}
	}

	public void moveLeft() {
		if ((status != STATUS_READY) && (status != STATUS_DESTROY) && (status != STATUS_FALL))
			return;

		// Column 0 has no cell to the left.
		if ((selectorPos % JEWELSINROW) == 0)
			return;

		if (isDragged == true) {
			swappedPos = selectorPos - 1;
			swap(selectorPos, swappedPos);
			selectorPos--;
			swappedPos++;
			setStatus(STATUS_SWAP);
			MainCanvas.moveCheck = true;
		} else {
			selectorPos--;
		}
	}

	public void moveRight() {
		if ((status != STATUS_READY) && (status != STATUS_DESTROY) && (status != STATUS_FALL))
			return;

		// Column 7 has no cell to the right.
		if ((selectorPos % JEWELSINROW) == JEWELSINROW - 1)
			return;

		if (isDragged == true) {
			swappedPos = selectorPos + 1;
			swap(selectorPos, swappedPos);
			selectorPos++;
			swappedPos--;
			setStatus(STATUS_SWAP);
			MainCanvas.moveCheck = true;
		} else {
			selectorPos++;
		}
	}

	/**
	 * Swaps two adjacent jewels in the array and gives each an offset and velocity so it is drawn
	 * at its old cell and slides to the new one. When posB is the cell above posA, jewel A gets
	 * deltaY +BLOCKSIZE and upward velocity, then sits in posB. Cells that are not neighbours are
	 * left unchanged.
	 */
	private void swap(int posA, int posB) {

		int deltaXA = 0;
		int deltaYA = 0;
		int velocityXA = 0;
		int velocityYA = 0;

		if (posB == posA - JEWELSINROW) {
			deltaYA = Jewel.BLOCKSIZE;
			velocityYA = -Jewel.MOVE_VELOCITY;
		} else if (posB == posA + JEWELSINROW) {
			deltaYA = -Jewel.BLOCKSIZE;
			velocityYA = Jewel.MOVE_VELOCITY;
		} else if (posB == posA - 1) {
			deltaXA = Jewel.BLOCKSIZE;
			velocityXA = -Jewel.MOVE_VELOCITY;
		} else if (posB == posA + 1) {
			deltaXA = -Jewel.BLOCKSIZE;
			velocityXA = Jewel.MOVE_VELOCITY;
		} else
			return;

		jewels[posA].setDeltaX(deltaXA);
		jewels[posA].setDeltaY(deltaYA);
		jewels[posA].setVelX(velocityXA);
		jewels[posA].setVelY(velocityYA);

		jewels[posB].setDeltaX(-deltaXA);
		jewels[posB].setDeltaY(-deltaYA);
		jewels[posB].setVelX(-velocityXA);
		jewels[posB].setVelY(-velocityYA);

		// The offsets are set before the exchange because they are relative to the cell each jewel
		// ends up in.
		Jewel toSwapA = jewels[posA];
		jewels[posA] = jewels[posB];
		jewels[posB] = toSwapA;

		// Jewels drawn with the rotating resource restart one animation cycle when moved.
		if (jewels[posA].getResource() == Jewel.RES_ROTATE) {
			jewels[posA].startAnimation(1);
		}
		if (jewels[posB].getResource() == Jewel.RES_ROTATE) {
			jewels[posB].startAnimation(1);
		}
	}

	/**
	 * Picks up or drops the selected jewel, only while the board is at rest.
	 */
	public void DragOrDrop() {
		if (status != STATUS_READY)
			return;

		isDragged = !isDragged;
		if (!isDragged)
			selectorFrame = 1;
	}

	/**
	 * Turns the selected jewel into a cross bonus.
	 */
	public void bomb() {

		jewels[selectorPos].setBonus(Jewel.BONUS_CROSS);
	}

	/**
	 * Maps a tap to a cell: column = (x - left) / cell width, and row the same with y - 1. With a
	 * 224-pixel board, a tap 70 pixels right of its left edge falls in column 70 / 28 = 2. A tap
	 * next to a picked-up jewel swaps toward it; any other tap moves the selection.
	 */
	public void pointerPressed(int x, int y) {
		if ((status != STATUS_READY) && (status != STATUS_DESTROY) && (status != STATUS_FALL))
			return;

		int deltaX = (x - rectGameArea.x) / (rectGameArea.width / JEWELSINROW);
		int deltaY = (y - 1 - rectGameArea.y) / (rectGameArea.height / JEWELSINROW);
		int pointedPos = (deltaY * JEWELSINROW) + deltaX;

		if (isDragged) {
			if (selectorPos == pointedPos - 1)
				moveRight();
			else if (selectorPos == pointedPos + 1)
				moveLeft();
			else if (selectorPos == pointedPos - JEWELSINROW)
				moveDown();
			else if (selectorPos == pointedPos + JEWELSINROW)
				moveUp();
			else
				selectorPos = pointedPos;
		} else {
			selectorPos = pointedPos;
		}
		// In READY a tap also picks the jewel up, so the next adjacent tap swaps it. A tap that
		// already swapped has moved status to SWAP, so it is not picked up again.
		if (status == STATUS_READY)
			isDragged = true;
	}

	public int getMode() {
		return gameMode;
	}

	public int getLevel() {
		return gameLevel;
	}

	public int getScore() {
		return score;
	}

	public int getBombScore() {
		return scoreBomb;
	}

	public int getEscScore() {
		return scoreEsc;
	}

	public int getDownScore() {
		return scoreDown;
	}

	public int getTimeInSec() {
		return (int) (timeElapsed / 1000);
	}

	/**
	 * Scales progress to 0..256: 30000 ms left of 60000 gives (30000 << 8) / 60000 = 128.
	 */
	public int getProgresRate() {
		return (int) ((progressMain << 8) / progressMainFinal);
	}

	public String getProgresText() {
		return Integer.toString(progressSecondary) + "/" + Integer.toString(progressSecondaryFinal);
	}

	/**
	 * True only after the end animation has finished, not as soon as the game is lost.
	 */
	public boolean isGameOver() {
		return isFinishedScreen && status == STATUS_GAMEOVER;
	}

	public boolean isLevelDone() {
		return isFinishedScreen && status == STATUS_LEVELDONE;
	}

	/**
	 * One frame: it steps jewel animation, runs the handler for the current status, then advances
	 * particles and flames. The clock only moves in the playing states, not while the board first
	 * falls in or during the end animation.
	 */
	public void update(long deltaTime) {
		if (isFinishedScreen)
			return;
		// Cleared each frame; the sound calls below consult it before they play.
		Sounds.played = 0;
		updateJewels(deltaTime);
		// The selector animates through frames 0..3 while a jewel is picked up.
		if (isDragged)
			selectorFrame = (selectorFrame + 1) % 4;
		else
			selectorFrame = 1;

		switch (status) {
			case STATUS_INITLEVEL:
				updateStatusInitLevel();
				break;
			case STATUS_FALL:
				updateStatusFall();
				updateTime(deltaTime);
				break;
			case STATUS_READY:
				updateTime(deltaTime);
				break;
			case STATUS_SWAP:
				updateStatusSwap();
				updateTime(deltaTime);
				break;
			case STATUS_SWAPBACK:
				updateStatusSwapBack();
				updateTime(deltaTime);
				break;
			case STATUS_DESTROY:
				updateStatusDestroy();
				updateTime(deltaTime);
				break;
			case STATUS_LEVELDONE:
			case STATUS_GAMEOVER:
				updateStatusFinishLevel();
				break;
			// The escape step first runs the swap handler, which checks matches at the swapped
			// cells, then checks whether the escape jewels have settled.
			case STATUS_ESCAPESWAP:
				updateStatusSwap();
				updateStatusEscapeSwap();
				updateTime(deltaTime);
				break;
		}

		Particles.update();
		Flame.update();
	}

	/**
	 * Adds the frame time to the clock and, in timed modes, takes it off progressMain. When that
	 * goes below zero, the mode decides: escape modes move their jewels up and refill the timer,
	 * and the others check the score target against time or moves left.
	 */
	private void updateTime(long deltaTime) {
		// A frame of one second or more is not counted toward the clock, so a long pause does not
		// use up level time.
		if (deltaTime < 1000) {
			
			timeElapsed += deltaTime;

			if (gameMode == MODE_TIME_ATTACK || gameMode == MODE_ACTION || gameMode == MODE_ESCAPE
					|| gameMode == MODE_MIXED_TIME_AND_MOVES || gameMode == MODE_MIXED_TIME_AND_BLOCKS
					|| gameMode == MODE_MIXED_TIME_AND_ESCAPE) {
				// In escape mode the step timer runs only while the board is at rest or a swap is
				// animating, so cascades do not eat into it.
				if (gameMode != MODE_ESCAPE || status == STATUS_READY || status == STATUS_SWAP
						|| status == STATUS_SWAPBACK) {
					progressMain -= deltaTime;
					if (progressMain < 0) {

						if (gameMode == MODE_MIXED_TIME_AND_ESCAPE) {
							swapEscapeGems();
						} else if (gameMode == MODE_ESCAPE) {
							swapEscapeGems();
						} else if (gameMode == MODE_TIME_ATTACK) {
							// Time attack wins as soon as score plus leftover bonus values reach
							// the target; it loses only when the elapsed whole seconds equal
							// Level.time exactly.
							if (Level.minScore <= getScore() + getResidueScore()) {
								setStatus(STATUS_LEVELDONE);
							} else if (getTimeInSec() == Level.time) {
								setStatus(STATUS_GAMEOVER);
								setLoseMode(LOSE_OUT_OF_TIME);
							} else {
								// The residue is counted again on the next frame.
								scoreBomb = 0;
							}
						} else if (gameMode == MODE_MIXED_TIME_AND_BLOCKS) {
							// With blocks left, the level is lost once time is up; otherwise the
							// board returns to READY.
							if (Block.count() > 0) {
								if (getTimeInSec() >= Level.time) {
									setStatus(STATUS_GAMEOVER);
									setLoseMode(LOSE_OUT_OF_TIME);
								} else {
									setStatus(STATUS_READY);
								}
							} else {
								if (getTimeInSec() >= Level.time) {
									if (getScore() + getResidueScore() >= Level.minScore) {
										score += getResidueScore();
										setStatus(STATUS_LEVELDONE);
									} else {
										setStatus(STATUS_GAMEOVER);
										setLoseMode(LOSE_OUT_OF_TIME);
									}
								} else {
									setStatus(STATUS_READY);
								}
							}
						} else if (gameMode == MODE_MIXED_TIME_AND_MOVES) {
							if (MainCanvas.moveCounter >= Level.moves) {
								if (Level.minScore <= getScore() + getResidueScore()) {
									score += getResidueScore();
									setStatus(STATUS_LEVELDONE);
								} else {
									setStatus(STATUS_GAMEOVER);
									setLoseMode(LOSE_OUT_OF_MOVES);
								}
							} else {
								setStatus(STATUS_READY);
							}

							if (getTimeInSec() >= Level.time && status != STATUS_LEVELDONE)
								setStatus(STATUS_GAMEOVER);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_TIME);
						}
					}
				}
			}
		}
		// This check runs every frame, even for frames longer than 1 s. Once the time is up, a
		// settled board goes to the fall handler, which decides win or loss.
		if (gameMode == MODE_MIXED_TIME_AND_ESCAPE) {
			if (getTimeInSec() >= Level.time && status == STATUS_READY)
				setStatus(STATUS_FALL);
		}
	}

	/**
	 * Fixed-step animation: each time the accumulator passes UPDATEDURATION, every jewel gets one
	 * update and that amount is taken off, so leftover time carries into the next frame. At most
	 * one step runs per call.
	 */
	private void updateJewels(long deltaTime) {
		synchro += deltaTime;
		if (synchro > Jewel.UPDATEDURATION) {
			for (int i = 0; i < JEWELSCOUNT; i++) {
				jewels[i].update();
				// Falling bonus jewels are kept per column and drawn from the bottom-row cell of
				// that column, plus their own offset.
				if (i < JEWELSINROW) {
					if (fallBonus[i] != null) {
						fallBonus[i].updateFall();
						Sprite Source = Resources.resSprs[Resources.SPR_GAM_PARTICLES];

						// sparks following a falling bonus jewel
						for (int m = 0; m < 8; m++) {
							Particles.createParticle(rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE
									+ (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaX(), rectGameArea.y + 7
									* Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaY(),
									RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3), RandomNum.getRandomUInt(4) + 2, Source,
									RandomNum.getRandomUInt(3) + 3, RandomNum.getRandomUInt(10) + 15, 1);
						}
						Particles.createParticle(rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE
								+ (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaX(), rectGameArea.y + 7
								* Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaY(),
								RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3), RandomNum.getRandomUInt(4) + 2, Source, 1,
								RandomNum.getRandomUInt(10) + 15, 1);
						Particles.createParticle(rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE
								+ (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaX(), rectGameArea.y + 7
								* Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaY(),
								RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3), RandomNum.getRandomUInt(4) + 2, Source, 1,
								RandomNum.getRandomUInt(10) + 15, 0);
						Particles.createParticle(rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE
								+ (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaX(), rectGameArea.y + 7
								* Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaY(),
								RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3), RandomNum.getRandomUInt(4) + 2, Source, 1,
								RandomNum.getRandomUInt(10) + 15, 2);

						// Once the jewel is more than one and a half blocks below the bottom row,
						// it ends in a last burst and its slot is freed.
						if (fallBonus[i].getDeltaY() > Jewel.BLOCKSIZE * 3 / 2) {
							for (int m = 0; m < 5; m++) {
								Particles.createParticle(rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE
										+ (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaX(), rectGameArea.y + 7
										* Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1) + fallBonus[i].getDeltaY(),
										RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12,
										RandomNum.getRandomInt(3), RandomNum.getRandomUInt(4) + 2, Source,
										RandomNum.getRandomUInt(3) + 3, RandomNum.getRandomUInt(10) + 15, 1);
							}
							fallBonus[i] = null;
						}
					}
				}
			}

			synchro -= Jewel.UPDATEDURATION;
		}
	}

	/**
	 * The top row started highest, so once it has stopped the whole board has landed and play can
	 * begin.
	 */
	private void updateStatusInitLevel() {
		for (int i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].isMoving())
				return;
		}

		setStatus(STATUS_READY);
	}

	/**
	 * setStatus gives every jewel downward motion at the end; the end screen counts as done only
	 * when each top-row jewel has moved a full board height down.
	 */
	private void updateStatusFinishLevel() {

		for (int i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].getDeltaY() < Jewel.BLOCKSIZE * JEWELSINROW)
				return;
		}

		isFinishedScreen = true;
	}

	/**
	 * After the moved jewel lands, checks for matches at both swapped cells. Any match sets status
	 * to DESTROY; if none was found, the jewels are swapped back and the selector returns to its
	 * first cell.
	 */
	private void updateStatusSwap() {
		if (jewels[selectorPos].isMoving())
			return;

		// The jewel is dropped whatever the outcome, so the player has to pick it up again.
		isDragged = false;
		destroyPosition(selectorPos);
		destroyPosition(swappedPos);

		// Status is still SWAP only when neither destroyPosition call found anything. In the
		// escape step, or after a match, it is different, and only the destroy sound plays.
		if (status == STATUS_SWAP) {
			swap(selectorPos, swappedPos);
			int back = selectorPos;
			selectorPos = swappedPos;
			swappedPos = back;
			setStatus(STATUS_SWAPBACK);
		}

		else {
			if (Sounds.played == 0)
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_DESTROY], 0.8f);
		}
	}

	/**
	 * Upper limit in the spawn-chance formula for escape and fall jewels; set per level and saved
	 * with the game.
	 */
	private int maxSpecialGems;

	/**
	 * Waits for the escape jewels moved by swapEscapeGems to settle. A jewel that rose more than
	 * 30 pixels above its cell left the top of the board and loses the game. Then it checks
	 * matches at each escape jewel and at the cell below it, which holds the jewel it swapped
	 * with.
	 */
	private void updateStatusEscapeSwap() {
		int i;
		for (i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				if (jewels[i].getDeltaY() < -30) {
					setStatus(STATUS_GAMEOVER);
					setLoseMode(LOSE_BUBBLE_ESCAPED);
					return;
				}
				if (jewels[i].getDeltaY() != 0)
					return;
			}
		}

		for (i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				destroyPosition(i);
				if (i < JEWELSCOUNT - JEWELSINROW)
					destroyPosition(i + JEWELSINROW);
			}
		}
		if (status == STATUS_ESCAPESWAP) {
			setStatus(STATUS_READY);
		}
	}

	/**
	 * Clears whatever the jewel at pos completes and makes new bonuses. A run counts when it is 3
	 * or longer in either direction, taken from its leftmost or topmost cell. Each match sets
	 * status to DESTROY.
	 */
	private void destroyPosition(int pos) {
		int leftmostInBlock = getLeftBoundColorBlock(pos);
		int horizontalBlockLength = getHSizeOfColorBlock(leftmostInBlock);
		boolean isHorizontalBlock = horizontalBlockLength > 2;
		if (isHorizontalBlock) {
			destroyBlockHorizontally(leftmostInBlock, horizontalBlockLength);
			setStatus(STATUS_DESTROY);
		}

		int upmostInBlock = getTopBoundColorPosition(pos);
		int verticalBlockLength = getVSizeOfColorBlock(upmostInBlock);
		boolean isVerticalBlock = verticalBlockLength > 2;
		if (isVerticalBlock) {
			destroyBlockVertically(upmostInBlock, verticalBlockLength);
			setStatus(STATUS_DESTROY);
		}

		// A spectrum jewel at a swapped cell fires on any swap; destroyJewelOnPosition picks its
		// colour from the swap partner.
		if (jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
			destroyJewelOnPosition(pos);
			setStatus(STATUS_DESTROY);
		}

		boolean jewellSwapped = ((pos == selectorPos) || (pos == swappedPos));
		// Swapping two bombs, or two crosses, fires both at once; a single bomb or cross only
		// fires when a run destroys it.
		if ((jewels[pos].getBonus() == Jewel.BONUS_BOMB) && jewellSwapped
				&& (jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB)
				&& (jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB)) {
			destroyBonusBombBomb(selectorPos);
			destroyBonusBombBomb(swappedPos);
			setStatus(STATUS_DESTROY);
		}
		boolean jewellSwappedCc = ((pos == selectorPos) || (pos == swappedPos));
		if ((jewels[pos].getBonus() == Jewel.BONUS_CROSS) && jewellSwappedCc
				&& (jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS)
				&& (jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS)) {
			destroyBonusCrossCross(selectorPos);
			destroyBonusCrossCross(swappedPos);
			setStatus(STATUS_DESTROY);
		}

		// A run in both directions (an L, T or + shape) puts a cross on pos. A horizontal run of 5
		// or more adds a spectrum next to pos, and one of 4 adds a bomb, on the side toward the
		// run's leftmost cell; long vertical runs place theirs on the top cell.
		if (isHorizontalBlock && isVerticalBlock) {
			if ((Sounds.played & 0x01) == 0) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_BONUS]);
			}
			jewels[pos].setBonus(Jewel.BONUS_CROSS);
			if (horizontalBlockLength > 4) {
				if (leftmostInBlock < pos)
					jewels[pos - 1].setBonus(Jewel.BONUS_SPECTRUM);
				else
					jewels[pos + 1].setBonus(Jewel.BONUS_SPECTRUM);
			} else if (horizontalBlockLength > 3) {
				// pos - 1 is used when at least two run cells lie left of pos. For a 4-run over
				// columns 2..5 with pos at 4, leftmost 2 < 3, so the bomb goes to column 3.
				if (leftmostInBlock < pos - 1)
					jewels[pos - 1].setBonus(Jewel.BONUS_BOMB);
				else
					jewels[pos + 1].setBonus(Jewel.BONUS_BOMB);

			}

			if (verticalBlockLength > 4) {
				jewels[upmostInBlock].setBonus(Jewel.BONUS_SPECTRUM);
			} else if (verticalBlockLength > 3) {
				jewels[upmostInBlock].setBonus(Jewel.BONUS_BOMB);
			}
		}

		else if (horizontalBlockLength > 4) {
			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (verticalBlockLength > 4) {
			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (horizontalBlockLength > 3) {
			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		} else if (verticalBlockLength > 3) {
			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		}

	}

	/**
	 * Destroys the up to eight neighbours of pos with flames, skipping those off the board, then
	 * pushes the ring beyond outward with setExplosionMove. The centre jewel itself is not
	 * destroyed here.
	 */
	private void destroyBonusBombBomb(int pos) {

		// Gauche
		if (pos % JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - 1);
			Flame.setFlame(pos - 1);
			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW - 1);
				Flame.setFlame(pos - JEWELSINROW - 1);
			}

			if (pos / JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + JEWELSINROW - 1);
				Flame.setFlame(pos + JEWELSINROW - 1);
			}

		}

		// droite
		if (pos % JEWELSINROW < JEWELSINROW - 1) {
			destroyJewelOnPosition(pos + 1);
			Flame.setFlame(pos + 1);
			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW + 1);
				Flame.setFlame(pos - JEWELSINROW + 1);
			}

			if (pos / JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + JEWELSINROW + 1);
				Flame.setFlame(pos + JEWELSINROW + 1);
			}

		}

		// Dessus
		if (pos / JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - JEWELSINROW);
			Flame.setFlame(pos - JEWELSINROW);
		}

		// Dessous
		if (pos / JEWELSINROW < JEWELSINROW - 1) {
			destroyJewelOnPosition(pos + JEWELSINROW);
			Flame.setFlame(pos + JEWELSINROW);
		}

		setExplosionMove(pos);
		// This brief READY also recounts moves and resets the multiplier; destroyPosition then
		// sets DESTROY right after.
		setStatus(STATUS_READY);

	}

	/**
	 * Destroys the whole column and then the whole row through pos; the centre is reached twice,
	 * but the second call skips it because it is already fading.
	 */
	private void destroyBonusCrossCross(int pos) {
		int i;

		for (i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i);
		}

		for (i = (pos / JEWELSINROW) * JEWELSINROW; i < (((pos / JEWELSINROW) + 1) * JEWELSINROW); i++) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i);
		}

		setStatus(STATUS_READY);

	}

	/**
	 * Walks left while the neighbour is colour-dependent and the same colour, stopping at column
	 * 0. A jewel that is not colour-dependent is its own run of one.
	 */
	private int getLeftBoundColorBlock(int pos) {
		if (jewels[pos].isColorDepended()) {
			while ((pos % JEWELSINROW) > 0
					&& (jewels[pos - 1].isColorDepended() && (jewels[pos].getColor() == jewels[pos - 1].getColor()))) {
				pos--;
			}
		}
		return pos;
	}

	/**
	 * Same walk upward, stopping at row 0.
	 */
	private int getTopBoundColorPosition(int pos) {
		if (jewels[pos].isColorDepended()) {
			while ((pos / JEWELSINROW) > 0
					&& (jewels[pos - JEWELSINROW].isColorDepended() && (jewels[pos].getColor() == jewels[pos
							- JEWELSINROW].getColor()))) {
				pos -= JEWELSINROW;
			}
		}
		return pos;
	}

	/**
	 * Counts the run rightward from its leftmost cell; the column check keeps it from running into
	 * the next row.
	 */
	private int getHSizeOfColorBlock(int pos) {
		int size = 1;
		if (jewels[pos].isColorDepended()) {
			int i = pos;
			while ((i % JEWELSINROW) < JEWELSINROW - 1 && (jewels[i + 1].isColorDepended())
					&& (jewels[i].getColor() == jewels[i + 1].getColor())) {
				size++;
				i++;
			}
		}
		return size;
	}

	/**
	 * Counts downward from the topmost cell, stopping at the bottom row.
	 */
	private int getVSizeOfColorBlock(int pos) {
		int size = 1;
		if (jewels[pos].isColorDepended()) {
			int i = pos;
			while ((i / JEWELSINROW) < JEWELSINROW - 1 && (jewels[i + JEWELSINROW].isColorDepended())
					&& (jewels[i].getColor() == jewels[i + JEWELSINROW].getColor())) {
				size++;
				i += JEWELSINROW;
			}
		}
		return size;
	}

	private void destroyBlockHorizontally(int pos, int size) {
		for (int i = pos; i < pos + size; i++) {
			destroyJewelOnPosition(i);
		}
	}

	/**
	 * Steps one row (8 cells) at a time down the column.
	 */
	private void destroyBlockVertically(int pos, int size) {
		for (int i = pos; i < pos + JEWELSINROW * size; i += JEWELSINROW) {
			destroyJewelOnPosition(i);
		}
	}

	/**
	 * Marks one jewel as fading, scores it, spawns particles and fires its bonus. The fading check
	 * makes repeat calls do nothing, so chains where bombs and crosses call back into this method
	 * end once every reached jewel is fading.
	 */
	private void destroyJewelOnPosition(int pos) {
		if (jewels[pos].getResource() != Jewel.RES_FADE) {
			Block.destroy(pos);

			if (gameMode == MODE_BLOCK && blockChecker)
			for (int m = 0; m < 9; m++) {
				Particles.createParticle(rectGameArea.x + (pos % JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						rectGameArea.y + (pos / JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12, RandomNum.getRandomInt(3),
						RandomNum.getRandomUInt(4) + 2, 3, 0x885221, RandomNum.getRandomUInt(10) + 15,
						0);
			}

			// Each jewel scores multiplicator + 4 points, so the second round of a cascade gives 6
			// per jewel.
			addScoreAndTime(1);

			jewels[pos].setResource(Jewel.RES_FADE);
			jewels[pos].startAnimation(1);

			Sprite Source = Resources.resSprs[Resources.SPR_GAM_PARTICLES];

			for (int m = 0; m < 5; m++) {
				// Particle frame is three per colour plus a random 0..2, so colour 2 uses frames
				// 6..8.
				Particles.createParticle(rectGameArea.x + (pos % JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						rectGameArea.y + (pos / JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12, RandomNum.getRandomInt(3),
						RandomNum.getRandomUInt(4) + 2, Source, jewels[pos].getColor() * 3 + RandomNum.getRandomUInt(3),
						RandomNum.getRandomUInt(10) + 15, 0);
			}

			for (int m = 0; m < 2; m++) {
				Particles.createParticle(rectGameArea.x + (pos % JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						rectGameArea.y + (pos / JEWELSINROW) * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2,
						RandomNum.getRandomInt(8, 3), -RandomNum.getRandomUInt(16) - 12, RandomNum.getRandomInt(3),
						RandomNum.getRandomUInt(4) + 2, MainCanvas.WIDTH / 80, getParticlesColor(jewels[pos].getColor()),
						RandomNum.getRandomUInt(10) + 15, 0);
			}

			// The jewel keeps its bonus while fading, so the bonus checks below still see it.
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				score += 250;
				scoreEsc += 250;
			}
 
			// A bomb destroys the 3x3 block around it, like destroyBonusBombBomb but without
			// changing status.
			if (jewels[pos].getBonus() == Jewel.BONUS_BOMB) {
				if ((Sounds.played & 0x08) == 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_EXPLODE]);
				}
				// Gauche
				if (pos % JEWELSINROW > 0) {
					destroyJewelOnPosition(pos - 1);
					Flame.setFlame(pos - 1);
					if (pos / JEWELSINROW > 0) {
						destroyJewelOnPosition(pos - JEWELSINROW - 1);
						Flame.setFlame(pos - JEWELSINROW - 1);
					}

					if (pos / JEWELSINROW < JEWELSINROW - 1) {
						destroyJewelOnPosition(pos + JEWELSINROW - 1);
						Flame.setFlame(pos + JEWELSINROW - 1);
					}

				}

				// droite
				if (pos % JEWELSINROW < JEWELSINROW - 1) {
					destroyJewelOnPosition(pos + 1);
					Flame.setFlame(pos + 1);
					if (pos / JEWELSINROW > 0) {
						destroyJewelOnPosition(pos - JEWELSINROW + 1);
						Flame.setFlame(pos - JEWELSINROW + 1);
					}

					if (pos / JEWELSINROW < JEWELSINROW - 1) {
						destroyJewelOnPosition(pos + JEWELSINROW + 1);
						Flame.setFlame(pos + JEWELSINROW + 1);
					}

				}

				// Dessus
				if (pos / JEWELSINROW > 0) {
					destroyJewelOnPosition(pos - JEWELSINROW);
					Flame.setFlame(pos - JEWELSINROW);
				}

				// Dessous
				if (pos / JEWELSINROW < JEWELSINROW - 1) {
					destroyJewelOnPosition(pos + JEWELSINROW);
					Flame.setFlame(pos + JEWELSINROW);
				}

				setExplosionMove(pos);

			} else if (jewels[pos].getBonus() == Jewel.BONUS_CROSS) {
				if ((Sounds.played & 0x08) == 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_CROSS]);
				}
				int i;

				for (i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
					destroyJewelOnPosition(i);
					Flame.setFlame(i);
				}

				for (i = (pos / JEWELSINROW) * JEWELSINROW; i < (((pos / JEWELSINROW) + 1) * JEWELSINROW); i++) {
					destroyJewelOnPosition(i);
					Flame.setFlame(i);
				}
			} 
	
			else if (jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
				if ((Sounds.played & 0x08) == 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPECTRUM]);
				}
				// Spectrum swapped with another spectrum clears the whole board.
				if (((pos == selectorPos) || (pos == swappedPos)) && (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM) && (jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM)) {
					for (int i = 0; i < JEWELSCOUNT; i++) {
						destroyJewelOnPosition(i);
					}
				} else if (((pos == selectorPos) || (pos == swappedPos)) && (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM) && (jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS)) {
					int i;
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[swappedPos].getColor()) {
							jewels[i].setBonus(Jewel.BONUS_CROSS);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
							destroyJewelOnPosition(i);
						}
					}
				} else if (((pos == selectorPos) || (pos == swappedPos)) && (jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM) && (jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS)) {
					int i;
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[selectorPos].getColor()) {
							jewels[i].setBonus(Jewel.BONUS_CROSS);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
							destroyJewelOnPosition(i);
						}
					}
				} else if (((pos == selectorPos) || (pos == swappedPos)) && (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM) && (jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB)) {
					int i;
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[swappedPos].getColor()) {
							jewels[i].setBonus(Jewel.BONUS_BOMB);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
							destroyJewelOnPosition(i);
						}
					}
				} else if (((pos == selectorPos) || (pos == swappedPos)) && (jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM) && (jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB)) {
					int i;
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[selectorPos].getColor()) {
							jewels[i].setBonus(Jewel.BONUS_BOMB);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
							destroyJewelOnPosition(i);
						}
					}
				} else {
					int color;
					if (((pos == selectorPos) && (jewels[swappedPos].isColorDepended())))
						color = jewels[swappedPos].getColor();
					else if (((pos == swappedPos) && (jewels[selectorPos].isColorDepended())))
						color = jewels[selectorPos].getColor();
					else if (pos >= JEWELSINROW && jewels[pos - JEWELSINROW].getBonus() == Jewel.BONUS_ESCAPE)
						color = jewels[pos - JEWELSINROW].getColor();
					else
						color = RandomNum.getRandomUInt(totalColors);
					// Only a fresh storm starts at this cell, so spectrums fired in the same chain
					// add to one path.
					if (Storm.getCount() == 0)
						Storm.reset(pos);
					int i = pos;
					do {
						i = getNearestOf(i, color);
						if (i == -1)
							break;
						destroyJewelOnPosition(i);
						Storm.addPoint(i);
					} while (i != -1);
					for (int j = 0; j < JEWELSCOUNT; j++) {
						if (jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE) {
							destroyJewelOnPosition(j);
							Storm.addPoint(j);
						}
					}
				}
			} else if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				progressSecondary++;
			}
		}

		// Counts a player's swap as one move at its first destroyed jewel, then clears the flag so
		// the rest of the chain does not count again.
		if (MainCanvas.moveCheck) {
			MainCanvas.moveCounter++;
			MainCanvas._repaintTime = true;

			MainCanvas.moveCheck = false;

		}
	}

	/**
	 * Gives the jewels on the two square rings around pos a push away from it, with velocity v /
	 * ring and an opposite acceleration that brings them back. A 240-pixel-wide board gets v =
	 * 1024; the values scale with board width. Row checks keep each edge from spilling into
	 * another row.
	 */
	private void setExplosionMove(int pos) {
		int v = rectGameArea.width * 1024 / 240;
		int g = rectGameArea.width * (int) (MainCanvas.HEIGHT / 1.25) / 240;
		for (int i = 1; i < 3; i++) {
			int posA = pos - i * JEWELSINROW - i;
			int posB = pos + i * JEWELSINROW + i;
			for (int j = 0; j <= 2 * i; j++) {
				if (posA + j >= 0 && posA + j < JEWELSCOUNT)
					if ((posA + j) / JEWELSINROW == pos / JEWELSINROW - i) {
						jewels[posA + j].setDeltaY(-1);
						jewels[posA + j].setVelY(-v / i);
						jewels[posA + j].setAccY(g / i);
						int k = j - i;
						jewels[posA + j].setDeltaX(k);
						jewels[posA + j].setVelX(k * v / i);
						jewels[posA + j].setAccX(-k * g / i);
					}
				if (j * JEWELSINROW + posA >= 0 && j * JEWELSINROW + posA < JEWELSCOUNT)
					if ((posA / JEWELSINROW) + j - (posA < 0 ? 1 : 0) == pos / JEWELSINROW - i + j) {
						jewels[j * JEWELSINROW + posA].setDeltaX(-1);
						jewels[j * JEWELSINROW + posA].setVelX(-v / i);
						jewels[j * JEWELSINROW + posA].setAccX(g / i);
						int k = j - i;
						jewels[j * JEWELSINROW + posA].setDeltaY(k);
						jewels[j * JEWELSINROW + posA].setVelY(k * v / i);
						jewels[j * JEWELSINROW + posA].setAccY(-k * g / i);
					}
				if (posB - j >= 0 && posB - j < JEWELSCOUNT)
					if ((posB - j) / JEWELSINROW == pos / JEWELSINROW + i) {
						jewels[posB - j].setDeltaY(+1);
						jewels[posB - j].setVelY(v / i);
						jewels[posB - j].setAccY(-g / i);
						int k = i - j;
						jewels[posB - j].setDeltaX(k);
						jewels[posB - j].setVelX(k * v / i);
						jewels[posB - j].setAccX(-k * g / i);
					}
				if (posB - j * JEWELSINROW >= 0 && posB - j * JEWELSINROW < JEWELSCOUNT)
					if ((posB / JEWELSINROW) - j + (posB >= JEWELSCOUNT ? 1 : 0) == pos / JEWELSINROW + i - j) {
						jewels[posB - j * JEWELSINROW].setDeltaX(1);
						jewels[posB - j * JEWELSINROW].setVelX(v / i);
						jewels[posB - j * JEWELSINROW].setAccX(-g / i);
						int k = i - j;
						jewels[posB - j * JEWELSINROW].setDeltaY(k);
						jewels[posB - j * JEWELSINROW].setVelY(k * v / i);
						jewels[posB - j * JEWELSINROW].setAccY(-k * g / i);
					}
			}
		}
	}

	/**
	 * Searches squares of growing size around pos: at each distance i it checks the row i above,
	 * the same row and the row i below, each from pos - i to pos + i. It returns the first live
	 * jewel of the colour and skips fading ones, so repeated calls move on. These spans are raw
	 * index ranges, so near a side edge they run on into the next row; -1 means nothing was found
	 * within 7.
	 */
	private int getNearestOf(int pos, int color) {
		for (int i = 1; i < JEWELSINROW; i++) {
			// Example: pos 27 at i = 1 checks 18..20, then 26..28, then 34..36.
			for (int j = pos - i - i * JEWELSINROW; j <= pos + i - i * JEWELSINROW; j++) {
				if (j >= 0 && j < JEWELSCOUNT)
					if (jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE)
						return j;
			}
			for (int j = pos - i; j <= pos + i; j++) {
				if (j >= 0 && j < JEWELSCOUNT)
					if (jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE)
						return j;
			}
			for (int j = pos - i + i * JEWELSINROW; j <= pos + i + i * JEWELSINROW; j++) {
				if (j >= 0 && j < JEWELSCOUNT)
					if (jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE)
						return j;
			}
		}
		return -1;
	}

	/**
	 * Waits until the jewel returned to the selector cell has landed, then hands control back.
	 */
	private void updateStatusSwapBack() {
		if (jewels[selectorPos].isMoving())
			return;

		setStatus(STATUS_READY);

	}

	/**
	 * Runs once the refilled column tops have landed. It looks for new matches; if a match sets
	 * DESTROY it plays the cascade sound, and otherwise the mode checks for a win or a loss.
	 * Level.type is checked before gameMode, so the first two branches apply to any mode of that
	 * level type.
	 */
	private void updateStatusFall() {
		for (int i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].isMoving())
				return;
		}

		destroyJewels();

		if (status == STATUS_FALL) {
			if (Level.type == Level.TYPE_MOVES) {
				if (MainCanvas.moveCounter == Level.moves) {
					if (getScore() + getResidueScore() >= Level.minScore) {
						score += getResidueScore();
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (Level.type == Level.TYPE_TIME_ATTACK) {
				if (getTimeInSec() == Level.time) {
					if (getScore() + getResidueScore() >= Level.minScore) {
						score += getResidueScore();
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_TIME);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (gameMode == MODE_MIXED_TIME_AND_MOVES) {
				if (MainCanvas.moveCounter == Level.moves) {
					if (getScore() + getResidueScore() >= Level.minScore) {
						score += getResidueScore();
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (gameMode == MODE_MIXED_TIME_AND_BLOCKS) {
				if (Block.count() > 0) {
					setStatus(STATUS_READY);
				} else if (getTimeInSec() >= Level.time) {
					if (getScore() + getResidueScore() >= Level.minScore) {
						score += getResidueScore();
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (gameMode == MODE_BLOCK) {
				if (Block.count() > 0) {
					if (MainCanvas.moveCounter < Level.moves) {
						setStatus(STATUS_READY);
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else if (MainCanvas.moveCounter <= Level.moves) {
					// Each unused move is worth 100 points: 20 allowed and 14 used gives 600.
					score += 100 * (Level.moves - MainCanvas.moveCounter);
					if (getScore() + getResidueScore() >= Level.minScore) {
						score += getResidueScore();
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else if (MainCanvas.moveCounter < Level.moves) {
					setStatus(STATUS_READY);
				} else if (MainCanvas.moveCounter > Level.moves) {
					setStatus(STATUS_GAMEOVER);
				}
			} else if (gameMode == MODE_FALL) {
				if (MainCanvas.moveCounter == Level.moves) {
					if (Level.minScore <= getScore() + getResidueScore()) {
						if (progressSecondary >= progressSecondaryFinal) {
							score += getResidueScore();
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_MOVES);
						}
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else if (MainCanvas.moveCounter >= Level.moves) {
					setStatus(STATUS_GAMEOVER);
				} else {
					setStatus(STATUS_READY);
				}
			} else if (gameMode == MODE_ESCAPE) {
				if (MainCanvas.moveCounter == Level.moves) {
					if (Level.minScore <= getScore() + getResidueScore()) {
						if (progressSecondary >= progressSecondaryFinal) {
							score += getResidueScore();
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
						}
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else if (MainCanvas.moveCounter < Level.moves) {
					// With moves left, the escape jewels advance once per settled turn, then
					// allowEscapeSwap blocks more until status enters READY again.
					if (allowEscapeSwap) {
						swapEscapeGems();
					} else {
						setStatus(STATUS_READY);
					}
				} else if (MainCanvas.moveCounter > Level.moves) {
					setStatus(STATUS_GAMEOVER);
				}
			} else if (gameMode == MODE_MIXED_TIME_AND_ESCAPE) {
				if (getTimeInSec() >= Level.time) {
					if (progressSecondary >= progressSecondaryFinal) {
						if (getScore() + getResidueScore() >= Level.minScore) {
							if (MainCanvas.moveCounter <= Level.moves) {
								score += getResidueScore();
								setStatus(STATUS_LEVELDONE);
							} else {
								setStatus(STATUS_GAMEOVER);
							}
						} else {
							setStatus(STATUS_GAMEOVER);
						}
					} else {
						setStatus(STATUS_GAMEOVER);
					}
				} else {
					setStatus(STATUS_READY);
				}

			}
		} else {
			// Pitch rises with the cascade and is capped at 2.0: multiplier 3 gives 1.1, and the
			// cap is reached at 12.
			float frate = (float) (0.8 + 0.1 * multiplicator);
			if (frate > 2.0f)
				frate = 2.0f;
			if (Sounds.played == 0)
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_DESTROY], frate);
		}
	}

	/**
	 * Refills the escape timer and moves every escape jewel up one row. Those already in the top
	 * row are launched off the board, which updateStatusEscapeSwap counts as a loss. It may then
	 * spawn a new escape jewel in the bottom row.
	 */
	private void swapEscapeGems() {
		allowEscapeSwap = false;
		progressMain = progressMainFinal;

		int i;

		for (i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				// Offset -1 plus a strong upward velocity sends the jewel past the -30 pixel limit
				// in updateStatusEscapeSwap.
				jewels[i].setDeltaY(-1);
				jewels[i].setVelY(-(Jewel.MOVE_VELOCITY << 8));
				setStatus(STATUS_ESCAPESWAP);
			}
		}

		// each escape jewel moves one row up
		for (i = JEWELSINROW; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE
					&& jewels[i - JEWELSINROW].getBonus() != Jewel.BONUS_ESCAPE) {

				Jewel toSwapA = jewels[i];
				toSwapA.setDeltaY(Jewel.BLOCKSIZE);
				toSwapA.setVelY(-Jewel.MOVE_VELOCITY);
				jewels[i] = jewels[i - JEWELSINROW];
				jewels[i].setDeltaY(-Jewel.BLOCKSIZE);
				jewels[i].setVelY(Jewel.MOVE_VELOCITY);
				jewels[i - JEWELSINROW] = toSwapA;
				setStatus(STATUS_ESCAPESWAP);
			}
		}

		int escCount = 0;

		for (i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				escCount++;
			}
		}

		int p = RandomNum.getRandomUInt(100);
		// The chance falls as more escape jewels exist: a cap of 10 with 4 on the board gives (10
		// - 4) * 100 / 10 = 60 percent.
		if (p < ((maxSpecialGems - escCount) * 100) / maxSpecialGems) {
			i = RandomNum.getRandomUInt(JEWELSINROW) + JEWELSCOUNT - JEWELSINROW;
			// Steps right from a random bottom-row cell up to 8 times to find one with no bonus,
			// wrapping from cell 63 back to 56.
			for (int n = 0; n < 8 && jewels[i].getBonus() != Jewel.BONUS_NONE; n++) {
				i = (i + 1 < JEWELSCOUNT) ? (i + 1) : (i + 1 - JEWELSINROW);
			}
			jewels[i].setBonus(Jewel.BONUS_ESCAPE);
		}
	}

	/**
	 * Takes a fall jewel out of the bottom row: the jewel moves into fallBonus for its column and
	 * is launched in an arc toward the sprite's side of the screen. A new jewel marked as a hole
	 * takes its cell, and updateStatusDestroy refills it.
	 */
	private void setFadeFall(int i) {
		jewels[i].setResource(Jewel.RES_FADEFALL);
		jewels[i].startAnimation(-1);
		int deltaX = Resources.resSprs[Resources.SPR_MNU_FK].getWidth() - rectGameArea.x - (i % JEWELSINROW)
				* Jewel.BLOCKSIZE;
		jewels[i].setVelX(deltaX << 3);
		jewels[i].setVelY(-rectGameArea.width * 64 * 60 / 240);
		jewels[i].setAccY(rectGameArea.width * (int) (MainCanvas.HEIGHT / 1.25) / 240);

		fallBonus[i % JEWELSINROW] = jewels[i];
		jewels[i] = new Jewel();
		jewels[i].setResource(Jewel.RES_FADEFALL);

		setStatus(STATUS_DESTROY);
		progressSecondary++;
		score += 250;
		scoreDown += 250;
	}

	/**
	 * Full-board scan after a fall. Each straight run is handled once, at its rightmost or bottom
	 * cell. A cell in runs both ways clears both and becomes a cross. Runs already fading are not
	 * destroyed again, but still get their bonus.
	 */
	private void destroyJewels() {
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (i >= (JEWELSCOUNT - JEWELSINROW) && jewels[i].getBonus() == Jewel.BONUS_FALL) {
				setFadeFall(i);
				// A fall jewel in the bottom row is taken out instead of being checked for
				// matches.
				continue;
			}

			int leftmostInBlock = getLeftBoundColorBlock(i);
			int horizontalBlockLength = getHSizeOfColorBlock(leftmostInBlock);

			int upmostInBlock = getTopBoundColorPosition(i);
			int verticalBlockLength = getVSizeOfColorBlock(upmostInBlock);

			if (horizontalBlockLength > 2 && verticalBlockLength > 2) {
				destroyBlockHorizontally(leftmostInBlock, horizontalBlockLength);
				destroyBlockVertically(upmostInBlock, verticalBlockLength);
				jewels[i].setBonus(Jewel.BONUS_CROSS);
				setStatus(STATUS_DESTROY);
			} else if (horizontalBlockLength > 2 && i == leftmostInBlock + horizontalBlockLength - 1) {
				if (jewels[i].getResource() != Jewel.RES_FADE) {
					destroyBlockHorizontally(leftmostInBlock, horizontalBlockLength);
				}
				if (horizontalBlockLength > 4) {
					jewels[i].setBonus(Jewel.BONUS_SPECTRUM);
				} else if (horizontalBlockLength > 3) {
					jewels[i].setBonus(Jewel.BONUS_BOMB);
				}
				setStatus(STATUS_DESTROY);
			} else if (verticalBlockLength > 2 && i == upmostInBlock + JEWELSINROW * (verticalBlockLength - 1)) {
				if (jewels[i].getResource() != Jewel.RES_FADE) {
					destroyBlockVertically(upmostInBlock, verticalBlockLength);
				}
				if (verticalBlockLength > 4) {
					jewels[upmostInBlock].setBonus(Jewel.BONUS_SPECTRUM);
				} else if (verticalBlockLength > 3) {
					jewels[upmostInBlock].setBonus(Jewel.BONUS_BOMB);
				}
				setStatus(STATUS_DESTROY);
			}
		}
	}

	/**
	 * Waits until every fading jewel has finished its animation, then fills each hole by pulling
	 * its column down. The first hole switches status to FALL and raises the multiplier. In fall
	 * mode the column of that first hole may get a new fall jewel at the top.
	 */
	private void updateStatusDestroy() {
		int bonusStupid = -1;
		int fallCount = 0;

		// Returns while any fade animation is still running, so no column moves until all removals
		// in this round are visible.
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getResource() == Jewel.RES_FADE
					&& (jewels[i].getAnimationRepeats() != 0)) {
				return;
			}
		}

		// Cells are handled from the top down, so the rows above i are already filled when a hole
		// at i pulls them down.
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_FALL)
				fallCount++;

			// && binds tighter than ||, so this is a hole from setFadeFall, or a faded jewel whose
			// animation has ended.
			if (jewels[i].getResource() == Jewel.RES_FADEFALL
					|| jewels[i].getResource() == Jewel.RES_FADE
							&& jewels[i].getAnimationRepeats() == 0) {
				leachJewelOnTop(i);
				if (status != STATUS_FALL) {
					if (gameMode == MODE_FALL) {
						bonusStupid = i % JEWELSINROW;
					}
					Storm.reset(0);
					setStatus(STATUS_FALL);
					multiplicator++;
				}
			}
		}

		if (bonusStupid >= 0) {
			int p = RandomNum.getRandomUInt(100);
			// Same spawn chance as for escape jewels, counted against the fall jewels on the
			// board.
			if (p < ((maxSpecialGems - fallCount) * 100) / maxSpecialGems) {
				jewels[bonusStupid].setBonus(Jewel.BONUS_FALL);
			}
		}
	}

	/**
	 * Moves each jewel above position down one cell, setting its offset a block up so it is drawn
	 * where it was and falls. The removed jewel is then reset with a new random colour and put on
	 * top as the refill.
	 */
	private void leachJewelOnTop(int position) {
		Jewel temp = jewels[position];
		for (int i = position; i >= JEWELSINROW; i -= JEWELSINROW) {
			jewels[i] = jewels[i - JEWELSINROW];
			int deltaY = jewels[i].getDeltaY();
			jewels[i].setDeltaY(deltaY - Jewel.BLOCKSIZE);
			jewels[i].setVelY(Jewel.MOVE_VELOCITY);
			jewels[i].setAccY((int) (MainCanvas.HEIGHT / 2.5));
		}

		jewels[position % JEWELSINROW] = temp;

		temp.reset();
		temp.setColor(RandomNum.getRandomUInt(totalColors));
		// The refill starts at the offset of the jewel now below it, which keeps it one cell above
		// that jewel while both fall, and at least one block above its own cell.
		int deltaY = jewels[(position % JEWELSINROW) + JEWELSINROW].getDeltaY();
		if (deltaY > -Jewel.BLOCKSIZE)
			deltaY = -Jewel.BLOCKSIZE;
		temp.setDeltaY(deltaY);
		temp.setVelY(Jewel.MOVE_VELOCITY);
		temp.setAccY((int) (MainCanvas.HEIGHT / 2.5));

	}

	private void addScoreAndTime(int score) {
		// Works out to multiplicator + 4 points per jewel: a multiplier of 1 gives 50 / 10 = 5.
		int scoretoadd = ((multiplicator * 10) + 40) / 10;
		this.score += scoretoadd;
	}

	public int getGameOverMessage() {
		// The text id tells whether no move was left or the timer ran out.
		if (hint == -1)
			return Resources.TEXT_NOMOREMOVES;
		else if (progressMain <= 0)
			return Resources.TEXT_TIMEISUP;
		return 0;
	}

	/**
	 * Acts only on a real change of status. Entering a final status switches the music, sends
	 * every jewel down off the board and adds bonus values for bonus jewels still on it. Entering
	 * READY resets per-turn state and counts the moves left.
	 */
	private void setStatus(int status) {
		if (status != this.status) {
			this.status = status;
			if (status == STATUS_LEVELDONE || status == STATUS_GAMEOVER) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Stop();
					if (status == STATUS_LEVELDONE)
						MainCanvas.soundManager.Play(Sounds.MUSIC_WIN, 1);
					if (status == STATUS_GAMEOVER)
						MainCanvas.soundManager.Play(Sounds.MUSIC_OVER, 1);
				}
				for (int i = 0; i < JEWELSCOUNT; i++) {
					// Escape jewels still rising are moved a screen width to the side, so they
					// leave the view and do not fall back.
					if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE && (jewels[i].getDeltaY() < 0)) {
						jewels[i].setDeltaX(MainCanvas.WIDTH);
						jewels[i].setVelX(0);
						jewels[i].setAccX(0);
					}
					jewels[i].setDeltaY(+1);
					jewels[i].setVelY(rectGameArea.width * 64 * 20 / 240);
					jewels[i].setAccY(rectGameArea.width * (int) (MainCanvas.HEIGHT / 1.25) / 240);
					if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
						score += 50;
					} else if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
						score += 100;
					} else if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM) {
						score += 250;
					}
				}
			} else if (status == STATUS_READY) {
				allowEscapeSwap = true;
				multiplicator = 1;
				// With no move left, endless mode shuffles the board and lets it settle through
				// FALL; any other mode loses.
				int turns = getMovesCount();
				if (turns == 0) {
					if (gameMode == MODE_ENDLESS) {
						setStatus(STATUS_FALL);
						swapJewels();
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_OPTIONS);
					}
				}
			}

		}
		MainCanvas.soundManager.IsSoundOn();
	}

	/**
	 * Shuffles by swapping each jewel with one random neighbour. The neighbour must exist and both
	 * must not be moving; otherwise that jewel is left in place.
	 */
	private void swapJewels() {
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].isMoving())
				continue;
			int tmpRnd = RandomNum.getRandomUInt(4);
			if (tmpRnd == 0) {
				if ((i % JEWELSINROW) < (JEWELSINROW - 1) && !jewels[i + 1].isMoving()) {
					swap(i, i + 1);
				}
			} else if (tmpRnd == 1) {
				if ((i / JEWELSINROW) < (JEWELSINROW - 1) && !jewels[i + JEWELSINROW].isMoving()) {
					swap(i, i + JEWELSINROW);
				}
			} else if (tmpRnd == 2) {
				if ((i % JEWELSINROW) > 0 && !jewels[i - 1].isMoving()) {
					swap(i, i - 1);
				}
			} else if (tmpRnd == 3) {
				if ((i / JEWELSINROW) > 0 && !jewels[i - JEWELSINROW].isMoving()) {
					swap(i, i - JEWELSINROW);
				}
			}
		}
	}

	/**
	 * Maps a jewel colour index 0..6 to an RGB value for its spark particles; any other index gets
	 * the first colour.
	 */
	private int getParticlesColor(int color) {
		int i = 0xEB1500;
		switch (color) {
			case 0:
				i = 0xEB1500; // red
				break;
			case 1:
				i = 0xFFE200; // yellow
				break;
			case 2:
				i = 0x27EB00; // green
				break;
			case 3:
				i = 0x009CDB; // blue
				break;
			case 4:
				i = 0x934FDB; // purple
				break;
			case 5:
				i = 0xE7A400; // orange
				break;
			case 6:
				i = 0xE945DB; // pink
				break;
		}
		return i;
	}

	// counts the possible moves and picks a random one of them as the hint
	private int getMovesCount() {
		int movesCount = 0;
		penalty=false;
		hint = -1;
		int p = RandomNum.getRandomUInt(100);
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM) {
				movesCount++;
				if (p < 100 / (movesCount)) {
					hint = i;
				}
				continue;
			} else if (jewels[i].getBonus() == Jewel.BONUS_FALL)
				continue;

			int y = i / JEWELSINROW;
			int x = i % JEWELSINROW;

			// Moving i up or down into the middle of a pair that sits on either side of the cell
			// above or below it.
			if (x > 0 && x < 7) {
				if (y > 0 && isDestructible(i, i - 1 - JEWELSINROW) && isDestructible(i, i + 1 - JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (y < 7 && isDestructible(i, i - 1 + JEWELSINROW)
						&& isDestructible(i, i + 1 + JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i up or down to end a pair that lies to its left on that row.
			if (x > 1) {
				if (y > 0 && isDestructible(i, i - 1 - JEWELSINROW) && isDestructible(i, i - 2
						- JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (y < 7 && isDestructible(i, i - 1 + JEWELSINROW)
						&& isDestructible(i, i - 2 + JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i left next to the pair at i - 2 and i - 3.
			if (x > 2) {
				if (isDestructible(i, i - 2) && isDestructible(i, i - 3)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i up or down to start a pair that lies to its right on that row.
			if (x < 6) {
				if (y > 0 && isDestructible(i, i + 1 - JEWELSINROW) && isDestructible(i, i + 2
						- JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (y < 7 && isDestructible(i, i + 1 + JEWELSINROW)
						&& isDestructible(i, i + 2 + JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i right next to the pair at i + 2 and i + 3.
			if (x < 5) {
				if (isDestructible(i, i + 2) && isDestructible(i, i + 3)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i sideways into the middle of a vertical pair in the next column.
			if (y > 0 && y < 7) {
				if (x > 0 && isDestructible(i, i - 1 - JEWELSINROW) && isDestructible(i, i - 1
						+ JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (x < 7 && isDestructible(i, i + 1 - JEWELSINROW)
						&& isDestructible(i, i + 1 + JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i sideways to end a vertical pair above it in the next column.
			if (y > 1) {
				if (x > 0 && isDestructible(i, i - 1 - JEWELSINROW) && isDestructible(i, i - 1
						- 2 * JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (x < 7 && isDestructible(i, i + 1 - JEWELSINROW)
						&& isDestructible(i, i + 1 - 2 * JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i up under the pair at i - 16 and i - 24.
			if (y > 2) {
				if (isDestructible(i, i - 2 * JEWELSINROW) && isDestructible(i, i - 3 * JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}

			// Moving i sideways to top a vertical pair below it in the next column.
			if (y < 6) {
				if (x > 0 && isDestructible(i, i - 1 + JEWELSINROW) && isDestructible(i, i - 1 + 2
						* JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				} else if (x < 7 && isDestructible(i, i + 1 + JEWELSINROW)
						&& isDestructible(i, i + 1 + 2 * JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}
			// Moving i down above the pair at i + 16 and i + 24.
			if (y < 5) {
				if (isDestructible(i, i + 2 * JEWELSINROW) && isDestructible(i, i + 3 * JEWELSINROW)) {
					movesCount++;
					if (p < 100 / (movesCount)) {
						hint = i;
					}
					continue;
				}
			}
		}
		return movesCount;
	}

	/**
	 * True when posB has the same colour as posA and is not a spectrum or fall jewel; the bonus of
	 * posA is not checked.
	 */
	private boolean isDestructible(int posA, int posB) {
		return !(jewels[posB].getBonus() == Jewel.BONUS_SPECTRUM || jewels[posB].getBonus() == Jewel.BONUS_FALL)
				&& (jewels[posA].getColor() == jewels[posB].getColor());
	}

	/**
	 * Selects and flashes the hint cell. The first use in a turn costs time in timed modes: 4
	 * percent of what is left in action, time attack and mixed moves, a flat 2000 ms in mixed
	 * blocks, and 40 percent of the escape step. 50000 ms left becomes 48000.
	 */
	public void showHint() {
		bhint =true;
		if (status != STATUS_READY)
			return;
		if (!penalty) {
			penalty = true;
			long before = progressMain;
			if ((gameMode == MODE_ACTION) || (gameMode == MODE_TIME_ATTACK) || (gameMode == MODE_MIXED_TIME_AND_MOVES))
				progressMain = 96 * progressMain / 100;
			else if (gameMode == MODE_MIXED_TIME_AND_BLOCKS)
				progressMain -= 2000;
			else if (gameMode == MODE_ESCAPE)
				progressMain = 6* progressMain /10;
			// In the mixed modes the level time runs with the timer, so the penalty takes from both
			// and the timer runs out when the level time does.
			if ((gameMode == MODE_MIXED_TIME_AND_MOVES) || (gameMode == MODE_MIXED_TIME_AND_BLOCKS))
				timeElapsed += before - progressMain;
		}
		selectorPos = hint;
		if (jewels[selectorPos].getAnimationRepeats() == 0) {
			jewels[selectorPos].startAnimation(1);
		}

	}

	/**
	 * Adds up bonus jewels still on the board: 50 per bomb, 100 per cross, 250 per spectrum. Two
	 * bombs and a spectrum give 350. Each call also adds the same amount to scoreBomb.
	 */
	private int getResidueScore() {
		int score = 0;
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
				score += 50;
				scoreBomb += 50;
			} else if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
				score += 100;
				scoreBomb += 100;
			} else if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM) {
				score += 250;
				scoreBomb += 250;
			}
		}

		return score;
	}

	/**
	 * Draws the board in layers: checkered tiles, then, clipped to the board, block overlays,
	 * jewels, flames, the first particle layer and the storm. The clip is lifted for the second
	 * particle layer.
	 */
	public void paint(Graphics g) {
		int counter = 0;
		Image imgB = Resources.resImgs[Resources.IMG_GAM_BRIGHT_TILE];
		Image imgD = Resources.resImgs[Resources.IMG_GAM_DARK_TILE];

		for (int x = 0; x < JEWELSINROW; x++) {
			for (int y = 0; y < JEWELSINROW; y++) {
				// Tiles alternate, with dark where column plus row is even.
				if ((x + y) % 2 == 0) {
					g.drawImage(imgD, rectGameArea.x + imgB.getWidth() * x, rectGameArea.y + imgD.getHeight() / 2
							+ (imgD.getHeight()) * y, Graphics.BOTTOM | Graphics.LEFT);
					counter++;
				} else {
					g.drawImage(imgB, rectGameArea.x + imgB.getWidth() * x, rectGameArea.y + imgD.getHeight() / 2
							+ (imgD.getHeight()) * y, Graphics.BOTTOM | Graphics.LEFT);
					counter++;
				}

			}
		}

		int jewelDeltaX, jewelDeltaY;

		// The clip hides jewels still above the board while they fall in.
		g.setClip(rectGameArea.x, rectGameArea.y, rectGameArea.width, rectGameArea.height);

		Sprite sprBlock = Resources.resSprs[Resources.SPR_GAM_BLOCK];
		Sprite sprFlame = Resources.resSprs[Resources.SPR_GAM_FLAME];
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (Block.getValue(i) > 0) {
				jewelDeltaX = rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE;
				jewelDeltaY = rectGameArea.y + (i / JEWELSINROW) * Jewel.BLOCKSIZE;
				sprBlock.setRefPixelPosition(jewelDeltaX, jewelDeltaY);
				// The block frame goes down as the block value goes up: value 3 uses frame 0.
				sprBlock.setFrame(3 - Block.getValue(i));
				sprBlock.paint(g);
			}
		}

		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewelDeltaX = rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE;
			jewelDeltaY = rectGameArea.y + (i / JEWELSINROW) * Jewel.BLOCKSIZE;
			boolean isDown = false;
			if (gameMode == MODE_ESCAPE && jewels[i].getBonus() == Jewel.BONUS_ESCAPE && i / JEWELSINROW < 3)
				isDown = true;

			// After a loss, only jewels already moving downward are drawn.
			if ((status != STATUS_GAMEOVER) || (jewels[i].getDeltaY() > 0)) {
				jewels[i].paint(g, jewelDeltaX, jewelDeltaY, isDown);

				if (i >= (JEWELSCOUNT - JEWELSINROW)) {
					if (fallBonus[(i % JEWELSINROW)] != null) {
						// A falling bonus jewel flies outside the board, so the clip is lifted to
						// draw it and then restored.
						g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
						fallBonus[i % JEWELSINROW].paint(g, jewelDeltaX, jewelDeltaY, false);
						g.setClip(rectGameArea.x, rectGameArea.y, rectGameArea.width, rectGameArea.height);
					}
				}
			}

		}

		// The flame sprite is centred on the cell by moving it back half of its extra width, then
		// shifted with the jewel's animation offset.
		int temp = (sprFlame.getWidth() - Jewel.BLOCKSIZE) / 2;
		for (int i = 0; i < JEWELSCOUNT; i++) {
			int frame = Flame.getFrame(i);
			if (frame >= 0 && frame < 6) {
				jewelDeltaX = rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE;
				jewelDeltaY = rectGameArea.y + (i / JEWELSINROW) * Jewel.BLOCKSIZE;
				int animDeltaX = jewels[i].getDeltaX();
				int animDeltaY = jewels[i].getDeltaY();
				sprFlame.setRefPixelPosition(jewelDeltaX + animDeltaX - temp, jewelDeltaY + animDeltaY - temp);
				sprFlame.setFrame(frame);
				sprFlame.paint(g);

			}
		}

		Particles.paint(g, 0);
		Storm.paint(g, rectGameArea);

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		Particles.paint(g, 1);
		
	}

	/**
	 * Reads the fields in the order save writes them, then each jewel's data and block value per
	 * cell. The jewel objects must already exist, since each one loads into itself. Fields not
	 * stored, such as fallBonus and penalty, keep their current values.
	 */
	@Override
	public void load(DataInputStream is, String name) throws IOException {
		status = is.readInt();
		gameMode = is.readInt();
		gameLevel = is.readInt();
		timeElapsed = is.readLong();
		score = is.readInt();
		multiplicator = is.readInt();
		hint = is.readInt();
		progressMain = is.readLong();
		progressMainFinal = is.readLong();
		progressSecondaryFinal = is.readInt();
		progressSecondary = is.readInt();
		selectorPos = is.readInt();
		swappedPos = is.readInt();
		isDragged = is.readBoolean();
		totalColors = is.readInt();
		allowEscapeSwap = is.readBoolean();
		maxSpecialGems = is.readInt();

		for (int i = 0, l = JEWELSCOUNT; i < l; i++) {
			jewels[i].load(is);

			Block.setValue(i, is.readInt());

		}

	}

	/**
	 * Field order here is the storage format; load and setDefault must follow it exactly.
	 */
	@Override
	public void save(DataOutputStream os, String name) throws IOException {
		os.writeInt(status);
		os.writeInt(gameMode);
		os.writeInt(gameLevel);
		os.writeLong(timeElapsed);
		os.writeInt(score);
		os.writeInt(multiplicator);
		os.writeInt(hint);
		os.writeLong(progressMain);
		os.writeLong(progressMainFinal);
		os.writeInt(progressSecondaryFinal);
		os.writeInt(progressSecondary);
		os.writeInt(selectorPos);
		os.writeInt(swappedPos);
		os.writeBoolean(isDragged);
		os.writeInt(totalColors);
		os.writeBoolean(allowEscapeSwap);
		os.writeInt(maxSpecialGems);

		for (int i = 0, l = JEWELSCOUNT; i < l; i++) {
			jewels[i].save(os);

			os.writeInt(Block.getValue(i));

		}
	}

	@Override
	public void setDefault(DataOutputStream os, String name) throws IOException {
		// This writes the fields that load reads, with start values: init status, level 1, score
		// 0, no hint, selector at cell 27, then a fresh jewel and no block for each cell.
		os.writeInt(STATUS_INITLEVEL);
		// The mode is written from the current field.
		os.writeInt(gameMode);
		os.writeInt(1);
		os.writeLong(0);
		os.writeInt(0);
		os.writeInt(1);
		os.writeInt(-1);
		os.writeLong(0);
		// A final value of 1000 keeps getProgresRate from dividing by zero after the defaults are
		// loaded.
		os.writeLong(1000);
		os.writeInt(5);
		os.writeInt(0);
		os.writeInt(27);
		os.writeInt(0);
		os.writeBoolean(false);
		// Five jewel colours.
		os.writeInt(5);
		// Escape swap is allowed at the start.
		os.writeBoolean(true);
		os.writeInt(0);
		for (int i = 0; i < JEWELSCOUNT; i++) {
			new Jewel().save(os);
			os.writeInt(0);
		}
	}

	private void setLoseMode(int loseMode) {
		this.loseMode = loseMode;
	}

	public int getLoseMode() {
		return loseMode;
	}
}
