/*
 * Shows the about screen: a centered logo, the app name and version, a title bar and a back soft
 * key. beforeShow loads images, sprites and fonts and must run before paint, since
 * calculatePositions and both prepared texts read their sizes; afterHide frees the same set.
 * Touches become simulated key presses on mainCanvas, and the matching release fires only if the
 * finger stays inside the touched rectangle. update also calls pointerReleased every 21 frames to
 * repaint and release a key that is still held.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.X;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenAbout implements IScreen {

	// Constants
	private static final String INLOGIC_URL = "http://www.studio.example";
	private static final String FACEBOOK_URL = "http://www.facebook.com/examplestudio";
	/**
	 * Gap in pixels between the logo and the text below it; the logo is also raised by this
	 * amount.
	 */
	private static final int textMarginTop = 20;

	// Main Canvas
	private MainCanvas mainCanvas;

	// IDs of menu components
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_INLOGIC = 1;
	private static final int TOTAL_COMP_IDS = 2;

	// RECTS
	private Rectangle rectDialog;
	/**
	 * Touch targets indexed by the COMP_ID constants; calculatePositions must fill every slot
	 * before any pointer event scans or indexes it.
	 */
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectText;

	private PreparedText title;
	/**
	 * Static, so every ScreenAbout shares it, and each beforeShow rebuilds it.
	 */
	private static PreparedText preparedText;

	private int resourceFrame = 0;
	private int repeats = 0;

	private int resourceFrame1 = 0;
	private int repeats1 = 0;

	/**
	 * Last touched target; it stays 0 (back) until the first press, so drags and releases before
	 * then act on the back key.
	 */
	private int selectedCompId;
	/**
	 * Frames left before update forces a release pass; resetting it to 20 makes that happen once
	 * every 21 calls.
	 */
	private int cycle = 20;

	public ScreenAbout(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;

	}

	public void beforeShow() {

		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		Resources.loadImages(new int[] { Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT, Resources.IMG_INLOGIC_LOGO });

		int[] sprssToLoad = { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR,
				Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG,
				Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK };
		Resources.loadSprites(sprssToLoad);

		Resources.loadGFont(Resources.GFONT_MNU_GOLD);
		Resources.loadGFont(Resources.GFONT_MNU_BROWN);

		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		// Must follow the loads because it reads sprite and logo sizes, and must precede the text
		// preparation, which wraps to rectText.width.
		calculatePositions();

		preparedText = new PreparedText(
				Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
		// The upper-cased app name and the version, joined by a comma, wrapped to the text
		// rectangle width.
		preparedText.prepareText(
				(X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + ", " + X.singleton
						.getAppProperty("MIDlet-Version")), rectText.width);

		title = new PreparedText(
				Resources.resGFonts[Resources.GFONT_MNU_BROWN]);
		title.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_ABOUT), rectText.width);

	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT, Resources.IMG_INLOGIC_LOGO });

		int[] sprssToDel = { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR,
				Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG,
				Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK };
		Resources.freeSprites(sprssToDel);
		
		Resources.freeGFont(Resources.GFONT_MNU_BROWN);
		Resources.freeGFont(Resources.GFONT_MNU_GOLD);

	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
		// Menu music restarts only when interuptionIn is false and sound is on; -1 is passed as
		// the repeat count, against 1 for the tap sound.
		if (mainCanvas.interuptionIn == false) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	private void calculatePositions() {

		Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		Resources.resSprs[Resources.SPR_MNU_FK].getHeight();

		int topOverlWidth = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
		int topOverlHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();

		// Full-width dialog between the top bar and the bottom ornament; its height is the canvas
		// height minus both sprite heights.
		rectDialog = new Rectangle(0,
				Resources.resSprs[Resources.SPR_TIME_BAR].getHeight(),
				mainCanvas.getWidth(), mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight()
						- Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());

		// Back target is 1.5 time bar sprites wide at the bottom-right corner; for a 40 px sprite,
		// x = WIDTH - 60 and width = 60.
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - topOverlWidth
				- (topOverlWidth >> 1), MainCanvas.HEIGHT - topOverlHeight, topOverlWidth
				+ (topOverlWidth >> 1), topOverlHeight);

		Image temp =  Resources.resImgs[Resources.IMG_INLOGIC_LOGO];
		
		// Logo is centered in the dialog, then raised by textMarginTop.
		rectItems[COMP_ID_INLOGIC] = new Rectangle(rectDialog.x + (rectDialog.width >> 1) - (temp.getWidth() >> 1), rectDialog.y + (rectDialog.height >> 1) -(temp.getHeight() >> 1)
				- textMarginTop, temp.getWidth(), temp.getHeight());
		
		// Text starts textMarginTop below the logo and is half the dialog height less that margin.
		rectText = new Rectangle(rectDialog.x, rectItems[COMP_ID_INLOGIC].getBottom()+ textMarginTop,
				rectDialog.width, (rectDialog.height >> 1) - textMarginTop);
	}

	public void update(long lastRunLenght) {

		if (cycle > 0)
			cycle--;
		else {
			// Coordinates (1,1) make pointerReleased repaint, so a real touch released at (1,1)
			// behaves the same way.
			this.pointerReleased(1, 1);
			cycle = 20;
		}

	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {

		if (Keys.isFKRightCode(keyCode)) {

			// The right soft key returns to the menu with no component selected; every key release
			// repaints.
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
					ScreenMenu.COMP_ID_NONE));
		}

		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		// Set bacground
		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0,
				Graphics.LEFT | Graphics.TOP);
		
		// The top bar is painted last so that it lies over the body and the soft key.
		paintBody(g);
		paintBottom(g);
		paintFK(g);
		paintTop(g);
	}

	private void paintTop(Graphics g) {

		Sprite back = Resources.resSprs[Resources.SPR_TIME_BAR];
		Sprite bg = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite info = Resources.resSprs[Resources.SPR_MENU_ICONS];

		Image up = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];

		// Centers the button background vertically on the time bar sprite.
		int backOffsetY = back.getHeight() / 2 - (bg.getHeight() / 2);

		Rectangle rectDisplay = new Rectangle(5 + bg.getWidth() / 2
				+ back.getWidth(), backOffsetY, MainCanvas.WIDTH, bg.getHeight());

		// Frame 0 is the left cap at x = 5, frame 1 is tiled after it, and frame 2 is the right
		// cap 5 px from the right edge.
		bg.setFrame(0);
		bg.setPosition(5, backOffsetY);
		bg.paint(g);

		bg.setFrame(1);
		for (int i = bg.getWidth(); i < MainCanvas.WIDTH - 5 - bg.getWidth(); i += bg
				.getWidth()) {
			bg.setPosition(i, backOffsetY);
			bg.paint(g);
		}

		title.drawText(g, rectDisplay, 0, 36);

		bg.setFrame(2);
		bg.setPosition(MainCanvas.WIDTH - bg.getWidth() - 5, backOffsetY);
		bg.paint(g);

		back.setFrame(0);
		back.setPosition(0, 0);

		// Draws the light border at the dialog's bottom edge (paintBottom does the same) and just
		// above its top.
		g.drawImage(up, 0, rectDialog.y + rectDialog.height - up.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(up, 0, rectDialog.y - up.getHeight(), Graphics.LEFT | Graphics.TOP);

		back.paint(g);

		info.setFrame(2);
		info.setPosition(back.getWidth() / 2 - info.getWidth() / 2,
				back.getHeight() / 2 - info.getHeight() / 2);
		info.paint(g);

	}

	private void paintBody(Graphics g) {
		g.setColor(0x041D33);

		g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width,
				rectDialog.height);
		
		g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], rectItems[COMP_ID_INLOGIC].x, rectItems[COMP_ID_INLOGIC].y,
				Graphics.LEFT | Graphics.TOP);

		preparedText.drawText(g, this.rectText, 0, 80);

	}

	private void paintBottom(Graphics g) {

		Image up = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];

		g.drawImage(up, 0, rectDialog.y + rectDialog.height - up.getHeight(),
				Graphics.LEFT | Graphics.TOP);

	}

	private void paintFK(Graphics g) {

		Sprite fkRound = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
		
		fkRound.setFrame(1);
		// Frame 1 sits half off the right edge and frame 0 directly to its left, forming the
		// button behind the soft key.
		fkRound.setPosition(mainCanvas.getWidth() - fkRound.getWidth() / 2,
				mainCanvas.getHeight() - fkRound.getHeight());
		fkRound.paint(g);
		fkRound.setFrame(0);
		fkRound.setPosition(mainCanvas.getWidth() - fkRound.getWidth()
				- fkRound.getWidth() / 2, mainCanvas.getHeight()
				- fkRound.getHeight());
		fkRound.paint(g);
		
		// Frame 9 of the soft key sprite is right-aligned and vertically centered in the button.
		fk.setFrame(9);
		fk.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(),
				mainCanvas.getHeight() - fkRound.getHeight()
						+ fkRound.getHeight() / 2 - fk.getHeight() / 2);
		fk.paint(g);
	}

	

	public void pointerPressed(int x, int y) {
		// Check RECTS
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				switch (selectedCompId) {
				case COMP_ID_BACK:
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2, 1);
					}
					// Back simulates a right soft key press, and pointerReleased completes it.
					mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
					break;
				default:
					mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					mainCanvas.repaint();
					break;
				}
				break;

			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Leaving the pressed rectangle clears the key through Keys directly, so pointerReleased
		// then finds it not held and does nothing.
		if (rectItems[selectedCompId].contains(x, y) == false) {
			switch (selectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
			default:
				Keys.keyReleased(Keys.KEY_NUM5_CODE);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Only the (1,1) call that update makes repaints here.
		if (x == 1 && y == 1)
			mainCanvas.repaint();
		switch (selectedCompId) {
		case COMP_ID_BACK:

			// The release is forwarded to mainCanvas only while the key is still held, that is,
			// when the press began inside the target and was not dragged out.
			if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE))
				mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
			break;
		default:

			if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE))
				mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
			break;
		}
	}
}
