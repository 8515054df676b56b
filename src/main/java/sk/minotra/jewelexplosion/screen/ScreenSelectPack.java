/*
 * Runs the pack selection screen, which offers a classic row, a bonus row and a corner button that
 * leads back to ScreenMenu. beforeShow loads the graphics, lays out the hit rectangles and reads
 * the local scores to decide whether the bonus pack is locked; afterHide frees the same resources.
 * Touch presses copy a key press into Keys, and the matching release is fed back through
 * keyReleased, so touch and keys share one path. That path either moves the selection or opens
 * ScreenSelectLevel, ScreenSelectBonusLevel or ScreenMenu. selectedCompId tracks the input target
 * and selectorCompId tracks which row paint highlights.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.RMSObjects;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.powV2.PowV2ScoreItem;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

/**
 * The screen must be shown through beforeShow before paint or input runs, because rectDialog,
 * rectItems and title are only created there.
 */
public class ScreenSelectPack implements IScreen {

	/**
	 * The component ids double as indexes into rectItems, so their values must stay 0 to 4 in this
	 * order.
	 */
	public static final int COMP_ID_CLASSIC = 0;
	public static final int COMP_ID_BONUS = 1;
	private static final int COMP_ID_SETTINGS = 2;
	private static final int COMP_ID_QUIT = 3;
	public static final int COMP_ID_NONE = 4;

	/**
	 * Sizes rectItems to five slots, but only ids 0 to 3 ever get a rectangle; the COMP_ID_NONE
	 * slot stays null and must never be hit-tested.
	 */
	private static final int TOTAL_COMP_IDS = 5;

	/**
	 * This is the component that input currently targets; COMP_ID_NONE means nothing is pressed or
	 * selected.
	 */
	private int selectedCompId;
	/**
	 * paintDialogItems reads this id to decide which row gets the highlight border; input handlers
	 * keep it equal to selectedCompId.
	 */
	private int selectorCompId;
	/**
	 * Field initializers run before the constructor body, so this and pressedItem start at 0
	 * (COMP_ID_CLASSIC), not at COMP_ID_NONE.
	 */
	private int lastSelectedItem = selectedCompId;
	private int pressedItem = selectedCompId;

	private MainCanvas mainCanvas;
	/**
	 * Indexed by component id and filled by calculatePositions, which gives two full-width rows
	 * plus the settings and back corner areas.
	 */
	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectDialog;

	/**
	 * afterInteruption sets this to 1 and update clears it, after sending a synthetic release.
	 */
	private int interuption = 0;
	private int resource = 0;
	private int resourceFrame = 0;
	private int repeats = 0;
	private int logoAnimation = 0;
	private int fkAnimation = 0;
	private int fkIconAnimation = 0;
	private int buttonAnimationRight = 0;
	private int buttonAnimationLeft = 0;
	private int selectorAnimationRight = 0;
	private int selectorAnimationLeft = 0;

	private boolean activeButton = false;
	/**
	 * The bonus pack stays locked unless unlockBonusPack finds a score in the last of the 60 level
	 * slots.
	 */
	private boolean bonusLocked = true;
	/**
	 * Records whether sound was on when an interruption began.
	 */
	boolean check = false;

	private int scoresCount = 0;
	private int count = 0;
	/**
	 * Holds one score string per level, or null where no score exists, so the last slot shows
	 * whether every level has a score.
	 */
	private String levelStars[] = new String[60];
	/**
	 * Counts update calls down from 20, so the interruption check runs about once every 21 frames.
	 */
	private int cycle = 20;
	private boolean releasedTouch = false;

	PreparedText title;

	/** The last input. */
	int lastInput;

	/**
	 * Clears the shared MainCanvas counters and the pack index, and starts with nothing selected
	 * or highlighted.
	 */
	public ScreenSelectPack(MainCanvas mainCanvas,
			int selectedItem) {
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack = 0;
		this.mainCanvas = mainCanvas;
		selectedCompId = COMP_ID_NONE;
		selectorCompId = COMP_ID_NONE;
	}

