/*
 * Shows a level-selection grid for one of three packs of 20 levels, with stars and locks taken
 * from locally stored scores. beforeShow loads fonts and sprites, lays out the hit rectangles and
 * turns stored score items into per-level star strings, a running star total and an unlocked
 * count. paint draws the background, the pack arrows, the back soft key and a 4×5 grid, and
 * records each cell's rectangle for touch tests. Keys move a column/row cursor and change packs at
 * the grid edges, and touches act on the rectangles from the last paint. Starting a level loads it
 * through Level, swaps in a ScreenGame and switches the music.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.Level;
import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.RMSObjects;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.powV2.PowV2ScoreItem;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenSelectLevel implements IScreen
{

	/**
	 * Indices into rectItems, in hit-test order; TOTAL_COMP_IDS sizes that array.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	private static final int COMP_ID_ALLLEVELS = 3;
	private static final int TOTAL_COMP_IDS = 4;

	private Rectangle rectDown;
	private Rectangle rectTop;
	private Rectangle rectBody;
	Rectangle[] rectItems;
	/**
	 * One touch rectangle per grid cell, in row-major order, so index j*4+i is the level's
	 * position within the pack; paintBody rebuilds them, and they are null until the first paint.
	 */
	Rectangle[] rectLevel = new Rectangle[20];
	Rectangle selectedLevel;
	Rectangle rectStar;
	Rectangle rectSelector;
	Rectangle rectDialog;

	/**
	 * Index of the rectItems entry hit by the last press or release; pointerDragged and
	 * pointerReleased branch on it.
	 */
	private int selectedCompId;
	private int dy = 0;
	private int selectorDx = 0;
	private int selectorDy = 0;
	/**
	 * Cursor column (0..3) and row (0..4); key moves keep selectdLevel equal to
	 * counterY*4+counterX, and a pack change resets all three to 0.
	 */
	private int counterX = 0;
	private int counterY = 0;
	private int x, y = 0;
	/**
	 * Only the length is read: it sets how many ticks updateAnimation counts before resourceFrame
	 * wraps.
	 */
	private int[] SELECTEDSEQUENCE = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };
	private int resourceFrame = 0;
	int mode;
	long modeDelay;
	private int repeats = 0;
	int lastKeyCode;
	private int repeat = 0;
	/**
	 * Current pack, kept within 0..2 by every key and pointer handler.
	 */
	private int selectedPack = 0;
	private int selectdLevel = 0;
	private int gameMode;
	private PreparedText preparedText;
	public boolean animatedMenu = false;
	private int cycle = 20;
	private int levelNumber = 0;

	int checkCount = 0;
	String numberText = "20";
	int numberWidth = 0;
	Rectangle numberRect = null;
	int packChangeCount = 0;
	private PreparedText levelNum;
	private PreparedText levelStar;
	/**
	 * One slot per level across the three packs, indexed by absolute level index, holding that
	 * level's stored score value as text, or null.
	 */
	private String[] levelStars = new String[20 * 3];
	private String[] levelnames = new String[20 * 3];
	private int scoresCount = 0;
	/**
	 * Number of stored score items read, capped at 60; levels whose absolute index is at most
	 * count can be started.
	 */
	private int count = 0;
	MainCanvas mainCanvas;

	/**
	 * rectItems is allocated here because calculatePositions fills it in beforeShow; the pack
	 * comes from mainCanvas.slcPack, so the grid reopens on the pack that was last played.
	 */
	public ScreenSelectLevel(MainCanvas mainCanvas, int selectedLevel) {
		rectItems = new Rectangle[TOTAL_COMP_IDS];
		this.mainCanvas = mainCanvas;
		selectedPack = mainCanvas.slcPack;

		System.gc();
	}

	public void beforeShow() {
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		// The total and count are reset before prepareLevelStars adds up the stored scores, so
		// re-showing the screen does not double them.
		mainCanvas.totalStars = 0;
		count = 0;

		// Fonts and sprites must be loaded before calculatePositions reads sprite sizes and before
		// the PreparedText objects below take their fonts.
		Resources.loadGFont(Resources.GFONT_GAME_BROWN);
		Resources.loadGFont(Resources.GFONT_GAME_GOLD);
		Resources.loadImages(new int[] { Resources.IMG_LOCK, Resources.IMG_SOUNDS });
		Resources.loadSprites(new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK });
		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		calculatePositions();

		levelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME_BROWN]);
		levelStar = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME_GOLD]);

		// Clears all 60 slots (3 packs × 20 levels), so values from an earlier showing don't
		// remain.
		for (int i = 0; i < 60; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}

		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);

		// If the stored score record can't be loaded, an empty one is created before the scores
		// are read.
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load())
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();
		prepareLevelStars();
	}

	/**
	 * Item i of the game-0 score list gives the stars for absolute level i, and its value is added
	 * to mainCanvas.totalStars. Example: five items worth 3, 2, 3, 1, 2 give totalStars 11 and
	 * count 5, which unlocks levels 1 to 6.
	 */
	private void prepareLevelStars() {
		Vector powV2ScoreItems = RMSObjects.localScores.getScoresForGame(0);
		if (powV2ScoreItems != null) {
			scoresCount = powV2ScoreItems.size();
		}

		int i = 0;
		for (i = 0; i < 60; i++) {
			if (i < scoresCount) {

				PowV2ScoreItem item = (PowV2ScoreItem)powV2ScoreItems.elementAt(i);
				levelStars[i] = Integer.toString(item.scoreValue);
				mainCanvas.totalStars = mainCanvas.totalStars + item.scoreValue;

				count++;

			} else {
				levelStars[i] = null;
			}
		}
	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources.IMG_LOCK, Resources.IMG_SOUNDS });
		Resources.freeSprites(new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK });
		Resources.freeGFont(Resources.GFONT_GAME_BROWN);
		Resources.freeGFont(Resources.GFONT_GAME_GOLD);
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
		if (!mainCanvas.interuptionIn) {
			if (mainCanvas.soundManager.IsSoundOn())
				mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}

	/**
	 * Builds every layout rectangle from the sizes of the soft-key, button and arrow sprites, so
	 * it needs beforeShow to have loaded them.
	 */
	private void calculatePositions() {
		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK]
				.getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK]
				.getHeight();
		int levelItemWidth = Resources.resSprs[Resources.SPR_BUTON_BG]
				.getWidth();
		int levelItemHeight = Resources.resSprs[Resources.SPR_BUTON_BG]
				.getHeight();
		int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW]
				.getWidth();
		int sprArrwUpDownHeigth = Resources.resSprs[Resources.SPR_ARROW]
				.getHeight();

		int marginLeft = fkWidth;

		rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH
				- (marginLeft << 1), mainCanvas.getHeight());
		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(),
				Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());
		rectDown = new Rectangle(0, mainCanvas.getHeight()
				- Resources.resSprs[Resources.SPR_BUTON_BG].getHeight(),
				mainCanvas.getWidth(),
				Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());

		// The body starts half a button width in from the left and fills the height between the
		// top and bottom bars.
		rectBody = new Rectangle(
				Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2,
				rectTop.height, mainCanvas.getWidth()
						- Resources.resSprs[Resources.SPR_BUTON_BG]
								.getWidth() / 2, mainCanvas.getHeight()
						- rectTop.height - rectDown.height);

		// The back area is 1.5 button widths wide at the bottom-right corner, matching the two
		// button backgrounds paintFK draws there.
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - levelItemWidth
				- (levelItemWidth >> 1), MainCanvas.HEIGHT - levelItemHeight,
				(levelItemWidth >> 1) + levelItemWidth, levelItemHeight);
		rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX()
				- sprArrwUpDownWidth / 2, rectTop.getCenterY()
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth,
				sprArrwUpDownHeigth);
		rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX()
				- sprArrwUpDownWidth / 2, rectDown.getCenterY()
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth,
				sprArrwUpDownHeigth);
		// The whole grid area is one item; which cell was touched is worked out later from
		// rectLevel in pointerReleased.
		rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0, rectTop.getCenterY()
				+ sprArrwUpDownHeigth, mainCanvas.getWidth(),
				mainCanvas.getHeight() - rectTop.height - rectDown.height);

		dy = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
		selectorDx = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		selectorDy = dy;

		// On screens at least 600 pixels wide the animation cycle drops from 12 ticks to 6.
		if (mainCanvas.getWidth() >= 600)
			SELECTEDSEQUENCE = new int[] { 1, 2, 3, 4, 5, 6 };

		// Runs the hit test on a point at the left edge and half the screen height, so
		// selectedCompId starts as whichever item covers that point, and that item's press action
		// runs.
		pointerPressed(1, MainCanvas.HEIGHT >> 1);
	}

	/**
	 * cycle counts down from 20 and wraps; every tick also advances the animation, which requests
	 * a repaint.
	 */
	public void update(long lastRunLenght) {
		if (cycle > 0)
			cycle--;
		else
			cycle = 20;

		updateAnimation();

	}

	/**
	 * resourceFrame counts 0..length-1 and then wraps to 0; with 12 entries, framesCount is 11 and
	 * it wraps on the twelfth tick. repeats goes down by one on each wrap until it reaches 0.
	 */
	private void updateAnimation() {
		int framesCount = SELECTEDSEQUENCE.length - 1;

		if (resourceFrame < framesCount) {
			resourceFrame++;
		} else {
			if (repeats > 0)
				repeats--;
			resourceFrame = 0;
		}
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.setColor(0);
		g.setColor(0x041D33);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// The grid is painted last, so it draws over the bars and soft keys where they overlap.
		paintTop(g);
		paintBottom(g);
		paintFK(g);

		paintBody(g);
	}

	private void paintTop(Graphics g) {
		Sprite sprArrowDown = Resources.resSprs[Resources.SPR_ARROW];
		sprArrowDown.setFrame(0);
		// Transform 1 is Sprite's TRANS_MIRROR_ROT180, which flips the arrow vertically. It is
		// then placed half above the top edge.
		sprArrowDown.setTransform(1);
		sprArrowDown.setPosition(
				rectTop.getCenterX() - sprArrowDown.getWidth() / 2,
				-(sprArrowDown.getHeight() >> 1));
		// The up arrow appears only when there is a previous pack.
		if (selectedPack != 0)
			sprArrowDown.paint(g);
	}

	private void paintBottom(Graphics g) {
		Sprite sprArrowDown = Resources.resSprs[Resources.SPR_ARROW];
		sprArrowDown.setFrame(0);
		sprArrowDown.setTransform(0);
		sprArrowDown.setPosition(
				rectDown.getCenterX() - sprArrowDown.getWidth() / 2,
				(rectDown.getCenterY() - sprArrowDown.getHeight() / 4));
		// The down arrow appears only when there is a next pack, with 2 as the last one.
		if (selectedPack != 2)
			sprArrowDown.paint(g);
	}

	private void paintBody(Graphics g) {
		int levelRectIndex = 0;

		Sprite sprLevel = Resources.resSprs[Resources.SPR_TIME_BAR];
		// posunX and posunY are the gaps left after the 4 columns and 5 rows fill the body.
		// Example: width 480, body.x 40 and cell width 80 give (480-80-320)/4 = 20, so column i
		// starts at 40+100*i.
		int posunX = (mainCanvas.getWidth() - rectBody.x * 2 - sprLevel
				.getWidth() * 4) / 4, posunY = (mainCanvas.getHeight()
				- rectBody.y * 2 - sprLevel.getHeight() * 5) / 4;

		// first level number of the selected pack
		switch (selectedPack) {
		case 0:
			levelNumber = 0;
			break;
		case 1:
			levelNumber = 20;
			break;
		case 2:
			levelNumber = 40;
			break;
		}

		// Rows go outer and columns inner, so cells are numbered left to right and then top to
		// bottom.
		for (int j = 0; j < 5; j++)
			for (int i = 0; i < 4; i++) {
				// The sprite is moved only when the row's top is above the body's bottom minus a
				// quarter cell; otherwise it keeps its last position.
				if (rectBody.y + (sprLevel.getHeight() + posunY) * j < rectBody.height
						+ rectBody.y - sprLevel.getHeight() / 4) {
					sprLevel.setPosition(rectBody.x + (sprLevel.getWidth() + posunX)
							* i,
							rectBody.y + (sprLevel.getHeight() + posunY) * j
									- sprLevel.getHeight() / 4);

				}
				if (levelRectIndex < 20) {
					rectLevel[levelRectIndex++] = new Rectangle(rectBody.x
							+ (sprLevel.getWidth() + posunX) * i, rectBody.y
							+ (sprLevel.getHeight() + posunY) * j
							- sprLevel.getHeight() / 4, sprLevel.getWidth(),
							sprLevel.getHeight());
				}
				if ((sprLevel.getX() == i * posunX + rectBody.x + counterX
						* sprLevel.getWidth() + x * sprLevel.getWidth())
						&& (sprLevel.getY() == rectBody.y
								+ counterY
								* sprLevel.getHeight() + y
								* sprLevel.getHeight())) {
					if (levelNumber <= count + 1)
						sprLevel.setFrame(0);
					else
						sprLevel.setFrame(1);

				} else {
					sprLevel.setFrame(0);
				}

				// The cell is drawn only when its row, shifted up by repeat rows, lies inside the
				// body band.
				if (rectBody.y + sprLevel.getHeight() * j
						- repeat * sprLevel.getHeight() < rectBody.y
						+ rectBody.height
						&& rectBody.y + sprLevel.getHeight() * j
								- repeat * sprLevel.getHeight() >= rectBody.y) {
					int levelStarsInt = 0;
					// A null or unparsable entry leaves the star count at 0. levelNumber is then
					// incremented, so the label is 1-based: pack 1, first cell reads
					// levelStars[20] and shows "21".
					try {
						if (levelStars[levelNumber] != null)
							levelStarsInt = Integer
									.parseInt(levelStars[levelNumber]);
					} catch (Exception e) {
					}
					levelNumber++;
					g.setColor(0, 49, 49);

					String number = "" + levelNumber;

					levelNum.prepareText(number, sprLevel.getWidth());
					// Values 1 to 3 become that many '*' characters; any other value gives an
					// empty line.
					switch (levelStarsInt) {
					case 1:{

						levelStar.prepareText("*", sprLevel.getWidth() + levelNum.getTextHeight());
						break;
					}
					case 2:{

						levelStar.prepareText("**", sprLevel.getWidth() + levelNum.getTextHeight());
						break;
					}
					case 3:{

						levelStar.prepareText("***", sprLevel.getWidth() + levelNum.getTextHeight());
						break;
					}
					default:{

						levelStar.prepareText("", sprLevel.getWidth() + levelNum.getTextHeight());
						break;
					}
					}
					this.selectedLevel = new Rectangle(rectBody.x
							+ (sprLevel.getWidth() + posunX) * i, sprLevel.getY()
							- levelNum.getTextHeight() / 2, sprLevel.getWidth(),
							sprLevel.getHeight());

					this.rectStar = new Rectangle(rectBody.x
							+ (sprLevel.getWidth() + posunX) * i, sprLevel.getY()
							- levelNum.getTextHeight() / 2, sprLevel.getWidth(),
							sprLevel.getHeight());
					// These second assignments are the rectangles passed to drawText: the number
					// at the cell's top-left, and the stars one text height lower, widened by one
					// text height and shifted left by half of it.
					this.selectedLevel = new Rectangle(rectBody.x
							+ (sprLevel.getWidth() + posunX) * i, sprLevel.getY(),
							sprLevel.getWidth(), sprLevel.getHeight());
					this.rectStar = new Rectangle(rectBody.x
							+ (sprLevel.getWidth() + posunX) * i
							- (levelNum.getTextHeight() >> 1), sprLevel.getY()
							+ levelNum.getTextHeight(), sprLevel.getWidth()
							+ levelNum.getTextHeight(), sprLevel.getHeight());


					sprLevel.setFrame(1);

					// A cell is open when its 1-based number is at most count+1, so exactly one
					// level beyond the scored ones is playable. Example: count 5 opens 1 to 6 and
					// locks 7 onward.
					if (levelNumber <= count + 1) {

						if (((levelNumber <= 20) && (selectedPack == 0))
								|| ((levelNumber <= 40) && (selectedPack == 1))
								|| ((levelNumber <= 60) && (selectedPack == 2)))
							sprLevel.setFrame(0);

						sprLevel.paint(g);
						levelNum.drawText(g, selectedLevel, 0, 0x60);
						levelStar.drawText(g, rectStar, 0, 0x42);
					} else if (rectBody.y
							+ (sprLevel.getHeight() + posunY) * j < rectBody.height
							+ rectBody.y
							- sprLevel.getHeight() / 4) {

						// Locked cells use frame 1 with the lock image over the cell centre, and
						// only when the row fits the body.
						sprLevel.setFrame(1);
						sprLevel.paint(g);
						g.drawImage(
								Resources.resImgs[Resources.IMG_LOCK],
								sprLevel.getX() + (sprLevel.getWidth() >> 1),
								sprLevel.getY() + (sprLevel.getHeight() >> 1),
								96);
					}

				}
			}
		// Counts paintBody passes.
		checkCount++;
	}

	/**
	 * Stores the rectangle in numberRect and the number in numberWidth.
	 */
	private void prepareNumber(Rectangle rectangle, int levelNumber) {
		this.numberRect = rectangle;
		this.numberWidth = levelNumber;

	}

	private void paintFK(Graphics g) {
		Sprite sprFkButton = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite sprFk = Resources.resSprs[Resources.SPR_MNU_FK];

		// The frame-1 background sits half off the right edge and the frame-0 background one width
		// to its left; together they cover the back touch area.
		sprFkButton.setFrame(1);
		sprFkButton.setPosition(mainCanvas.getWidth() - sprFkButton.getWidth()
				/ 2, mainCanvas.getHeight() - sprFkButton.getHeight());
		sprFkButton.paint(g);
		sprFkButton.setFrame(0);
		sprFkButton.setPosition(mainCanvas.getWidth() - sprFkButton.getWidth()
				- sprFkButton.getWidth() / 2, mainCanvas.getHeight()
				- sprFkButton.getHeight());
		sprFkButton.paint(g);

		// The soft-key icon is right-aligned and centred vertically in the bottom button bar.
		sprFk.setFrame(9);
		sprFk.setPosition(mainCanvas.getWidth()
				- Resources.resSprs[Resources.SPR_MNU_FK].getWidth(),
				mainCanvas.getHeight() - sprFkButton.getHeight()
						+ sprFkButton.getHeight() / 2 - sprFk.getHeight() / 2);
		sprFk.paint(g);

	}

	/**
	 * All key handling happens on release in keyReleased.
	 */
	public void keyPressed(int k) {
	}

	public void keyReleased(int key) {
		lastKeyCode = key;
		// these key codes only trigger a repaint
		if (lastKeyCode == Keys.KEY_NUM1_CODE || lastKeyCode == Keys.KEY_NUM3_CODE || lastKeyCode == Keys.KEY_NUM9_CODE
				|| lastKeyCode == Keys.KEY_NUM7_CODE || lastKeyCode == Keys.FK_LEFT_CODE) {
			mainCanvas.repaint();
			return;
		}

		if (Keys.isFKLeftCode(lastKeyCode)) {
			// The absolute index is cursor plus pack*20, and it must be at most count. Example:
			// count 5, pack 0, cursor at row 1 column 1 gives index 5, which starts level 6; index
			// 6 would be ignored.
			if (selectdLevel + (selectedPack * 20) <= count) {
				Level.getLevel(selectdLevel + selectedPack * 20);
				gameMode = Level.gameMode;
				ScreenGame screen = new ScreenGame(mainCanvas, gameMode,
						selectdLevel + selectedPack * 20, false);
				mainCanvas.changeLastActiveScreen(screen);
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager
							.Play(Sounds.MUSIC_GAME, -1);
			}
			// Separately from the check above, when count is exactly 2 and the cursor is on the
			// pack's first cell, absolute level 0 is started whatever the pack.
			if ((count == 2) && (selectdLevel == 0)) {
				Level.getLevel(selectdLevel);
				gameMode = Level.gameMode;
				ScreenGame screen = new ScreenGame(mainCanvas, gameMode,
						selectdLevel, false);
				mainCanvas.changeLastActiveScreen(screen);
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager
							.Play(Sounds.MUSIC_GAME, -1);
			}
		} else if (Keys.isFKRightCode(lastKeyCode)) {
			// The right soft key leaves for the pack screen.
			mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas,
					6));
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, lastKeyCode)) {
			if (selectdLevel + (selectedPack * 20) <= count) {
				Level.getLevel(selectdLevel + selectedPack * 20);
				gameMode = Level.gameMode;
				ScreenGame screen = new ScreenGame(mainCanvas, gameMode,
						selectdLevel + selectedPack * 20, false);
				mainCanvas.changeLastActiveScreen(screen);
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager
							.Play(Sounds.MUSIC_GAME, -1);
			}
			if ((count == 2) && (selectdLevel == 0)) {
				Level.getLevel(selectdLevel);
				gameMode = Level.gameMode;
				ScreenGame screen = new ScreenGame(mainCanvas, gameMode,
						selectdLevel, false);
				mainCanvas.changeLastActiveScreen(screen);
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager
							.Play(Sounds.MUSIC_GAME, -1);
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, lastKeyCode)) {
			// Left and right move within columns 0..3 and keep selectdLevel in step.
			if (counterX > 0) {
				counterX--;
				selectdLevel--;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, lastKeyCode)) {
			if (counterX < 3) {
				counterX++;
				selectdLevel++;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, lastKeyCode)) {
			// Up on the top row switches to the previous pack and resets the cursor to its first
			// cell; down on row 4 does the same toward pack 2.
			if (counterY > 0) {
				counterY--;
				selectdLevel -= 4;
			} else if (selectedPack > 0) {
				counterX = 0;
				counterY = 0;
				selectedPack--;
				selectdLevel = 0;
			}
		} else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, lastKeyCode)) {
			if (counterY < 4) {
				counterY++;
				selectdLevel += 4;
			} else if (selectedPack < 2) {
				counterX = 0;
				counterY = 0;
				selectedPack++;
				selectdLevel = 0;
			}
		}
		mainCanvas.repaint();
	}

	/**
	 * The loop doesn't stop at the first hit, so when items overlap each one's action runs, and
	 * selectedCompId ends as the highest index hit.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;

				switch (selectedCompId) {

				case COMP_ID_BACK:
					if (mainCanvas.soundManager.IsSoundOn())
						mainCanvas.soundManager
								.Play(Sounds.MUSIC_TAP2, 1);
					// Back only marks the right soft key as pressed in Keys; the action happens in
					// pointerReleased, unless a drag off the button clears it first.
					Keys.keyPressed(Keys.FK_RIGHT_CODE);
					break;
				// The arrows change pack the same way as up/down at the grid edge, clamped to
				// 0..2.
				case COMP_ID_ARR_UP:
					if (selectedPack > 0) {
						counterX = 0;
						counterY = 0;
						selectedPack--;
						selectdLevel = 0;
					}
					mainCanvas.repaint();
					break;
				case COMP_ID_ARR_DOWN:
					if (selectedPack < 2) {
						counterX = 0;
						counterY = 0;
						selectedPack++;
						selectdLevel = 0;
						System.out
								.println("checka: " + packChangeCount
										+ "selectedPack: " + selectedPack);
						packChangeCount++;

					}
					mainCanvas.repaint();
					break;
				// Touching the grid only plays a tap; the level is chosen on release.
				case COMP_ID_ALLLEVELS:
					if (mainCanvas.soundManager.IsSoundOn())
						mainCanvas.soundManager.Play(Sounds.MUSIC_TAP,
								1);

					break;
				}

			}
		}
	}

	/**
	 * Leaving the pressed item's rectangle clears the matching key state in Keys without calling
	 * this class's keyReleased, so a back press dragged away does nothing on release.
	 */
	public void pointerDragged(int x, int y) {
		if (!rectItems[selectedCompId].contains(x, y)) {
			switch (selectedCompId) {

			case COMP_ID_BACK:

				Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(Keys.KEY_NUM1_CODE);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(Keys.KEY_NUM1_CODE);
				break;

			}
		}
	}

	/**
	 * The first item under the point wins; if none contains it, selectedCompId keeps the value
	 * from the press.
	 */
	public void pointerReleased(int x, int y) {

		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				break;
			}
		}

		switch (selectedCompId) {
		case COMP_ID_BACK:

			// The key is still pressed only if no drag cleared it; keyReleased then takes the
			// right soft-key path to the pack screen, and the Keys state is cleared afterwards.
			if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE)) {

				keyReleased(Keys.FK_RIGHT_CODE);
				Keys.keyReleased(Keys.FK_RIGHT_CODE);
			}
			break;
		case COMP_ID_ALLLEVELS:
			// i is the cell's position within the pack. The absolute index selectedPack*20+i must
			// be at most count, and it also sets slcPack: pack 1, cell 3 gives 23, so slcPack
			// becomes 1.
			for (int i = 0; i < rectLevel.length; i++) {

				if (rectLevel[i] != null) {
					// Starts the touched level only if its absolute index is at most count, and
					// remembers its pack in mainCanvas.slcPack.
					if (rectLevel[i].contains(x, y)
							&& ((selectedPack * 20) + (i)) <= count){
						Level.getLevel(selectedPack * 20 + i);
						gameMode = Level.gameMode;
						if ((selectedPack * 20) + (i) <= 19)
							mainCanvas.slcPack = 0;
						else if ((selectedPack * 20) + (i) <= 39)
							mainCanvas.slcPack = 1;
						else
							mainCanvas.slcPack = 2;
						System.gc();
						ScreenGame screen = new ScreenGame(mainCanvas, gameMode,
								selectedPack * 20 + i, false);
						mainCanvas.changeLastActiveScreen(screen);
						mainCanvas.soundManager.Stop();

						if (mainCanvas.soundManager.IsSoundOn())
							mainCanvas.soundManager.Play(Sounds.MUSIC_GAME,
									-1);

						}
				} else {
					// A null cell means the grid hasn't been painted since the rectangles were
					// allocated, so its index is only logged.
					System.out
							.println("\n=======================\n\n=======================\n\n=======================\n\n"
									+ "hodilo null na indexe: "
									+ i
									+ "\n=======================\n");
				}
			}
			mainCanvas.repaint();
			break;
		// Any other item, such as the arrows, passes key code 5 to keyReleased, which ends with a
		// repaint.
		default:
			keyReleased(5);
			break;
		}
	}

}
