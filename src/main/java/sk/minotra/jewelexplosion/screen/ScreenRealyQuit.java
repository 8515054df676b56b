/*
 * Shows a full-screen quit confirmation with a title bar at the top, a teal body holding the
 * question text, an animated ornament strip at the bottom and two soft-key icons, left for yes and
 * right for no. beforeShow loads sprites and images, then calculatePositions places every moving
 * part off screen. update runs the show steps that bring each part to rest and advances the
 * ornament frame counters, and paint draws the parts from those shared offset fields. Releasing
 * the left soft key quits the app and releasing the right one opens the main menu; touches on the
 * two bottom-corner rectangles become those soft-key presses and releases through mainCanvas.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.X;
import sk.minotra.jewelexplosion.graphics.GFont;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenRealyQuit implements IScreen {
    /**
     * Indexes into rectItems and values of selectedCompId; YES is the bottom-left touch area and
     * NO the bottom-right one.
     */
    private static final int COMP_ID_YES = 0;
    private static final int COMP_ID_NO = 1;
    private static final int TOTAL_COMP_IDS = 2;

    /**
     * Index of the touch area last hit by pointerPressed; it starts at 0, so pointerDragged and
     * pointerReleased use the YES area until a press lands elsewhere.
     */
    private int selectedCompId;
    private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle rectDialog;
    private PreparedText title;
    /**
     * Maps the bottom ornament counter, which runs 0 to 8, to sprite frames, holding each of
     * frames 0, 1 and 2 for three updates.
     */
    private final int[] ORNAMENTSEQUENCE = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2};
    /**
     * Maps the top counter resourceFrame1 to time-bar frames; since that counter stops at 8, only
     * indices 0 to 8 are read, giving frames 1 to 5 for two updates each.
     */
    private final int[] SELECTEDSEQUENCE = new int[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
    private int resource = 0;
    private int resourceFrame = 0;
    private int repeats = 0;
    private int resourceFrame1 = 0;
    private int repeats1 = 0;
    private int fkAnimation = 0;
    private int fkIconAnimation = 0;
    private int logoAnimation = 0;
    private int textAnimation = 0;
    private int bottomShow = 0;
    private int bottomHide = 0;
    private int bottomAnimationS = 0;
    private int bottomAnimationH = 0;
    private int topAnimation = 0;
    private int topMove = 0;
    /**
     * Set by bottomAnimationShow and cleared by bodyAnimationHide; while set, paintTop draws the
     * border image at bodyAnimation instead of just above the ornament strip.
     */
    boolean bottom = false;
    /**
     * Rows of the black cover already removed from the dialog; it grows with each step of
     * bodyAnimationShow until it equals the dialog height.
     */
    private int bodyAnimation2 = 0;
    private int bodyAnimation = 0;
    private int fkAnimationR = 0;
    private int fkAnimationL = 0;
    private int fkIconAnimationR = 0;
    private int fkIconAnimationL = 0;
    private int hideFkLAnimation = 0;
    private int hideFkRAnimation = 0;
    private int showFkLAnimation = 0;
    private int showFkRAnimation = 0;
    /**
     * Countdown for the periodic pointer release in update, reset to 20 after each release.
     */
    private int cycle = 20;
    private MainCanvas mainCanvas;
    private int selectedComMenuId;

    public ScreenRealyQuit(MainCanvas mainCanvas, int selectedItem) {
        this.mainCanvas = mainCanvas;
        selectedComMenuId = selectedItem;
    }

    /**
     * calculatePositions reads sprite sizes, so it must follow loadSprites; it also resets every
     * animation offset, so each showing starts with the parts off screen.
     */
    public void beforeShow() {
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        Resources.loadImages(new int[]{Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT});
        Resources.loadSprites(new int[]{Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK, Resources.SPR_BUTON_BG});
        calculatePositions();
        Resources.loadText(Resources.TEXT_MAIN);
        Resources.loadGFont(Resources.GFONT_MNU_GOLD);
        calculatePositions();

        Resources.loadText(Resources.TEXT_MAIN);
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        // The title needs the gold font loaded above and is wrapped to the canvas width.
        title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        title.prepareText("QUIT", mainCanvas.getWidth());
    }

    public void afterHide() {
        // Frees the same image and sprite lists that beforeShow loaded, entry for entry.
        Resources.freeImages(new int[]{Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT});
        Resources.freeSprites(new int[]{Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK, Resources.SPR_BUTON_BG});
        Resources.freeGFont(Resources.GFONT_MNU_GOLD);
    }

    public void beforeInteruption() {
    }

    public void afterInteruption() {
        // Menu music restarts only when mainCanvas reports no interruption in progress and sound
        // is on.
        if (!mainCanvas.interuptionIn) {
            if (MainCanvas.soundManager.IsSoundOn()) {
                MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
            }
        }
    }

    /**
     * Places the dialog between the top bar and the bottom ornament strip, and the two touch areas
     * in the bottom corners, each the size of the soft-key sprite. For example, a 240x320 canvas
     * with a 20-pixel time bar and a 30-pixel ornament gives rectDialog (0, 20, 240, 270), whose
     * bottom edge, 290, matches bottomAnimationS.
     */
    private void calculatePositions() {
        int fkImgWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int fkImgHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
        int iconImgWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int bgIconImg = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        int footerHeight = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
        rectDialog = new Rectangle(0, Resources.resSprs[Resources.SPR_TIME_BAR].getHeight(),
                MainCanvas.WIDTH, MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight() -
                Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());
        rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - fkImgHeight, fkImgWidth, fkImgHeight);
        rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH - fkImgWidth,
                MainCanvas.HEIGHT - fkImgHeight, fkImgWidth, fkImgHeight);
        fkAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        fkIconAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        // The body starts with its top on the dialog's bottom edge so it can slide up into place.
        bodyAnimation = rectDialog.y + rectDialog.height;
        // bottomHide is the current top of the ornament strip; starting at the canvas height puts
        // the strip just below the screen.
        bottomHide = bottomAnimationH = mainCanvas.getHeight();
        bottomShow = bottomAnimationS = mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
        // Starts the title bar one button-background height above the screen.
        topAnimation = 0 - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
        bodyAnimation = rectDialog.y + rectDialog.height;
        fkAnimationR = mainCanvas.getWidth();
        fkAnimationL = 0 - bgIconImg;
        fkIconAnimationR = mainCanvas.getWidth() + iconImgWidth;
        fkIconAnimationL = 0 - iconImgWidth;
        // The right icon rests at width minus icon width after coming in from width plus icon
        // width, and the left icon comes in from minus icon width.
        showFkRAnimation = mainCanvas.getWidth() + iconImgWidth;
        hideFkRAnimation = mainCanvas.getWidth() - iconImgWidth;
        showFkLAnimation = 0 + iconImgWidth;
        hideFkLAnimation = 0 - iconImgWidth;
    }

    public void update(long lastRunLenght) {
        // every 20 updates, release any soft key still held by the pointer
        if (cycle > 0) {
            cycle--;
        } else {
            // The coordinates are ignored; pointerReleased releases whichever soft key
            // selectedCompId names, and only if Keys still reports it pressed.
            pointerReleased(1, 1);
            cycle = 20;
        }
        // Each show call loops until its offset reaches the target, so every part is at rest
        // before update returns.
        topAnimationShow();
        bottomAnimationShow();
        bodyAnimationShow();
        fkAnimationShow();
        updateAnimationTop();
        updateAnimationBottom();
        // While the left soft key is held, every part is moved back off screen at the end of this
        // update, and the show calls at the start of the next update bring them back.
        if (Keys.isKeyPressed(Keys.FK_LEFT_CODE)) {
            topAnimationHide();
            bodyAnimationHide();
            bottomAnimationHide();
            fkAnimationHide();
        }
    }

    private void topAnimationShow() {
        // Counts up to 0 and stops there, so it ends only because calculatePositions starts
        // topAnimation at a negative value.
        while (topAnimation != 0) {
            topAnimation++;
            mainCanvas.repaint();
        }
    }

    private void topAnimationHide() {
        // The hide target is minus the time-bar height, not the button-background height used for
        // the starting offset.
        while (topAnimation != 0 - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()) {
            topAnimation--;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationShow() {
        // Each step moves the body up one row and removes one row of the cover; a dialog spanning
        // 20 to 290 takes 270 steps, leaving bodyAnimation2 at 270, so the cover in paintBody has
        // zero height.
        while (bodyAnimation != rectDialog.y) {
            bodyAnimation--;
            bodyAnimation2++;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationHide() {
        // Reverses bodyAnimationShow, moving the body down to bottomAnimationS and shrinking
        // bodyAnimation2 by the same count.
        while (bodyAnimation < bottomAnimationS) {
            bodyAnimation++;
            bodyAnimation2--;
            mainCanvas.repaint();
        }
        bottom = false;
    }

    private void bottomAnimationShow() {
        // Raises the ornament strip until its top sits one ornament height above the canvas
        // bottom.
        while (bottomHide != bottomAnimationS) {
            bottomHide--;
            mainCanvas.repaint();
        }
        bottom = true;
    }

    private void bottomAnimationHide() {
        while (bottomHide != bottomAnimationH) {
            bottomHide++;
            mainCanvas.repaint();
        }
    }

    private void fkAnimationShow() {
        // fkAnimationR moves left by one button-background width while fkAnimationL climbs from
        // minus that width and stops at 0, so both finish on the same step.
        while (fkAnimationR != mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
            fkAnimationR--;
            if (fkAnimationL < 0) {
                fkAnimationL++;
            }
            mainCanvas.repaint();
        }
        // The right icon travels two icon widths, from width plus icon width to width minus icon
        // width; the left icon moves only during the first icon-width steps and then rests at 0.
        while (fkIconAnimationR != hideFkRAnimation) {
            fkIconAnimationR--;
            if (fkIconAnimationL != 0) {
                fkIconAnimationL++;
            }
            mainCanvas.repaint();
        }
    }

    private void fkAnimationHide() {
        // The right icon slides back to width plus icon width, and the left one drops to minus
        // icon width and stops there.
        while (fkIconAnimationR != showFkRAnimation) {
            fkIconAnimationR++;
            if (fkIconAnimationL > hideFkLAnimation) {
                fkIconAnimationL--;
            }
            mainCanvas.repaint();
        }
        while (fkAnimationR != mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
            fkAnimationR++;
            if (0 - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() < fkAnimationL) {
                fkAnimationL--;
            }
            mainCanvas.repaint();
        }
    }

    public void updateAnimationTop() {
        // The counter runs 0 to 8 and wraps to 0 on the next call; repeats1 only counts down while
        // it is positive.
        final int framesPerAnim = ORNAMENTSEQUENCE.length - 1;
        if (resourceFrame1 < framesPerAnim) {
            resourceFrame1++;
        } else {
            if (repeats1 > 0) {
                repeats1--;
            }
            resourceFrame1 = 0;
        }
        this.mainCanvas.repaint();
    }

    public void updateAnimationBottom() {
        final int framesPerAnim = ORNAMENTSEQUENCE.length - 1;
        if (resourceFrame < framesPerAnim) {
            resourceFrame++;
        } else {
            if (repeats > 0) {
                repeats--;
            }
            resourceFrame = 0;
        }
        this.mainCanvas.repaint();
    }

    /**
     * The body is drawn first, so the top bar, ornament strip and soft keys are painted over it.
     */
    public void paint(Graphics g) {
        g.setColor(0);

        paintBody(g);
        paintTop(g);
        paintBottom(g);
        paintFK(g);
    }

    private void paintBottom(Graphics g) {
        int logoFrame;
        // Guards against a negative counter before indexing the sequence.
        if (this.resourceFrame < 0) {
            logoFrame = 0;
        } else {
            logoFrame = ORNAMENTSEQUENCE[this.resourceFrame];
        }
        Image fkImg = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
        // The border image has its bottom edge on bottomHide and the ornament sprite hangs below
        // it, so with bottomHide at the canvas height the ornament is off screen.
        g.drawImage(fkImg, 0, bottomHide - fkImg.getHeight(), Graphics.TOP | Graphics.LEFT);
        Sprite s = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM];
        s.setFrame(logoFrame);
        s.setPosition(0, bottomHide);
        s.paint(g);
    }

    private void paintBody(Graphics g) {
        g.setColor(0, 0x31, 0x31);
        // The teal body is drawn from its current sliding top, and the black fill from
        // bottomAnimationS downward blanks the area under the dialog.
        g.fillRect(rectDialog.x, bodyAnimation, rectDialog.width, rectDialog.height);
        g.setColor(0, 0, 0);
        g.fillRect(rectDialog.x, bottomAnimationS, rectDialog.width, rectDialog.height);
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xd2c61c);
            // System-font text is centred horizontally and lifted by half the font height from the
            // screen centre.
            g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_REALY_QUIT),
                    MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (Font.getDefaultFont().getHeight() >> 1),
                    80);
            g.setColor(0);
        } else {
            GFont font = Resources.resGFonts[Resources.GFONT_MNU_GOLD];
            String text = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_REALY_QUIT);
            font.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1,
                    96);
        }
        g.setColor(0);
        // The black cover is drawn over the dialog after the text, and its height shrinks as
        // bodyAnimation2 grows until nothing of it remains.
        g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height - bodyAnimation2);
    }

    private void paintTop(Graphics g) {
        Sprite logoa = Resources.resSprs[Resources.SPR_TIME_BAR];
        Sprite bgform = Resources.resSprs[Resources.SPR_BUTON_BG];
        Image bgGradient = Resources.resImgs[Resources.IMG_MENU_LIGHT];
        Sprite nhifk = Resources.resSprs[Resources.SPR_MENU_ICONS];
        Rectangle rectTitle = new Rectangle();
        int logoFrame;
        if (this.resourceFrame1 < 0) {
            logoFrame = 0;
        } else {
            logoFrame = SELECTEDSEQUENCE[this.resourceFrame1];
        }
        // Bar pieces hang one-eighth of the time-bar height below topAnimation.
        g.drawImage(bgGradient, 0, topAnimation, Graphics.TOP | Graphics.LEFT);
        bgform.setFrame(0);
        bgform.setPosition(5, topAnimation + logoa.getHeight() / 8);
        bgform.paint(g);

        bgform.setFrame(1);
        // Middle frames tile from one piece width in and stop before the right cap; 16-pixel
        // pieces on a 240-wide screen give tiles at x 16, 32 and so on through 208, with the cap
        // at x 219.
        for (int i = bgform.getWidth(); i < MainCanvas.WIDTH - 5 - bgform.getWidth(); i += bgform.getWidth()) {
            bgform.setPosition(i, topAnimation + logoa.getHeight() / 8);
            bgform.paint(g);
        }

        // The title starts right of the time-bar sprite, offset by a quarter of a piece width plus
        // 5.
        rectTitle = new Rectangle(bgform.getWidth() / 4 + 5 + logoa.getWidth(), topAnimation + logoa.getHeight() / 8,
                MainCanvas.WIDTH, bgform.getHeight());
        title.drawText(g, rectTitle, 0, Graphics.BOTTOM | Graphics.LEFT);

        bgform.setFrame(2);
        bgform.setPosition(MainCanvas.WIDTH - bgform.getWidth() - 5, topAnimation + logoa.getHeight() / 8);
        bgform.paint(g);

        logoa.setFrame(logoFrame);
        logoa.setPosition(bgform.getWidth() / 4 + 5, topAnimation);
        // A second gradient strip goes right under the bar and is drawn before the time-bar
        // sprite, so the sprite stays on top.
        g.drawImage(bgGradient, 0, topAnimation + bgform.getHeight() + logoa.getHeight() / 8,
                Graphics.TOP | Graphics.LEFT);
        logoa.paint(g);

        nhifk.setFrame(2);
        nhifk.setPosition(bgform.getWidth() / 4 + 5 + logoa.getWidth() / 4 + nhifk.getWidth() / 4,
                topAnimation + 0 + bgform.getHeight() / 4);
        nhifk.paint(g);
        Image fkImg = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
        // The border image either follows the sliding body top or rests just above the ornament
        // strip, depending on bottom.
        g.drawImage(fkImg, 0, bottom ? bodyAnimation : bottomHide - fkImg.getHeight(),
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the same question text as paintBody, with the same fonts and anchors.
     */
    public void paintDialogItems(Graphics g) {
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xd2c61c);
            g.drawString(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_REALY_QUIT),
                    MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (Font.getDefaultFont().getHeight() >> 1),
                    80);
            g.setColor(0);
        } else {
            GFont font = Resources.resGFonts[Resources.GFONT_MNU_GOLD];
            String text = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_REALY_QUIT);
            font.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1,
                    96);
        }
    }

    /**
     * The backgrounds stay fixed in the bottom corners, and only the icons slide, using
     * fkIconAnimationL and fkIconAnimationR.
     */
    public void paintFK(Graphics g) {
        Sprite bgFK = Resources.resSprs[Resources.SPR_BUTON_BG];
        Sprite fkimg = Resources.resSprs[Resources.SPR_MNU_FK];
        bgFK.setFrame(2);
        bgFK.setPosition(0, mainCanvas.getHeight() - bgFK.getHeight());
        bgFK.paint(g);
        fkimg.setFrame(1);
        // The icon is centred vertically in its background; a 30-pixel background and a 20-pixel
        // icon put the icon's top 25 pixels above the canvas bottom.
        fkimg.setPosition(fkIconAnimationL, mainCanvas.getHeight() - bgFK.getHeight() +
                bgFK.getHeight() / 2 - fkimg.getHeight() / 2);
        fkimg.paint(g);
        bgFK.setFrame(0);
        bgFK.setPosition(mainCanvas.getWidth() - bgFK.getWidth(), mainCanvas.getHeight() - bgFK.getHeight());
        bgFK.paint(g);
        fkimg.setFrame(2);
        fkimg.setPosition(fkIconAnimationR, mainCanvas.getHeight() - bgFK.getHeight() +
                bgFK.getHeight() / 2 - fkimg.getHeight() / 2);
        fkimg.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // The left soft key quits, and the right one makes a fresh menu screen the last active
        // one; any other key only causes a repaint.
        if (Keys.isFKLeftCode(keyCode)) {
            X.quitApp();
        } else if (Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_NONE));
        }
        mainCanvas.repaint();
    }

    public void pointerPressed(int x, int y) {
        // Only the first area containing the point is taken; a touch outside both areas leaves
        // selectedCompId unchanged and presses nothing.
        for (int i = 0; i < rectItems.length; i++) {
            if (rectItems[i].contains(x, y)) {
                selectedCompId = i;
                switch (selectedCompId) {
                    case COMP_ID_YES: {
                        mainCanvas.keyPressed(Keys.FK_LEFT_CODE);
                        break;
                    }
                    case COMP_ID_NO: {
                        mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
                        break;
                    }
                    default: {
                        mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                        break;
                    }
                }
                break;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // When the pointer leaves the selected area, its key is released through Keys rather than
        // mainCanvas, and the point is then handled as a new press, which can select the other
        // area.
        if (!rectItems[selectedCompId].contains(x, y)) {
            switch (selectedCompId) {
                case COMP_ID_YES: {
                    Keys.keyReleased(Keys.FK_LEFT_CODE);
                    break;
                }
                case COMP_ID_NO: {
                    Keys.keyReleased(Keys.FK_RIGHT_CODE);
                    break;
                }
                default: {
                    Keys.keyReleased(Keys.KEY_NUM5_CODE);
                    break;
                }
            }
            pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // Coordinates are ignored, and the pressed check keeps a key already released by dragging
        // or by an earlier call from being released again through mainCanvas.
        switch (selectedCompId) {
            case COMP_ID_YES: {
                if (Keys.isKeyPressed(Keys.FK_LEFT_CODE)) {
                    mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
                }
                break;
            }
            case COMP_ID_NO: {
                if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE)) {
                    mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
                }
                break;
            }
            default: {
                if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
                    mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
                }
                break;
            }
        }
    }
}