	@Override
	public void beforeShow() {
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		// These image and sprite id lists must match the ones afterHide frees, or resources leak
		// or get freed while still in use.
		Resources.loadImages(new int[] { Resources.IMG_ICONS_LIGHT_BLUE, Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_LOCK, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO });
		Resources.loadSprites(new int[] { Resources.SPR_ORNAMENT_ANIM, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK });

		Resources.loadGFont(Resources.GFONT_MNU_BROWN);
		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		// Runs after the loads above because every size it computes comes from the loaded sprites
		// and images.
		calculatePositions();

		title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_BROWN]);
		title.prepareText("CLASSIC", rectDialog.width);

		// Opens the local score store, and creates an empty one when loading fails, so
		// unlockBonusPack always has a store to read.
		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();
		}
		unlockBonusPack();

		// Enables keyReleased, which ignores every key while activeButton is false.
		activeButton = true;

		if (MainCanvas.badd != null) {
			MainCanvas.badd.forceShowAd();
		}
	}

	@Override
	public void afterHide() {

        // Frees exactly the resources loaded in beforeShow.
        Resources.freeImages(new int[]{ Resources.IMG_ICONS_LIGHT_BLUE, Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_LOCK, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO });
        Resources.freeSprites(new int[]{ Resources.SPR_ORNAMENT_ANIM, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK });
        Resources.freeGFont(Resources.GFONT_MNU_BROWN);

		if (MainCanvas.badd != null) {
			MainCanvas.badd.hideAd();
		}
	}

	@Override
	public void beforeInteruption() {

		// Saves the sound state before stopping playback, so it can be checked once the
		// interruption ends.
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();

	}

	@Override
	public void afterInteruption() {
		// Flags update to send a release, so a touch held through the interruption does not leave
		// a key stuck in Keys.
		interuption = 1;

		// Restarts the menu music on a loop (-1) only when the canvas is not itself inside an
		// interruption and sound is enabled.
		if (!mainCanvas.interuptionIn) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	private void calculatePositions() {
		// Row height comes from the time bar sprite and the button width from the button
		// background sprite; the corner button sizes come from the function key sprite.
		int itemHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK]
				.getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK]
				.getHeight();

		int itemWidth = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();

		// The dialog area sits between two function key widths, e.g. a 240-wide screen with a
		// 30-wide key gives x 30 and width 180.
		rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth << 1),
				mainCanvas.getHeight());

		logoAnimation = 0 - Resources.resImgs[Resources.IMG_MENU_LOGO]
				.getHeight();
		int posX = 0;
		// Centres the classic row vertically; the bonus row follows directly below it, so the two
		// rows never overlap.
		int posY = (MainCanvas.HEIGHT >> 1) - (itemHeight >> 1);

		rectItems[COMP_ID_CLASSIC] = new Rectangle(posX, posY,
				mainCanvas.getWidth(), itemHeight);

		posY += itemHeight;

		rectItems[COMP_ID_BONUS] = new Rectangle(posX, posY,
				mainCanvas.getWidth(), itemHeight);

		int fkY = MainCanvas.HEIGHT - fkHeight;

		rectItems[COMP_ID_SETTINGS] = new Rectangle(0, fkY, fkWidth, fkHeight);

		// The back area is one and a half button widths wide and right-aligned, e.g. width 240 and
		// button 40 give x 180 and width 60, which matches where paintFK draws.
		rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - itemWidth
				- (itemWidth >> 1), MainCanvas.HEIGHT - itemHeight, (itemWidth >> 1)
						+ itemWidth, itemHeight);

		// Animations

		fkAnimation = mainCanvas.getWidth()
				+ Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();

		fkIconAnimation = mainCanvas.getWidth()
				+ Resources.resSprs[Resources.SPR_MNU_FK].getWidth();

		// Integer division rounds the width down to whole button widths, e.g. width 240 and button
		// 50 give 200, so the start is -205.
		buttonAnimationRight = 0
				- mainCanvas.getWidth()
						/ Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()
						* Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()
						- 5;
		buttonAnimationLeft = mainCanvas.getWidth();

		selectorAnimationRight = 0
				- Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();

		selectorAnimationLeft = mainCanvas.getWidth()
				+ Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();

	}

    /**
     * Sets bonusLocked from the scores saved for game 0; with fewer than 60 scores the last slot
     * stays null and the pack stays locked.
     */
    private void unlockBonusPack() {
		Vector scores = null;
		
		// When the store holds no scores for the game, scoresCount keeps its old value, which is 0
		// on first use.
		scores = RMSObjects.localScores.getScoresForGame(0);
			
		if (scores != null) {
			scoresCount = scores.size();

		}

		PowV2ScoreItem scoreItem = null;

		// Copies scores in order into the 60 slots, counting each one filled, and clears the slots
		// beyond the last score.
		for (int i = 0; i < levelStars.length; i++) {
			if (i < scoresCount) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				count++;
			} else {
				levelStars[i] = null;
			}
		}
	
			
			// This only runs when scoresCount is at least 60; scoreItem then holds the item at
			// index 59, the last one the loop read.
			if (levelStars[levelStars.length-1] != null) {
				levelStars[levelStars.length-1] = Integer.toString(scoreItem.scoreValue);
				// Integer.toString always returns digits, so a filled last slot always unlocks the
				// bonus pack.
				if (levelStars[levelStars.length-1].equals("")) {
					bonusLocked = true;
				} else {
					bonusLocked = false;
				}
			}
		

	}

	private void reset() {
		logoAnimation = 0;
		fkAnimation = 0;
		fkIconAnimation = 0;
		buttonAnimationRight = 0;
		buttonAnimationLeft = 0;
		selectorAnimationRight = 0;
		selectorAnimationLeft = 0;
	}

	/**
	 * Each frame advances the interruption countdown, then, when releasedTouch is set, plays the
	 * hide animations and opens the screen chosen by pressedItem.
	 */
	@Override
	public void update(long lastRunLenght) {

		// After an interruption the next cycle sends a release at (1,1), so a touch held across
		// it is let go.
		if (cycle > 0) {
			cycle--;
		} else {
			if (interuption == 1) {
				// pointerReleased ignores its coordinates and acts only on selectedCompId, so
				// (1,1) is just a placeholder point.
				pointerReleased(1, 1);
				interuption = 0;
			}
			cycle = 20;
		}

		if (releasedTouch) {
			buttonAnimation(false);
			fkAnimation(false);
			logoAnimation(false);
			System.out.println("hooooooooooooolaaaaaaaaaaalaaaaaaaaaaaaaaa:"
					+ (selectedCompId));
			// Switches on pressedItem, not selectedCompId, because pointerReleased sets
			// selectedCompId back to COMP_ID_NONE.
			switch (pressedItem) {

			case COMP_ID_CLASSIC:
				System.out.println("das tu 1");
				mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas,
						0));
				System.out.println("das tu 2");
				break;
			case COMP_ID_BONUS:
				mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas,
						0));
				break;
			case COMP_ID_QUIT:
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
						ScreenMenu.COMP_ID_NONE));
				break;
			default:
				System.out.println("milosko");
				break;
			}
			releasedTouch = false;
		}
	}

	/**
	 * Steps the logo offset one pixel at a time, with a repaint request each step, to half the
	 * classic row's y when showing or to its negative when hiding; the loop runs synchronously, so
	 * it returns only when the target is reached.
	 */
	private void logoAnimation(boolean show) {

		if (show) {
			while (logoAnimation != (rectItems[COMP_ID_CLASSIC].y / 2)) {
				logoAnimation++;
				mainCanvas.repaint();
			}

		} else {
			if (!show) {
				while (logoAnimation != 0 - ((rectItems[COMP_ID_CLASSIC].y) / 2)) {
					logoAnimation--;
					mainCanvas.repaint();
				}

			}
		}

	}

	/**
	 * When showing, slides the button offset and then the icon offset left until each sits one
	 * sprite width inside the right edge; when hiding, moves the icon first and then the button
	 * back to the screen width.
	 */
	private void fkAnimation(boolean show) {

		if (show) {
			while (fkAnimation != mainCanvas.getWidth()
					- Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
				fkAnimation--;
				mainCanvas.repaint();
			}

			while (fkIconAnimation != mainCanvas.getWidth()
					- Resources.resSprs[Resources.SPR_MNU_FK].getWidth()) {
				fkIconAnimation--;
				mainCanvas.repaint();
			}
		} else {

			while (fkIconAnimation != mainCanvas.getWidth()) {
				fkIconAnimation++;
				mainCanvas.repaint();
			}

			while (fkAnimation != mainCanvas.getWidth()) {
				fkAnimation++;
				mainCanvas.repaint();
			}

		}

	}

	/**
	 * Moves the right offset up by one each step and the left one down until it reaches its stop
	 * value, e.g. the right offset stops at 5 when showing and at width plus 5 when hiding.
	 */
	private void buttonAnimation(boolean show) {

		if (show) {
			while (buttonAnimationRight != 5) {
				buttonAnimationRight++;

				if (buttonAnimationLeft != 5)
					buttonAnimationLeft--;
				mainCanvas.repaint();
			}

		} else {

			while (buttonAnimationRight != mainCanvas.getWidth() + 5) {
				buttonAnimationRight++;
				if (buttonAnimationLeft != (0 - mainCanvas.getWidth()) + 5)
					buttonAnimationLeft--;
				mainCanvas.repaint();
			}

		}

	}

	/**
	 * Slides both selector offsets in opposite directions until the right one reaches the centre
	 * of the highlighted row, or the canvas height when hiding, and then enables the buttons
	 * again.
	 */
	private void selectorAnimation(boolean show) {

		if (show) {

			while (selectorAnimationRight != rectItems[selectorCompId]
					.getCenterX()) {
				selectorAnimationRight++;
				selectorAnimationLeft--;
				mainCanvas.repaint();
			}

		} else {

			while (selectorAnimationRight != mainCanvas.getHeight()) {
				selectorAnimationRight++;
				selectorAnimationLeft--;
				mainCanvas.repaint();
			}

		}
		activeButton = true;

	}

	@Override
	public void paint(Graphics g) {

		// Fills the whole screen first, so areas the background image does not cover are dark
		// blue, not stale pixels.
		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// Anchor 20 is the MIDP TOP|LEFT combination, so the image's top-left corner sits at the
		// given point.
		g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0,
				20);
		// The logo is centred horizontally, and its y is the banner height plus half of (logo
		// height + bar height - bar height/8), e.g. 80 and 40 give banner + 57.
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_LOGO], (mainCanvas.getWidth() / 2), mainCanvas.getCalculatedBannerHeight()
				+ ((Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight()
			            + Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()
						- (Resources.resSprs[Resources.SPR_TIME_BAR].getHeight() / 8))
						/ 2), 96);
		paintDialogItems(g);
		paintFK(g);
	}

	/**
	 * Draws a title bar at the top: a left cap, middle tiles, a right cap, the block and flag
	 * icon, and border patterns above and below the dialog area.
	 */
	private void paintTop(Graphics g) {

		Sprite blocks = Resources.resSprs[Resources.SPR_TIME_BAR];
		Sprite topBottom = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite flag = Resources.resSprs[Resources.SPR_MENU_ICONS];
		Image pattern = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		Image background = Resources.resImgs[Resources.IMG_ICONS_LIGHT_BLUE];
		int posY = blocks.getHeight() / 2 - topBottom.getHeight() / 2;
		int animFrame = 0;

		Rectangle rectTitle = new Rectangle(
				topBottom.getWidth() / 2 + 5 + blocks.getWidth(), posY,
				MainCanvas.WIDTH, topBottom.getHeight());
		topBottom.setFrame(animFrame);
		topBottom.setPosition(5, posY);
		topBottom.paint(g);
		topBottom.setFrame(1);

		for (int j = topBottom.getWidth(); j < MainCanvas.WIDTH - 5 - topBottom.getWidth(); j += topBottom
				.getWidth()) {
			topBottom.setPosition(j, posY);
			topBottom.paint(g);
		}

		title.drawText(g, rectTitle, 0, 36);

		topBottom.setFrame(2);
		topBottom.setPosition(MainCanvas.WIDTH - topBottom.getWidth() - 5, posY);
		topBottom.paint(g);

		blocks.setFrame(animFrame);
		blocks.setPosition(topBottom.getWidth() / 2 + 5, 0);
		blocks.paint(g);
		flag.setFrame(2);
		flag.setPosition(topBottom.getWidth() / 2 + 5 + blocks.getWidth() / 2
				- flag.getWidth() / 2, posY);

		flag.paint(g);
		g.drawImage(pattern, 0, rectDialog.y
				+ rectDialog.height
				- pattern.getHeight(), 20);

		g.drawImage(pattern, 0, rectDialog.y - pattern.getHeight(),
				20);
	}

	/**
	 * Fills everything from the dialog top down with a solid blue.
	 */
	private void paintBody(Graphics g) {

		g.setColor(10, 60, 120);

		g.setColor(10, 60, 120);
		g.fillRect(0, rectDialog.y, mainCanvas.getWidth(), mainCanvas.getHeight());

	}

	private void paintBottom(Graphics g) {
		Image pattern = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		g.drawImage(pattern, 0, rectDialog.y - pattern.getHeight(),
				20);

	}

	/**
	 * Draws the classic and bonus rows, each as a left cap, middle tiles and a right cap, followed
	 * by its icon box, label and icon or lock.
	 */
	private void paintDialogItems(Graphics g) {
		Sprite blocks = Resources.resSprs[Resources.SPR_TIME_BAR];
		Sprite topBottom = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite flag = Resources.resSprs[Resources.SPR_MENU_ICONS];
		Image pattern = Resources.resImgs[Resources.IMG_MENU_LIGHT];

		// The shared PreparedText is re-prepared on every paint, first with the classic label and
		// later with the bonus label, so it holds the bonus text when paint returns.
		title.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_CLASSIC_PACK), rectDialog.width);

		int posY = blocks.getHeight() / 2 - topBottom.getHeight() / 2;
		int animFrame = 0;

		Image border = Resources.resImgs[Resources.IMG_ICONS_LIGHT_BLUE];
		topBottom = Resources.resSprs[Resources.SPR_BUTON_BG];

		topBottom.setFrame(animFrame);
		topBottom.setPosition(5, rectItems[COMP_ID_CLASSIC].y + posY);
		topBottom.paint(g);

		topBottom.setFrame(1);
		// Middle tiles start one button width in and are shifted 5 pixels right to line up with
		// the left cap drawn at x 5.
		for (int j = topBottom.getWidth(); j < MainCanvas.WIDTH - 5 - topBottom
				.getWidth(); j += topBottom.getWidth()) {
			// Skips any tile that would start within the last quarter button width before the
			// right cap, so it does not run under that cap.
			if (j <= MainCanvas.WIDTH - 5 - topBottom.getWidth()
					- (topBottom.getWidth() / 4)) {
				topBottom.setPosition(j + 5, rectItems[COMP_ID_CLASSIC].y
						+ posY);
				topBottom.paint(g);
			}
		}
		topBottom.setFrame(2);
		topBottom.setPosition(MainCanvas.WIDTH + 5 - topBottom.getWidth() - 10,
				rectItems[COMP_ID_CLASSIC].y + posY);

		topBottom.paint(g);
		topBottom = Resources.resSprs[Resources.SPR_BUTON_BG];
		topBottom.setFrame(animFrame);

		topBottom.setPosition(5, rectItems[COMP_ID_BONUS].y + posY);
		topBottom.paint(g);
		topBottom.setFrame(1);

		for (int j = topBottom.getWidth(); j < MainCanvas.WIDTH - 5 - topBottom
				.getWidth(); j += topBottom.getWidth()) {
			if (j <= MainCanvas.WIDTH - 5 - topBottom.getWidth()
					- (topBottom.getWidth() / 4)) {
				topBottom.setPosition(j + 5, rectItems[COMP_ID_BONUS].y + posY);
				topBottom.paint(g);
			}
		}

		topBottom.setFrame(2);
		topBottom.setPosition(MainCanvas.WIDTH + 5 - topBottom.getWidth() - 10,
				rectItems[COMP_ID_BONUS].y + posY);
		topBottom.paint(g);
		// The highlighted row gets the border image in place of the plain block sprite.
		if (selectorCompId == COMP_ID_CLASSIC) {
			g.drawImage(border, 5, rectItems[COMP_ID_CLASSIC].y,
					20);

		} else {
			blocks.setFrame(animFrame);
			blocks.setPosition(5, rectItems[COMP_ID_CLASSIC].y);

			blocks.paint(g);
		}
		Rectangle rectTitle = new Rectangle(
				topBottom.getWidth() / 2 + 5 + blocks.getWidth(),
				rectItems[COMP_ID_CLASSIC].y + posY, MainCanvas.WIDTH,
				topBottom.getHeight());
		Rectangle rectTitle2 = new Rectangle(
				topBottom.getWidth() / 2 + 5 + blocks.getWidth(),
				rectItems[COMP_ID_CLASSIC].y + posY, MainCanvas.WIDTH,
				topBottom.getHeight());
		title.drawText(g, rectTitle, 0, 36);
		flag.setFrame(animFrame);

		flag.setPosition(blocks.getWidth() / 2 + 5 - flag.getWidth() / 2,
				rectItems[COMP_ID_CLASSIC].y + blocks.getHeight() / 2
				- flag.getHeight() / 2);
		flag.paint(g);

		if (selectorCompId == COMP_ID_BONUS) {
			g.drawImage(border, 5, rectItems[COMP_ID_BONUS].y,
					20);

		} else {
			blocks.setFrame(animFrame);
			blocks.setPosition(5, rectItems[COMP_ID_BONUS].y);

			blocks.paint(g);

		}
		// Must follow the classic label's drawText, because it replaces the text that title holds.
		title.prepareText(
				Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_BONUS_PACK),
				rectDialog.width);

		// Both label rectangles start identical; only the y of the second one moves to the bonus
		// row.
		rectTitle2.y = rectItems[COMP_ID_BONUS].y + posY;

		title.drawText(g, rectTitle2, 0, 36);

		// A locked pack shows the lock image centred on the block; an unlocked one shows the same
		// flag frame as the classic row.
		if (bonusLocked) {
			g.drawImage(Resources.resImgs[Resources.IMG_LOCK], blocks.getWidth()
					/ 2 + 5
					- Resources.resImgs[Resources.IMG_LOCK].getWidth()
					/ 2,
					rectItems[COMP_ID_BONUS].y + blocks.getHeight() / 2
					- Resources.resImgs[Resources.IMG_LOCK].getHeight()
					/ 2, 20);
		} else {
			flag.setFrame(animFrame);

			flag.setPosition(blocks.getWidth() / 2 + 5 - flag.getWidth() / 2,
					rectItems[COMP_ID_BONUS].y + blocks.getHeight() / 2
					- flag.getHeight() / 2);
			flag.paint(g);
		}

	}

	/**
	 * Draws the back button in the bottom-right corner as two background frames, the left one half
	 * a width further left, and then the function key icon centred vertically on them.
	 */
	private void paintFK(Graphics g) {

		Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];

		funKey.setFrame(1);
		funKey.setPosition(
				mainCanvas.getWidth() - funKey.getWidth() / 2,
				mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);

		funKey.setFrame(0);
		funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth()
				- funKey.getWidth() / 2, mainCanvas.getHeight()
				- funKey.getHeight());
		funKey.paint(g);

		// Frame 9 of the function key sprite is the icon used for the back button.
		fk.setFrame(9);
		fk.setPosition(mainCanvas.getWidth()
				- Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), mainCanvas
				.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2)
				- (fk.getHeight() / 2));
		fk.paint(g);

	}

	@Override
	public void keyPressed(int keyCode) {

	}

	/**
	 * Handles keys, and touch presses relayed from pointerReleased: the left function key opens
	 * the selected pack, the right one returns to the menu, and other keys move the selection
	 * between the two rows.
	 */
	@Override
	public void keyReleased(int keyCode) {
		lastInput = keyCode;

		// Every key is ignored until beforeShow or a pointer release sets activeButton.
		if (activeButton) {

			// With nothing selected the left function key does nothing; a locked bonus pack also
			// does nothing.
			if (Keys.isFKLeftCode(keyCode)) {
				switch (selectedCompId) {
				case COMP_ID_CLASSIC:
					mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas,
							0));
					break;
				case COMP_ID_BONUS:
					if (!bonusLocked) {
						mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(
								mainCanvas, 0));
					}
					break;
				}
			} else if (Keys.isFKRightCode(keyCode)) {
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
						ScreenMenu.COMP_ID_NONE));
			} else {
				// key codes 8, 10, 14 and 16 do not move the selection
				if (keyCode != Keys.KEY_NUM1_CODE && keyCode != Keys.KEY_NUM3_CODE && keyCode != Keys.KEY_NUM9_CODE && keyCode != Keys.KEY_NUM7_CODE) {
					// Only two rows can be selected, so up and down both switch to the other row,
					// and fire opens the row that is selected.
					switch (selectedCompId) {
					case COMP_ID_NONE:
						// The first up or down selects the classic pack.
						if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode) || Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
							selectedCompId = COMP_ID_CLASSIC;
						}
						break;
					case COMP_ID_CLASSIC:

						if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
							selectedCompId = COMP_ID_BONUS;
						} else {
							if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
								selectedCompId = COMP_ID_BONUS;
							} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
								mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(
										mainCanvas, 0));
							}
						}
						break;
					case COMP_ID_BONUS:
						if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
							selectedCompId = COMP_ID_CLASSIC;
						} else {
							if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
								selectedCompId = COMP_ID_CLASSIC;
							} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
								if (!bonusLocked) {
									mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(
											mainCanvas, 0));
								}
							}
						}
						break;
					}
				}
				// Keeps the highlight in step with the selection; lastInput then holds the
				// component id rather than the key code stored above.
				selectorCompId = selectedCompId;
				lastInput = selectedCompId;
			}
			mainCanvas.repaint();

		}
	}

	/**
	 * Hit-tests the rectangles in id order and acts on the first one that contains the point; a
	 * press inside a rectangle mirrors it as a key press in Keys for pointerReleased to complete.
	 */
	@Override
	public void pointerPressed(int x, int y) {

		for (int i = 0; i < rectItems.length; i++) {
			// This is reached only when none of ids 0 to 3 matched, because a hit breaks out
			// first, so a press outside every area clears the selection; it also keeps the null
			// rectItems slot from being tested.
			if (i == ScreenSelectPack.COMP_ID_NONE) {
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				mainCanvas.repaint();
				break;
			} else {
				if (i != ScreenSelectPack.COMP_ID_NONE) {
					if (rectItems[i].contains(x, y)) {

						// i never exceeds COMP_ID_NONE inside this loop, so this always stores i.
						lastSelectedItem = (i <= ScreenSelectPack.COMP_ID_NONE) ? i
								: lastSelectedItem;
						selectedCompId = i;
						pressedItem = selectedCompId;

						switch (selectedCompId) {
						// Settings maps to the left function key and back maps to the right one;
						// both rows map to the 5 key and also take the highlight.
						case COMP_ID_SETTINGS:
							Keys.keyPressed(Keys.FK_LEFT_CODE);
							break;
						case COMP_ID_QUIT:
							Keys.keyPressed(Keys.FK_RIGHT_CODE);
							break;
						default:
							selectorCompId = i;
							lastInput = selectedCompId;
							Keys.keyPressed(Keys.KEY_NUM5_CODE);

							mainCanvas.repaint();
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * When the finger leaves the pressed area, the mirrored key is released in Keys only, so
	 * pointerReleased will no longer find it held and will not act on it.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (selectedCompId != COMP_ID_NONE) {
			if (!rectItems[selectedCompId].contains(x, y)) {
				switch (selectedCompId) {
				case COMP_ID_SETTINGS:
					Keys.keyReleased(Keys.FK_LEFT_CODE);
					break;
				case COMP_ID_QUIT:
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
					break;

				default:

					Keys.keyReleased(Keys.KEY_NUM5_CODE);
					break;
				}

			}
		} else {
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
			mainCanvas.repaint();
		}
	}

	/**
	 * Completes a touch: a still-held mirrored key is routed through keyReleased while
	 * selectedCompId is still set, since keyReleased switches on it; afterwards the selection and
	 * highlight are cleared whatever happened.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if (selectedCompId != COMP_ID_NONE) {

			switch (selectedCompId) {
			case COMP_ID_QUIT:
				// The held -7 goes back through keyReleased; otherwise the menu opens here.
				if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE)) {
					keyReleased(Keys.FK_RIGHT_CODE);
					Keys.keyReleased(Keys.FK_RIGHT_CODE);
				} else {
					mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
							ScreenMenu.COMP_ID_NONE));
				}
				break;
			default:
				// Re-enables key handling before the relayed release, so keyReleased does not drop
				// it.
				activeButton = true;

				// Only the 5 key is checked here, so a settings press, which mirrors the left
				// function key, produces no action on release.
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
					keyReleased(Keys.KEY_NUM5_CODE);
					Keys.keyReleased(Keys.KEY_NUM5_CODE);
				}

				break;
			}
		}
		// Clearing after the switch means a tap never leaves a row highlighted.
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId;
		mainCanvas.repaint();
	}

}
