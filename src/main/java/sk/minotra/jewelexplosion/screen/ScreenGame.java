/*
 * Runs one level of the jewel game as a screen: it loads the level and its graphics, lays out the
 * board and buttons from sprite sizes, then drives a status machine whose value decides what
 * update, paint, the key handlers and the touch handlers do. Play is delegated to the shared game
 * object in RMSObjects, which this screen updates, paints and feeds input, and the screen reacts
 * when that object reports the level done or lost. Around play it shows a tutorial, a goal page,
 * an in-game menu, confirmation pages, a result dialog and a closing message. beforeShow must run
 * before update or paint, because it builds the rectangles and prepared texts they use. Touches
 * become soft-key and select-key events on the canvas, and the star rating is saved to a per-pack
 * local score store once the player confirms a finished level.
 */
package sk.minotra.jewelexplosion.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.Game;
import sk.minotra.jewelexplosion.Jewel;
import sk.minotra.jewelexplosion.Level;
import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.RMSObjects;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.SoundSettings;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.graphics.GFont;
import sk.minotra.jewelexplosion.powV2.PowV2ScoreItem;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenGame implements IScreen {

    /**
     * Size of rectItems; each COMP_ID constant below is an index into it, so a new id needs this
     * count raised.
     */
    private static final int TOTAL_COMP_IDS = 9;
    private static final int COMP_ID_HINT = 0;
    private static final int COMP_ID_MENU = 1;
    private static final int COMP_ID_RESUME = 2;
    private static final int COMP_ID_RESTART = 3;
    private static final int COMP_ID_SOUNDS = 4;
    private static final int COMP_ID_MAINMENU = 5;
    private static final int COMP_ID_INSTRUCTION = 6;
    /**
     * The two arrow ids get rectangles in calculatePositions, but existComponentInState accepts
     * them in no status, so a touch never selects them.
     */
    private static final int COMP_ID_ARR_UP = 7;
    private static final int COMP_ID_ARR_DOWN = 8;
    /**
     * Status values are not in display order. The flow is TUTORIAL or STARTSCREEN, then GAME, then
     * RESULTDIALOG, with INGAMEMENU reached from GAME and leading to RESTARTSCREEN, INSTRUCTIONS
     * or REALY_QUIT. LAST_MESSAGE follows the final level of a pack.
     */
    private static final int STATUS_GAME = 0;
    private static final int STATUS_LAST_MESSAGE = 7;
    private static final int STATUS_REALY_QUIT = 8;
    private static final int STATUS_INGAMEMENU = 1;
    private static final int STATUS_TUTORIAL = 4;
    private static final int STATUS_RESULTDIALOG = 2;
    private static final int STATUS_STARTSCREEN = 5;
    private static final int STATUS_INSTRUCTIONS = 3;
    private static final int STATUS_RESTARTSCREEN = 6;
    private static int X1;
    private static int X2;
    private static int DSP_X;
    /**
     * Set to 50 in calculatePositions, then overwritten with the time bar sprite height on every
     * paintPanelTop call before the score-bar clip uses it.
     */
    private static int PROGRESH;
    /**
     * Derived from the screen width in calculatePositions; static, so the last screen instance to
     * lay out sets it for all.
     */
    private static int PROGRESWIDTH;
    /**
     * Hit areas for touch, indexed by the COMP_ID constants and filled in calculatePositions;
     * pointerPressed tests only the ids existComponentInState allows for the current status.
     */
    private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle rectDialog;
    private Rectangle rectText;
    private Rectangle rectTextInstrructions;
    private Rectangle rectTextDialog;
    private Rectangle rectGameArea;
    /**
     * Current page of the screen. Every handler switches on it, so a new page needs a case in
     * update, paint, paintFK, keyReleased and existComponentInState.
     */
    private int status;
    /**
     * Shared by key navigation and touch. keyReleasedMenuGame moves it through the menu items,
     * pointerPressed sets it to the touched id, and pointerReleased acts on whatever value it
     * holds, because nothing clears it after a release.
     */
    private int selectedCompId;
    /**
     * Built once in beforeShow with the instructions and touch-controls texts wrapped to the
     * canvas width minus 28; static, so it is shared by all instances.
     */
    private static PreparedText preparedInstructionsText;
    /**
     * Scroll position of the instructions text in pixels, kept between 0 and the text height minus
     * the box height by textMove, dragUp and dragDown.
     */
    private int textOffsetY;
    private static PreparedText preparedText1;
    private static PreparedText preparedText2;
    private static PreparedText play;
    /**
     * Decide which scroll arrows paintInstructions draws. At the top only the down arrow shows,
     * and at the end only the up arrow shows.
     */
    private boolean scrollUP = false;
    private boolean scrollDOWN = true;
    /**
     * Start value passed to restartGame: Level.level2 for the blocker and mixed-time-and-blocks
     * types, otherwise 1, as chosen in beforeShow. paintTutorial also tests it for 1.
     */
    int level = 0;
    /**
     * Animation counter for the result dialog. update cycles it through 0 to 9 while it is not
     * negative, and it is set to -1 on game over unless the score beats getTopScore.
     */
    private int icount;
    private int gameMode;
    private boolean needRepaint;
    Rectangle text;
    Rectangle ret;
    Rectangle leftRectText;
    Rectangle rightRectText;

    /**
     * Its length, 12, bounds resourceFrame while the in-game menu is open: updateAnimation counts
     * 0 to 11, then wraps.
     */
    private int[] SELECTEDSEQUENCE = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
    private int[] ORNAMENTSEQUENCE = {0, 0, 1, 1, 2, 2};
    /**
     * Frame counter shared by updateAnimation and gearsAnimationBottom. After a switch from the
     * menu, a value of 5 or more is reset to 0 on the next ornament step, because that sequence
     * only counts to 5.
     */
    private int resourceFrame = 0;
    /**
     * Decremented on each wrap of either animation, but only while above zero, so it never goes
     * negative.
     */
    private int repeats = 0;
    /**
     * Starts at the bottom edge of the game area (set in calculatePositions) and is counted down
     * by updateWindow.
     */
    private int bodyAnimation = 0;
    private int bodyAnimation2 = 0;
    /**
     * 1 when sound is on, 0 when off; this value is what SoundSettings.save stores when the menu
     * toggles sound.
     */
    private int sound = MainCanvas.soundManager.IsSoundOn() ? 1 : 0;
    private int actualLevel;
    private boolean bonusPack = false;
    private MainCanvas mainCanvas;
    private boolean paintIs = false;
    private boolean inertM = false;
    //ads var
    boolean pres = false;
    /**
     * Countdown for the delayed resume in update. The resume check runs only when it reaches 0,
     * then it is set back to 25.
     */
    int cycle = 25;
    /**
     * Makes the full-screen ad show once each time the menu or result dialog is entered. Painting
     * the game state clears it again.
     */
    boolean fullAdWasShown = false;
    //level name var
    String leftText = " ";
    //score var
    private int score = 0;
    /**
     * Cleared together with score by reset(). Neither is read when painting; paintWin reads its
     * own local score from the game.
     */
    private String stars = "";

    /**
     * Loads the level so Level.tutorial can pick the first page: the tutorial when the level has
     * one, otherwise the goal page. Graphics and the game itself are set up later, in beforeShow.
     */
    public ScreenGame(MainCanvas m, int gameMode, int level, boolean bonusPack) {
        this.bonusPack = bonusPack;
        if (this.bonusPack) {
            Level.getBonusLevel(level);
        } else {
            Level.getLevel(level);
        }
        this.actualLevel = level;
        this.mainCanvas = m;
        this.gameMode = gameMode;

        if (Level.tutorial) {

            status = STATUS_TUTORIAL;
        } else {
            status = STATUS_STARTSCREEN;
        }
    }

    @Override
    public void beforeShow() {
        //set img load
        Image.setImageConfig(Bitmap.Config.ARGB_8888);

        //load spr 
        Resources.loadImages(new int[]{Resources.IMG_ICONS_LIGHT_BLUE,
                Resources.IMG_ICONS_DARK_BLUE, Resources.IMG_BG, Resources.IMG_STAR,
                Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE,
                Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT,
                Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE});
        // Sprites and the gold font must be loaded before calculatePositions, which reads their
        // widths and heights to lay out the board and buttons.
        Resources.loadSprites(new int[]{Resources.SPR_MNU_FK_2, Resources.SPR_GAM_BNSESC,
                Resources.SPR_LEVEL_ICONS, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_ARROW,
                Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MENU_ICONS,
                Resources.SPR_TIME_BAR, Resources.SPR_GAME_BORDER, Resources.SPR_GAM_BNSBOMB,
                Resources.SPR_GAM_BLOCK, Resources.SPR_GAM_PARTICLES, Resources.SPR_GAM_SELECTOR,
                Resources.SPR_GAM_BNSFALLF, Resources.SPR_GAM_DIAROTATE, Resources.SPR_GAM_FLAME,
                Resources.SPR_GAM_BNSSPECTRUM, Resources.SPR_GAM_BNSCROSS, Resources.SPR_MNU_FK,
                Resources.SPR_GAM_BLOCK, Resources.SPR_GAM_BNSBOMB});

        //font
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        // The brown font is used for the menu item labels through the play text; the gold font for
        // dialogs and result lines.
        Resources.loadGFonts(new int[]{Resources.GFONT_MNU_GOLD, Resources.GFONT_MNU_BROWN});

        //calculae positions
        calculatePositions();

        //create instance
        Resources.loadText(Resources.TEXT_MAIN);
        // The blue font is drawn in the top panel and also sets line spacing in paintWin and
        // paintLose.
        Resources.loadGFonts(new int[]{Resources.GFONT_GAME_BLUE});
        preparedInstructionsText = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        preparedText1 = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        preparedText2 = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        play = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_BROWN]);
        // Joins the instructions and touch-controls texts with a blank line between them, wrapped
        // 28 pixels narrower than the canvas.
        preparedInstructionsText.prepareText(
                Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS)
                + '\n' + '\n' + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH_1), mainCanvas.getWidth() - 28);
        preparedInstructionsText.setLineHeightCorrection(-2);

        // Loads the level again, so that restartGame below reads this level's values from Level's
        // static fields.
        if (bonusPack) {
            Level.getBonusLevel(actualLevel);
        } else {
            Level.getLevel(actualLevel);
        }
        // Blocker-type levels start the game with Level.level2; all other types start with 1. The
        // same choice is repeated wherever the level is restarted.
        level = gameMode == Level.TYPE_BLOCKER || gameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS ? Level.level2 : 1;
        // The move counter is static on the canvas and is read by the top panel to show moves
        // left, so it must be zeroed before each start.
        MainCanvas.moveCounter = 0;
        // Restarts the shared game object with this mode, the start value above, the level data
        // and the number of colours; the game keeps no state from an earlier level.
        RMSObjects.game.restartGame(gameMode, level, Level.level, Level.colors);
        // The same fixed argument 0 is used in setGameMenuStatus and afterHide, so all three refer
        // to one record store.
        int id = getRMSConnectIdByGameType(0);
        RMSObjects.createRMSConnect(id);
        DSP_X = 5;
        if (MainCanvas.WIDTH == 128) {
            DSP_X = 5;
        }
        // Reads the hint button rectangle, so it must run after calculatePositions has filled
        // rectItems.
        X1 = rectItems[COMP_ID_HINT].width;
        X2 = MainCanvas.WIDTH * 2 / 3;

        //load level scores
        if (!bonusPack) {
            // Loads the saved star ratings of the matching pack, so addScoreToTable and
            // getTopScore work on current data.
            RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
            RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load();
        } else {
            RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE_BONUS);
            RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].load();
        }

    }

    /**
     * Turns the finished level's score into a 1 to 3 star rating, stores it at the level's
     * position in the pack's score table, and writes that table to its record store, creating the
     * store on first use. The normal pack and the bonus pack use separate tables and stores.
     */
    private void addScoreToTable() {

        if (!bonusPack) {
            PowV2ScoreItem scoreItem = new PowV2ScoreItem();

            scoreItem.powGameId = 0;
            scoreItem.scorePos = actualLevel;
            scoreItem.userName = Integer.toString(actualLevel);
            // Worked example: with highScore 5000 and midleScore 3000, a score of 4000 gives 2
            // stars. Any score below midleScore still gets 1 star.
            if (RMSObjects.game.getScore() >= Level.highScore) {
                scoreItem.scoreValue = 3;
            } else if (RMSObjects.game.getScore() >= Level.midleScore) {
                scoreItem.scoreValue = 2;
            } else {
                scoreItem.scoreValue = 1;
            }

            RMSObjects.localScores.userName = Integer.toString(actualLevel);

            // The level index is both the table position and the user name, so replaying a level
            // writes to the same slot.
            RMSObjects.localScores.insertScoreItem(scoreItem, actualLevel);

            // The store is created only when it doesn't exist yet, so save has a place to write
            // to.
            if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].isExist()) {
                RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();
            }
            RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].save();
        } else {
            // The same rating rules as above, written to the bonus table and store.
            PowV2ScoreItem scoreItem = new PowV2ScoreItem();

            scoreItem.powGameId = 0;
            scoreItem.scorePos = actualLevel;
            scoreItem.userName = Integer.toString(actualLevel);
            if (RMSObjects.game.getScore() >= Level.highScore) {
                scoreItem.scoreValue = 3;
            } else if (RMSObjects.game.getScore() >= Level.midleScore) {
                scoreItem.scoreValue = 2;
            } else {
                scoreItem.scoreValue = 1;
            }

            RMSObjects.localScoresBonus.userName = Integer.toString(actualLevel);

            RMSObjects.localScoresBonus.insertScoreItem(scoreItem, actualLevel);

            if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].isExist()) {
                RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].create();
            }
            RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].save();
        }
    }

    /**
     * Maps a game mode to the id of its record store. The mixed and move modes and any unknown
     * value fall through to 0.
     */
    private int getRMSConnectIdByGameType(int gameType) {
        int id;
        switch (gameType) {
            case Game.MODE_ENDLESS:
                id = RMSObjects.RMS_GAME_MODE1;
                break;

            case Game.MODE_TIME_ATTACK:
                id = RMSObjects.RMS_GAME_MODE2;
                break;

            case Game.MODE_ESCAPE:
                id = RMSObjects.RMS_GAME_MODE3;
                break;

            case Game.MODE_FALL:
                id = RMSObjects.RMS_GAME_MODE4;
                break;

            case Game.MODE_BLOCK:
                id = RMSObjects.RMS_GAME_MODE5;
                break;

            // These cases share the default branch and all return 0.
            case Game.MODE_MOVES:
            case Game.MODE_MIXED_TIME_AND_ESCAPE:
            case Game.MODE_MIXED_TIME_AND_MOVES:
            case Game.MODE_MIXED:
            default:
                id = 0;
        }

        return id;
    }

    /**
     * Frees the images, sprites and font 8 loaded in beforeShow, plus the record stores that it
     * opened.
     */
    @Override
    public void afterHide() {
        //sprs
        Resources.freeImages(new int[]{Resources.IMG_ICONS_LIGHT_BLUE,
                Resources.IMG_ICONS_DARK_BLUE, Resources.IMG_BG, Resources.IMG_STAR,
                Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE,
                Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT,
                Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE});
        Resources.freeSprites(new int[]{Resources.SPR_MNU_FK_2, Resources.SPR_GAM_BNSESC,
                Resources.SPR_LEVEL_ICONS, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_MENU_ICONS,
                Resources.SPR_BUTON_BG, Resources.SPR_TIME_BAR, Resources.SPR_GAME_BORDER,
                Resources.SPR_MNU_FK, Resources.SPR_GAM_DIAROTATE, Resources.SPR_GAM_BNSSPECTRUM,
                Resources.SPR_GAM_BNSFALLF, Resources.SPR_GAM_SELECTOR, Resources.SPR_GAM_BLOCK,
                Resources.SPR_GAM_PARTICLES, Resources.SPR_GAM_BNSCROSS, Resources.SPR_GAM_FLAME,
                Resources.SPR_GAM_BNSBOMB});
        Resources.freeSprites(new int[]{Resources.SPR_ARROW});
        Resources.freeGFont(Resources.GFONT_GAME_BLUE);
        // Frees the same store id that beforeShow created with the fixed argument 0.
        RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(0));
        RMSObjects.freeRMSConnect(bonusPack ? 10 : 0);
    }

    /**
     * When play is interrupted, the screen saves the game and opens the in-game menu, so it
     * resumes paused; other pages keep their status.
     */
    @Override
    public void beforeInteruption() {
        if (status == STATUS_GAME) {
            setGameMenuStatus();
        }
        MainCanvas.soundManager.Stop();
    }

    /**
     * Only stops sound and sets pres. update later replays the music and sends a synthetic pointer
     * release, on the next pass where cycle reaches zero.
     */
    @Override
    public void afterInteruption() {
        MainCanvas.soundManager.Stop();
        pres = true;
    }

    /**
     * Derives every layout value from the canvas size and sprite sizes, so all resources it reads
     * must already be loaded. The board is 8 × 8 blocks, centred: with a 480-wide screen and
     * 56-pixel blocks it is 448 wide at x = (480 − 448) / 2 = 16.
     */
    private void calculatePositions() {
        Jewel.BLOCKSIZE = Resources.resSprs[Resources.SPR_GAM_BLOCK].getWidth();

        //gameArea
        rectGameArea = new Rectangle(
                (MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1,
                (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1,
                Jewel.BLOCKSIZE << 3, Jewel.BLOCKSIZE << 3);
        //podklad na vypis textu
        text = new Rectangle(
                (MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1,
                ((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1) +Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight(),
                Jewel.BLOCKSIZE << 3, 
                (Jewel.BLOCKSIZE << 3)-Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight());
        ret = new Rectangle(
                (MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1,
                (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1,
                Jewel.BLOCKSIZE << 3, Jewel.BLOCKSIZE << 3);
        // This rectangle is the game area moved down by two gold-font lines and shortened by the
        // same amount; paintTutorial draws into it.
        ret.y+=Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight()*2;
        ret.height-= Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight()*2; 
        

        // The board width multiplied by 256, divided by 48. A 448-pixel board gives 114688 / 48 =
        // 2389.
        Jewel.MOVE_VELOCITY = (rectGameArea.width << 8) / 48;
        // Half the extra width of the bonus sprite over a block, so the larger sprite can be
        // centred on its cell. A 72-pixel bomb over a 56-pixel block gives 8.
        Jewel.DSP_BNSBOMB = (Resources.resSprs[Resources.SPR_GAM_BNSBOMB].getWidth() - Jewel.BLOCKSIZE) >> 1;
        Jewel.DSP_BNSCROSS = (Resources.resSprs[Resources.SPR_GAM_BNSCROSS].getWidth() - Jewel.BLOCKSIZE) >> 1;
        int bw = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
        int bw2 = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
        int bh2 = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();

        //set menu button
        rectItems[COMP_ID_HINT] = new Rectangle(0, MainCanvas.HEIGHT - bh2, (bw2 >> 1) + bw2, bh2);
        // The hint and menu buttons sit at the bottom corners, each 1.5 time bars wide and one bar
        // high. With a 100-pixel bar, the menu button starts at WIDTH − 150.
        rectItems[COMP_ID_MENU] = new Rectangle(MainCanvas.WIDTH - bw2 - (bw2 >> 1), MainCanvas.HEIGHT - bh2, (bw2 >> 1) + bw2, bh2);

        //set okno (dialog)
        if (MainCanvas.HEIGHT < 320) {
            // Both branches build the same rectangle: full canvas height, inset on each side by
            // one function-key sprite width.
            rectDialog = new Rectangle(bw, 0, MainCanvas.WIDTH - (bw << 1), mainCanvas.getHeight());
        } else {
            rectDialog = new Rectangle(bw, 0, MainCanvas.WIDTH - (bw << 1), mainCanvas.getHeight());
        }

        // The lower half of the dialog.
        rectText = new Rectangle(rectDialog.x, rectDialog.y + (rectDialog.height >> 1), rectDialog.width, rectDialog.height >> 1);

        //calculate dialog items menu
        Sprite spr = Resources.resSprs[Resources.SPR_TIME_BAR];
        // The menu rows start two bar heights above the screen middle. With HEIGHT 800 and a bar
        // 80 high, the first row is at 320.
        int y = (MainCanvas.HEIGHT >> 1) - (Resources.resSprs[Resources.SPR_TIME_BAR].getHeight() << 1);

        int xLogos = (MainCanvas.WIDTH >> 1) - (spr.getWidth() >> 1);
        int xText = rectDialog.getCenterX();

        // Resume has a zero-size rectangle; in the menu it is reached with the keys.
        rectItems[COMP_ID_RESUME] = new Rectangle(0, 0, 0, 0);
        // The rows are stacked one bar height apart through the y += steps: restart, sounds,
        // instructions, main menu. With y = 320 and a bar 80 high: 320, 400, 480, 560.
        rectItems[COMP_ID_RESTART] = new Rectangle(0, y, mainCanvas.getWidth(), spr.getHeight());
        rectItems[COMP_ID_SOUNDS] = new Rectangle(0, y += spr.getHeight(), mainCanvas.getWidth(), spr.getHeight());
        rectItems[COMP_ID_INSTRUCTION] = new Rectangle(0, y += spr.getHeight(), mainCanvas.getWidth(), spr.getHeight());
        rectItems[COMP_ID_MAINMENU] = new Rectangle(0, y += spr.getHeight(), mainCanvas.getWidth() - spr.getWidth(), spr.getHeight());

        //calculate progres bar
        PROGRESWIDTH = (MainCanvas.WIDTH * 194) / 240;
        // By default the bar width is 194/240 of the screen width; the listed widths override it.
        // Width 360 gives 288 instead of the 291 from the formula, while an unlisted width such as
        // 600 keeps 485.
        if (MainCanvas.WIDTH == 128) {
            PROGRESWIDTH = 108;
        } else if (MainCanvas.WIDTH == 176) {
            PROGRESWIDTH = 140;
        } else if (MainCanvas.WIDTH == 208) {
            PROGRESWIDTH = 160;
        } else if (MainCanvas.WIDTH == 220) {
            PROGRESWIDTH = 126;
        } else if (MainCanvas.WIDTH == 240) {
            PROGRESWIDTH = 194;
        } else if (MainCanvas.WIDTH == 320) {
            if (MainCanvas.HEIGHT == 480) {
                PROGRESWIDTH = 256;
            } else {
                PROGRESWIDTH = 178;
            }
        } else if (MainCanvas.WIDTH == 352) {
            PROGRESWIDTH = 282;
        } else if (MainCanvas.WIDTH == 360) {
            PROGRESWIDTH = 288;
        } else if (MainCanvas.WIDTH == 480) {
            if (MainCanvas.HEIGHT >= 640) {
                PROGRESWIDTH = 390;
            } else {
                PROGRESWIDTH = 194;
            }
        } else if (MainCanvas.WIDTH == 540) {
            PROGRESWIDTH = 438;
        }

        // Provisional value; paintPanelTop replaces it with the bar sprite height before using it.
        PROGRESH = 50;

        //instructions text and arrows
        int spaceUpDown = Resources.resSprs[Resources.SPR_ARROW].getWidth();
        int rowHeight = Resources.resSprs[Resources.SPR_ARROW].getHeight();
        rectTextDialog = rectGameArea;
        // The instructions box is the game area with two arrow-sprite rows cut off at the top and
        // two at the bottom; the arrows are drawn in those rows.
        rectTextInstrructions = new Rectangle((MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1,
                ((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1) + (rowHeight << 1),
                Jewel.BLOCKSIZE << 3, 
                (Jewel.BLOCKSIZE << 3)-(rowHeight << 2));
        // Both arrow areas are centred on the dialog's centre x, one above the text box and one
        // below it, each two arrow rows high.
        rectItems[COMP_ID_ARR_UP] = new Rectangle(xText - (spaceUpDown >> 1), rectTextInstrructions.y - (rowHeight << 1), spaceUpDown, rowHeight << 1);
        rectItems[COMP_ID_ARR_DOWN] = new Rectangle(xText - (spaceUpDown >> 1), rectTextInstrructions.getBottom(), spaceUpDown, rowHeight << 1);
        // Starts at the game area's bottom edge; updateWindow moves it up to the dialog top.
        bodyAnimation = rectGameArea.y + rectGameArea.height;

        //ornaments
        if (mainCanvas.getWidth() >= 600) {
            SELECTEDSEQUENCE = new int[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
        }
        
        //top panel text areas
        leftRectText = new Rectangle(5,(Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()>>3)+0, 
                Resources.resSprs[Resources.SPR_BUTON_BG2].getWidth(),
                Resources.resSprs[Resources.SPR_BUTON_BG2].getHeight()
                ); 
        // The left rectangle starts 5 pixels in, and the right one starts at the right edge of the
        // centred bar image. Both sit one eighth of a bar height from the top.
        rightRectText = new Rectangle(rectGameArea.getCenterX()-(Resources.resSprs[Resources.SPR_TIME_BAR].getWidth()>>1)+Resources.resSprs[Resources.SPR_TIME_BAR].getWidth(),
                (Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()/8)+0, mainCanvas.getWidth(), 
                Resources.resSprs[Resources.SPR_BUTON_BG2].getHeight()
                ); 

    }

    /**
     * Called once per frame. It first handles the delayed resume after an interruption, then
     * advances whatever the current status animates, and asks for a repaint where something
     * changed.
     */
    @Override
    public void update(long lastRunLenght) {
        //delayed resume after interruption
        if (cycle > 0) {
            // cycle counts down from 25 and resets on the pass after it reaches 0, so the resume
            // check below runs on every 26th call.
            cycle--;
        } else {
            cycle = 25;
            // The synthetic release at (1, 1) lands in the left half of the screen, so on the
            // tutorial and goal pages with the hint selected it acts as a left soft key.
            if (pres) {
                pointerReleased(1, 1);
                // Music restarts only if the canvas reports no interruption still in progress and
                // sound is on; -1 is the loop argument used for all background music here.
                if (!mainCanvas.interuptionIn) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                    }
                }
                pres = false;
            }
        }
        //game
        if (status == STATUS_GAME) {
            // The game advances by the elapsed time, after which its done and lost flags are
            // checked.
            RMSObjects.game.update(lastRunLenght);

            // A finished level is checked first, so a frame where both flags are set is treated as
            // a win.
            if (RMSObjects.game.isLevelDone()) {
                status = STATUS_RESULTDIALOG;
            } else if (RMSObjects.game.isGameOver()) {
                status = STATUS_RESULTDIALOG;
                // -1 stops the result animation below; it runs only when the score is above the
                // stored top value.
                icount = -1;
                if (getTopScore() < RMSObjects.game.getScore()) {
                    icount = 0;
                }

                getRMSConnectIdByGameType(gameMode);
            }

            // The game state repaints every frame, so the board animates without input.
            mainCanvas.repaint();
        }

        //animate level end/lose message
        if (status == STATUS_RESULTDIALOG) {
            // Counts 0 to 9 and wraps, repainting each step while the counter is active.
            if (icount >= 0) {
                icount++;
                icount = icount % 10;
                mainCanvas.repaint();
            }

            // On a screen exactly 480 pixels wide the result and instructions pages skip the
            // ornament counter, while the goal and tutorial pages step it at any width.
            if (mainCanvas.getWidth() != 480) {
                gearsAnimationBottom(); //ORNAMENTSEQUENCE
            }
        }

        // Scrolls the instructions while an up or down key is held.
        if (status == STATUS_INSTRUCTIONS) {
            textMove();
            if (mainCanvas.getWidth() != 480) {
                gearsAnimationBottom(); //ORNAMENTSEQUENCE
            }
        }

        // The menu steps the counter that SELECTEDSEQUENCE bounds.
        if (status == STATUS_INGAMEMENU) {
            updateAnimation(); //SELECTEDSEQUENCE
        }

        if (status == STATUS_STARTSCREEN) {
            gearsAnimationBottom(); //ORNAMENTSEQUENCE
        }

        if (status == STATUS_TUTORIAL) {
            gearsAnimationBottom(); //ORNAMENTSEQUENCE
        }
    }

    /**
     * Steps resourceFrame through 0 to 5, the indexes of ORNAMENTSEQUENCE, wrapping to 0, and
     * repaints each step.
     */
    private void gearsAnimationBottom() { //ornaments
        int l = ORNAMENTSEQUENCE.length - 1; //ORNAMENTSEQUENCE
        if (resourceFrame < l) {
            resourceFrame++;
        } else {
            if (repeats > 0) {
                repeats--;
            }
            resourceFrame = 0;
        }
        mainCanvas.repaint();
    }

// textArea animation
    private void updateWindow()
    {
        // Moves bodyAnimation up one pixel per pass until it reaches the dialog top, with
        // bodyAnimation2 counting the same passes. Starting from the game area bottom, that is one
        // pass per pixel of height, and the loop needs a start at or below the target to end.
        while (bodyAnimation != rectTextDialog.y) {
            bodyAnimation--;
            bodyAnimation2++;
            mainCanvas.repaint();
        }
    }

    /**
     * Same stepping as gearsAnimationBottom, over the 12 entries of SELECTEDSEQUENCE.
     */
    private void updateAnimation() {
        int l = SELECTEDSEQUENCE.length - 1; //SELECTEDSEQUENCE
        if (resourceFrame < l) {
            resourceFrame++;
        } else {
            if (repeats > 0) {
                repeats--;
            }
            resourceFrame = 0;
        }
        mainCanvas.repaint();
    }

    //score reset
    private void reset() {
        // Clears only the score and stars fields; the game's own score is reset by restartGame.
        try {
            score = 0;
            stars = "";
        } catch (Exception e) {
            System.out.println("Exception in: RESET()");
        }
    }

    /**
     * Scrolls the instructions text by half a line per update while up or down is held, and
     * updates the arrow flags. Example: 900 pixels of text in a 600-pixel box give a maximum
     * offset of 300; with a 40-pixel font each step is 20, so 15 steps reach the end.
     */
    public void textMove() {
        needRepaint = false;
        if (Keys.isActionPressed(Keys.ACTION_UP)) {
            if (Resources.sysFont) {
                // The step uses the system font height when the resources use the system font,
                // otherwise the gold font height, the font the text is drawn in.
                textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            // Clamped at the top; only the down arrow stays visible.
            if (textOffsetY < 0) {
                textOffsetY = 0;
                scrollUP = false;
                scrollDOWN = true;
            }
            needRepaint = true;
        } else if (Keys.isActionPressed(Keys.ACTION_DOWN)) {
            // The offset at which the last line touches the box bottom.
            int maxOffset = preparedInstructionsText.getTextHeight() - rectTextInstrructions.height;
            if (Resources.sysFont) {
                textOffsetY += Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY += Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            // Clamped at the end; only the up arrow stays visible.
            if (textOffsetY > maxOffset) {
                textOffsetY = maxOffset;
                scrollUP = true;
                scrollDOWN = false;
            }
            needRepaint = true;
        }
        // Repaints only when a key moved the text.
        if (needRepaint) {
            mainCanvas.repaint();
        }
    }

    /**
     * Clears the screen with the dark blue background, then draws the pages of the current status
     * in layers: the background image first, then the dialog band, text, bottom border and
     * soft-key labels.
     */
    @Override
    public void paint(Graphics g) {
        g.setColor(0, 20, 80);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        switch (status) {
            case STATUS_GAME:
                // Cleared on every game frame, so the next menu or result dialog shows the ad
                // again.
                fullAdWasShown = false;
                RMSObjects.game.paint(g);
                paintPanelTop(g);
                paintPanelBottom(g);
                paintFK(g);
                break;

            case STATUS_INGAMEMENU:
                // The ad is shown on the first paint after entering the menu; later paints of the
                // same visit skip it.
                if (!fullAdWasShown) {
                    MainCanvas.fullad.show();
                    fullAdWasShown = true;
                }
                // Anchor 20 is TOP | LEFT in the MIDP Graphics class, so the background covers the
                // screen from the origin.
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintMenuDialogItems(g);

                paintFK(g);
                break;

            case STATUS_RESULTDIALOG:
                if (!fullAdWasShown) {
                    MainCanvas.fullad.show();
                    fullAdWasShown = true;
                }
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);

                // The dialog band goes first, so the result text and soft keys are drawn over it.
                paintTextDialog(g);
                paintPanelBottom(g);
                paintResultText(g);
                paintFK(g);
                break;

            case STATUS_INSTRUCTIONS:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);

                paintTextDialog(g);
                paintPanelBottom(g);

                paintInstructions(g);
                paintFK(g);
                break;

            // The tutorial page paints its text before the bottom border, unlike the other dialog
            // pages.
            case STATUS_TUTORIAL:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintTextDialog(g);
                paintTutorial(g);
                paintPanelBottom(g);
                paintFK(g);
                break;

            case STATUS_STARTSCREEN:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintTextDialog(g);

                //rule game
                paintStartText(g);

                paintPanelBottom(g);
                paintFK(g);
                break;

            case STATUS_RESTARTSCREEN:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintTextDialog(g);

                paintRestartText(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
            // The closing page after a pack's final level; its text depends on the stars
            // collected.
            case STATUS_LAST_MESSAGE:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintTextDialog(g);

                paintLastMessage(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
                
            case STATUS_REALY_QUIT:
                g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);
                paintTextDialog(g);

                paintRealyQuit(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
        }
    }

    /**
     * Wraps the quit question to the game area width on every paint and draws it from offset 0
     * inside the game area.
     */
    private void paintRealyQuit(Graphics g) {
        final PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        String info = 
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INGAME_REALY_QUIT);
        
        startInfo.prepareText(info, rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);

        startInfo.drawText(g, rectGameArea, 0, 96);
    }
    
    /**
     * Picks the closing text by whether the whole pack was cleared with full stars.
     */
    private void paintLastMessage(Graphics g) {
        final PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        String info = "";
        if (!bonusPack) {
            // 180 equals the 60 normal levels, indexes 0 to 59, times the 3 stars addScoreToTable
            // gives at most.
            if (MainCanvas.totalStars == 180) {
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_OK); //full
            } else {
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_FAIL) + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_SURPRISE);
            }
        } else {
            // 60 equals the 20 bonus levels, indexes 0 to 19, times 3 stars.
            if (MainCanvas.totalBonusStars == 60) {
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_OK); //full
            } else {
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_FAIL);
            }
        }
        
        startInfo.prepareText(info, rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);

        // Drawn into the text rectangle, which starts one gold line below the game area top.
        startInfo.drawText(g, text, 0, 80);
    }
    
    /**
     * Asks whether to restart; the left key or hint button confirms and the right key or menu
     * button goes back to the menu.
     */
    private void paintRestartText(Graphics g) {
        final PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        String info = 
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART_QUESTIONS);

        startInfo.prepareText(info, rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);

        startInfo.drawText(g, rectGameArea, 0, 96);
    }

    /**
     * Builds the level goal sentence from translated fragments and the current level's numbers,
     * such as moves, time in seconds, diamonds or the minimum score. A mode with no case here
     * leaves the text empty.
     */
    private void paintStartText(Graphics g) {
        String info = "";
        final PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);

        switch (gameMode) {
            case Game.MODE_MOVES:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level.moves +
                        " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS)
                        + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_TIME_ATTACK:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS) + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level.time + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS);
                break;

            // The escape goal combines three targets: the jewels to pop, the moves allowed and the
            // minimum score.
            case Game.MODE_ESCAPE:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP) + " " + Level.escapedJewels
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS)
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level.moves
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS)
                        + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_FALL:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_BRING) + " " + Level.diamondsCount
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_DIAMONDS)
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_WITHIN)
                        + " " + Level.moves + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS)
                        + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_MIXED_TIME_AND_BLOCKS:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS) + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level.time
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS)
                        + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_BLOCK:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS)
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_MIXED_TIME_AND_ESCAPE:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP) + " " + Level.escapedJewels + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS) + " "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level.time
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS)
                        + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;

            case Game.MODE_MIXED_TIME_AND_MOVES:
                info =
                        Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level.moves
                        + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " "
                        + Level.time + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS) + ". "
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level.minScore + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
                break;
        }

        // A new PreparedText is built and wrapped on each paint, so a change to the level values
        // shows at once.
        startInfo.prepareText(info, rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);

        startInfo.drawText(g, rectGameArea, 0, 96);
    }

    /**
     * Shows the touch-controls page first when the controls tutorial has not been stepped past and
     * the start value is 1; after that, the tutorial of the current mode. The mixed modes have no
     * case and show an empty page.
     */
    private void paintTutorial(Graphics g) {
        String info = "";

        final PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);

        if ((MainCanvas.controlsTut == 0) && (level == 1)) {    //tutorial info specific

            info =
                    Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH_2);  //controll

        } else {
            switch (gameMode) {
                case Game.MODE_MOVES:
                    info =
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_MOVES);
                    break;

                case Game.MODE_TIME_ATTACK:
                    info =
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_TIME_ATTACK);
                    break;

                case Game.MODE_ESCAPE:
                    info =
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_ESCAPE);
                    break;

                case Game.MODE_FALL:
                    info =
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_DOWNFALL);
                    break;

                case Game.MODE_BLOCK:
                    info =
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_BLOCKS);
                    break;
            }
        }

        //select by gamemode start info
        startInfo.prepareText(info, rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);
        // Drawn into ret, the game area shortened by two gold-font lines at the top.
        startInfo.drawText(g, ret, 0, 80); 
    }

    /**
     * Draws the scroll arrows, then the instructions text shifted up by textOffsetY and kept
     * inside the box.
     */
    private void paintInstructions(Graphics g) {

        // Arrows appear only when the text is at least as tall as its box, because otherwise there
        // is nothing to scroll.
        if ((preparedInstructionsText.getTextHeight() >= rectTextInstrructions.height)) {
            Sprite sprArrwUpDown = Resources.resSprs[Resources.SPR_ARROW];
            //UP ARROW
            if (scrollUP) {
                sprArrwUpDown.setFrame(0);
                // Transform 1 is TRANS_MIRROR_ROT180, which flips the downward arrow frame
                // vertically so it points up.
                sprArrwUpDown.setTransform(1);
                sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_UP].x, rectItems[COMP_ID_ARR_UP].y - sprArrwUpDown.getHeight() + sprArrwUpDown.getHeight());
                sprArrwUpDown.paint(g);
            }
            //DOWN ARROW
            if (scrollDOWN) {
                sprArrwUpDown.setFrame(0);
                sprArrwUpDown.setTransform(0);
                // The down arrow is placed right below the text box.
                sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_DOWN].x, rectTextInstrructions.y + rectTextInstrructions.height);
                sprArrwUpDown.paint(g);
            }
        }
        //TEXT
        preparedInstructionsText.drawText(g, rectTextInstrructions, textOffsetY, 20);
    }

    private void paintBgGame(Graphics g) {
        g.setColor(0, 20, 80);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws the top panel: the upper border, a tiled button strip, a status text on the left, the
     * score on the right, and the progress bar with the mode icon centred above the board.
     */
    private void paintPanelTop(Graphics g) {

        //btns progres 1
        Sprite progres = Resources.resSprs[Resources.SPR_TIME_BAR];
        //panels level progress progres
        Image _progresDark = Resources.resImgs[Resources.IMG_ICONS_DARK_BLUE];
        Image _progresLight = Resources.resImgs[Resources.IMG_ICONS_LIGHT_BLUE];
        Sprite border = Resources.resSprs[Resources.SPR_GAME_BORDER];
        Sprite levelIcon = Resources.resSprs[Resources.SPR_LEVEL_ICONS];
        // The border is placed so its bottom edge meets the game area top.
        border.setPosition(0, rectGameArea.y - border.getHeight()); //ORNAMENTS TOP
        // Transform 2 is TRANS_MIRROR. The sprite is shared with paintPanelBottom, which doesn't
        // set a transform, so this value carries over to the bottom border drawn in the same
        // frame.
        border.setTransform(2);
        border.setFrame(0);
        border.paint(g);
        
        //button levelName draw
                        Sprite botom = Resources.resSprs[Resources.SPR_BUTON_BG2]; 
                        
                        // The strip has a left cap, then repeated middle tiles, then a right cap.
                        botom.setFrame(0);
                        botom.setPosition(5, (progres.getHeight()>>3)+0);
                        botom.paint(g);
                        
                        botom.setFrame(1);
                        // Example: WIDTH 480 with a 40-pixel tile puts the left cap at 5, middle
                        // tiles at 45, 85 … 405 (the loop stops below 435), and the right cap at
                        // 435.
                        for (int i = botom.getWidth()+5; i < (MainCanvas.WIDTH-5)-botom.getWidth(); i+=botom.getWidth()) {
                            botom.setPosition(i, (progres.getHeight()>>3)+0);
                            botom.paint(g);
                        }
                        
                        botom.setFrame(2);
                        botom.setPosition((MainCanvas.WIDTH-5)-botom.getWidth(), (progres.getHeight()>>3)+0);
                        botom.paint(g);
        
        //DRAW FONT LEVEL INFO 
        GFont gameFont = Resources.resGFonts[Resources.GFONT_GAME_BLUE];
                
        //draw level name 
        
        if (!(gameMode == Game.MODE_TIME_ATTACK || gameMode == Game.MODE_MIXED_TIME_AND_MOVES || gameMode == Game.MODE_MIXED_TIME_AND_BLOCKS || gameMode == Game.MODE_MIXED_TIME_AND_ESCAPE)) {
            // Modes without a time limit show the moves left as Level.moves minus the canvas move
            // counter.
            this.leftText = "m:"+ Integer.toString((Level.moves-MainCanvas.moveCounter));
            MainCanvas._repaintTime=false;
        } else if (gameMode == Game.MODE_MIXED_TIME_AND_MOVES) {
            // This mode shows the moves made so far instead of moves left.
            this.leftText = " m:" + Integer.toString(MainCanvas.moveCounter);
        } else if ((gameMode == Game.MODE_TIME_ATTACK || gameMode == Game.MODE_MIXED_TIME_AND_BLOCKS || gameMode == Game.MODE_MIXED_TIME_AND_ESCAPE) && (Level.time - RMSObjects.game.getTimeInSec()) <10) {
            // Timed modes update the text only when fewer than 10 seconds remain. Example: a
            // 60-second level after 52 seconds shows " 8". Otherwise leftText keeps its value from
            // the previous frame, because it is a field.
            this.leftText = " "+ Integer.toString(((int) Level.time - RMSObjects.game.getTimeInSec()));
        }
        // The fall mode adds the diamonds still needed; once the count would go negative, the
        // whole text is replaced by "d0".
        if (gameMode == Game.MODE_FALL) {
            if (((Level.diamondsCount - Game.progressSecondary) >= 0)) {
                this.leftText += " d"+Integer.toString((Level.diamondsCount - Game.progressSecondary));
            } else {
                this.leftText = "d" + Integer.toString(0);
            }
        }
        // Same rule for the jewels still to escape.
        if (gameMode == Game.MODE_ESCAPE) {
            if (((Level.escapedJewels - Game.progressSecondary) >= 0)) {
                this.leftText += " d"+Integer.toString((Level.escapedJewels - Game.progressSecondary));
            } else {
                this.leftText = "d" + Integer.toString(0);
            }
        }
        // Mode 6 shows the remaining count, then the countdown below 10 seconds.
        if (gameMode == Game.MODE_MIXED_TIME_AND_ESCAPE) {
            if (((Level.escapedJewels - Game.progressSecondary) >= 0)) {
                this.leftText = " d"+Integer.toString((Level.escapedJewels - Game.progressSecondary));
                if ((Level.time - RMSObjects.game.getTimeInSec()) <10) {
                    this.leftText+=" "+Integer.toString(((int) Level.time - RMSObjects.game.getTimeInSec()));
                }
            } else {
                this.leftText = "d" + Integer.toString(0);
                if ((Level.time - RMSObjects.game.getTimeInSec()) <10) {
                    this.leftText+=" "+Integer.toString(((int) Level.time - RMSObjects.game.getTimeInSec()));
                }
            }
        }
        
        // The text starts one space width inside the left rectangle.
        final char[] txt = this.leftText.toCharArray();
        int x = leftRectText.x + gameFont.getSpaceWidth();
        // Example: rectangle y 10 and height 60 with a 32-pixel font give (10 + 60) / 2 + 8 = 43.
        int y = (leftRectText.y + leftRectText.height) / 2 + gameFont.getHeight() / 4;
        
        gameFont.drawString(g, txt, x, y, 36);

        //score
        PROGRESH = progres.getHeight();
        // The dark bar image is centred on the game area, at the top of the screen.
        g.drawImage(_progresDark, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
        // An exception anywhere in this block leaves the rest of the score and bar undrawn for
        // this frame; the icon below is still painted.
        try
        {
            // This local rectangle hides the field of the same name and is rebuilt each paint with
            // the strip height.
            Rectangle rightRectText = new Rectangle(rectGameArea.getCenterX()-(progres.getWidth()>>1)+progres.getWidth(),(progres.getHeight()/8)+0, mainCanvas.getWidth(), 
                    botom.getHeight());
            // The score is drawn with the "*:" prefix.
            String rightText = "*:" + Integer.toString(RMSObjects.game.getScore());
            final char[] txt2 = rightText.toCharArray();
            x = rightRectText.x;
            y = (rightRectText.y + rightRectText.height) / 2 + gameFont.getHeight() / 4;
        
            gameFont.drawString(g, txt2, x, y, 36);
            // The type constants come from Level, while the switches in this class use Game modes.
            if (gameMode != Level.TYPE_ESCAPE) {

                // The shift applies to the whole difference: the clip top is (256 − PROGRESH ×
                // rate) >> 8. For example, PROGRESH 80 and rate 2 give (256 − 160) >> 8 = 0. Only
                // the light image inside this clip shows over the dark one.
                g.setClip(rectGameArea.getCenterX() - (PROGRESH >> 1), (256 - ((PROGRESH * RMSObjects.game.getProgresRate())) >> 8), progres.getWidth(), progres.getHeight() - border.getHeight());
                g.drawImage(_progresLight, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.drawImage(_progresDark, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(rectGameArea.getCenterX() - (PROGRESH >> 1), (256 - ((PROGRESH * RMSObjects.game.getProgresRate())) >> 8), progres.getWidth(), progres.getHeight() - border.getHeight());
                g.drawImage(_progresLight, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                
            } else if (gameMode != Level.TYPE_MIXED_TIME_AND_ESCAPE) {
                // Same clipping, with the light and dark images swapped. The rate is built from
                // the level time times 1000 minus the elapsed seconds.
                g.setClip(rectGameArea.getCenterX() - (PROGRESH >> 1), (256 - ((PROGRESH * (int)(Level.time*1000-RMSObjects.game.getTimeInSec())) >> 8)), progres.getWidth(), progres.getHeight() - border.getHeight());
                g.drawImage(_progresLight, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
                g.drawImage(_progresLight, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(rectGameArea.getCenterX() - (PROGRESH >> 1), (256 - ((PROGRESH * (int)(Level.time*1000-RMSObjects.game.getTimeInSec())) >> 8)), progres.getWidth(), progres.getHeight() - border.getHeight());
                g.drawImage(_progresDark, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
                g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

            }
        } catch (Exception e) {
        }
        // For the moves and blocker types, the dark image is drawn again over the bar.
        if (gameMode == Level.TYPE_MOVES) {
            g.drawImage(_progresDark, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
        }
        if (gameMode == Level.TYPE_BLOCKER) {
            g.drawImage(_progresDark, rectGameArea.getCenterX()-(progres.getWidth()>>1), 0, 20);
        }
        //icons by gamemode
        switch (gameMode) {
            // Icon frames by mode: moves 0, time 1, fall 2, escape 3, blocks 4. Each mixed mode
            // reuses the frame of its second goal, and plain mixed uses 4.
            case Game.MODE_MOVES:
                levelIcon.setFrame(0);
                break;

            case Game.MODE_TIME_ATTACK:
                levelIcon.setFrame(1);
                break;

            case Game.MODE_ESCAPE:
                levelIcon.setFrame(3);
                break;

            case Game.MODE_FALL:
                levelIcon.setFrame(2);
                break;

            case Game.MODE_MIXED_TIME_AND_BLOCKS:
                levelIcon.setFrame(4);
                break;

            case Game.MODE_BLOCK:
                levelIcon.setFrame(4);
                break;

            case Game.MODE_MIXED_TIME_AND_ESCAPE:
                levelIcon.setFrame(3);
                break;

            case Game.MODE_MIXED_TIME_AND_MOVES:
                levelIcon.setFrame(0);
                break;

            case Game.MODE_MIXED:
                levelIcon.setFrame(4);
                break;
        }
        // The icon is centred on the board horizontally and on the bar vertically.
        levelIcon.setPosition(rectGameArea.getCenterX()-(levelIcon.getWidth()>>1), (progres.getHeight() >> 1) - (levelIcon.getHeight() >> 1));
        levelIcon.paint(g);

        
    }

    /**
     * Draws the border under the game area with frame 0. The sprite keeps the transform last set
     * on it, since it is a shared resource.
     */
    private void paintPanelBottom(Graphics g) {
        Sprite sprite = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM];

        Sprite border = Resources.resSprs[Resources.SPR_GAME_BORDER];

            border.setPosition(0, rectGameArea.getBottom());
            border.setFrame(0);
            
            border.paint(g);

    }

    /**
     * Draws the soft-key strip: half-width background tiles in the bottom corners and a label in
     * each active corner. The tile and label frames depend on the status and match the keys
     * handled for it.
     */
    private void paintFK(Graphics g) {
        Sprite sprFK = Resources.resSprs[Resources.SPR_MNU_FK_2];
        Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG2];
        // In play, both corners show labels: frame 3 on the left for the hint key and frame 4 on
        // the right for the menu key.
        if (status == STATUS_GAME) {
            funKey.setFrame(1);
            // Left corner: frame 1 half off-screen at −w / 2, then frame 2 beside it at w / 2. The
            // right corner mirrors this with frames 1 and 0.
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            // Labels are centred vertically in the strip, at x = 0 on the left and flush with the
            // right edge.
            sprFK.setFrame(3);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            sprFK.setFrame(4);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
        } else if (status == STATUS_REALY_QUIT) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            sprFK.setFrame(2);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            
        } else if (status == STATUS_RESULTDIALOG) {
            // A lost level offers both keys, retry on the left and leave on the right, as
            // keyReleasedResult handles them.
            if (RMSObjects.game.isGameOver()) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(0);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            sprFK.setFrame(5);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            } else if (RMSObjects.game.isLevelDone()) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(rectItems[COMP_ID_HINT].x, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            }
        } else if (status == STATUS_INSTRUCTIONS) {
            
            // Only the right corner is drawn on the instructions page, because only the back key
            // works there.
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(9);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
            
        } else if (status == STATUS_INGAMEMENU) {
            
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            //return game screen
            sprFK.setFrame(9);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));
            sprFK.paint(g);
            
        } else if (status == STATUS_LAST_MESSAGE) {
            
            // The closing page has only the left key, which returns to the main menu.
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
        } else if (status == STATUS_TUTORIAL) {
            
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
            
        }
        else if (status == STATUS_STARTSCREEN) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
         }
        
        else if (status == STATUS_RESTARTSCREEN) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition((funKey.getWidth()) / 2 + 0, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(1);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(), mainCanvas.getHeight() - funKey.getHeight());
            funKey.paint(g);

            sprFK.setFrame(1);
            sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
            sprFK.setFrame(2);
            sprFK.setPosition(MainCanvas.WIDTH - sprFK.getWidth(), mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - (sprFK.getHeight() / 2));

            sprFK.paint(g);
        }
    }

    /**
     * Fills a full-width band at the height of the game area, then draws the light border image at
     * its top; the text pages draw on top of it.
     */
    private void paintTextDialog(Graphics g) {

        g.setColor(10, 60, 120);
        g.fillRect(0, rectTextDialog.y, mainCanvas.getWidth(), rectTextDialog.height);
        Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
        g.drawImage(border, 0, rectTextDialog.y, 20);
    }

    /**
     * Win is checked first, matching the order in update.
     */
    private void paintResultText(Graphics g) {
        if (RMSObjects.game.isLevelDone()) {
            paintWin(g);
        } else if (RMSObjects.game.isGameOver()) {
            paintLose(g);
        }

    }

    /**
     * Draws the win dialog: title, up to 3 stars by score, the base score, the bomb bonus, the
     * escape or diamond bonus for those modes, and the total. Lines are placed from the screen
     * middle and the dialog edges.
     */
    private void paintWin(Graphics g) {
        final GFont gameFont = Resources.resGFonts[Resources.GFONT_GAME_BLUE];
        final GFont gameFont2 = Resources.resGFonts[Resources.GFONT_MNU_GOLD];
        final Image stars = Resources.resImgs[Resources.IMG_STAR];
        
        // The first line sits one blue-font height below the dialog top; the stars go two gold
        // lines lower.
        int y = rectTextDialog.y + gameFont.getHeight(); 
        
        int score = RMSObjects.game.getScore();
            // 3 stars at the centre and one star width either side; the 2- and 1-star cases follow
            // with the lower thresholds.
            if (score >= Level.highScore) {
                //3stars
                int w = stars.getWidth();
                g.drawImage(stars, (MainCanvas.WIDTH >> 1), gameFont2.getHeight() * 2 + y, 80);
                g.drawImage(stars, (MainCanvas.WIDTH >> 1) - w, gameFont2.getHeight() * 2 + y, 80);
                g.drawImage(stars, (MainCanvas.WIDTH >> 1) + w, gameFont2.getHeight() * 2 + y, 80);
            } else if (score >= Level.midleScore) {
                //2stars
                g.drawImage(stars, (MainCanvas.WIDTH >> 1), gameFont2.getHeight() * 2 + y, 20);
                // Anchors 20 (TOP | LEFT) and 24 (TOP | RIGHT) put the two stars side by side, one
                // each side of the centre.
                g.drawImage(stars, (MainCanvas.WIDTH >> 1), gameFont2.getHeight() * 2 + y, 24);
            } else if (score >= Level.minScore) {
                g.drawImage(stars, (MainCanvas.WIDTH >> 1), gameFont2.getHeight() * 2 + y, 80);
            }
        gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE).toCharArray(), MainCanvas.WIDTH >> 1, y, 80);
        // The base score is the total minus the three bonuses. Example: 5200 total with a 300 bomb
        // bonus and no other bonus shows 4900.
        gameFont2.drawString(g, (Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_SCORE)+" : "+(score - RMSObjects.game.getBombScore() - RMSObjects.game.getEscScore() - RMSObjects.game.getDownScore())).toCharArray(), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (gameFont2.getHeight()), 80);
        gameFont2.drawString(g, (Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_BOMB_LEFT)+" : "+RMSObjects.game.getBombScore()).toCharArray(), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) + (gameFont2.getHeight()>>1), 80);
        
        // Only the escape and fall modes have a third bonus line.
        if (gameMode == Game.MODE_ESCAPE) {
            gameFont2.drawString(g, (Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_RING)+" : "+RMSObjects.game.getEscScore()).toCharArray(), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) + (gameFont2.getHeight() << 1), 80);
        } else if (gameMode == Game.MODE_FALL) {
            gameFont2.drawString(g, (Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_DIAMOND)+" : "+RMSObjects.game.getDownScore()).toCharArray(), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) + (gameFont2.getHeight() << 1), 80);
        }
        
        // The total is placed two gold lines above the dialog bottom.
        gameFont2.drawString(g, ("TOTAL : " + score).toCharArray(), MainCanvas.WIDTH >> 1, rectTextDialog.getBottom() - (gameFont2.getHeight() << 1), 80);
        
        
    }

    /**
     * Draws the lose dialog: title, a game-over line at the screen middle, the reason given by the
     * game's lose mode, and the total score one line above the dialog bottom.
     */
    private void paintLose(Graphics g) {

        final GFont gameFont = Resources.resGFonts[Resources.GFONT_GAME_BLUE];
        final GFont gameFont2 = Resources.resGFonts[Resources.GFONT_MNU_GOLD];
        final Sprite icon = Resources.resSprs[Resources.SPR_MNU_FK];
        icon.setFrame(2);
        // Same start height as paintWin, so the titles line up.
        int y = rectTextDialog.y + gameFont.getHeight();

        int score = RMSObjects.game.getScore();
        if (score >= Level.highScore) {
        } else if (score >= Level.midleScore) {
        } else if (score >= Level.minScore) {
        } else {
        }

        gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE_LOSE).toCharArray(), MainCanvas.WIDTH >> 1, y, 80);
        gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_GAME_OVER).toCharArray(), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (gameFont2.getHeight()), 80);
        icon.setPosition(icon.getWidth(), ((MainCanvas.HEIGHT >> 1) - (gameFont2.getHeight())) - (icon.getHeight() >> 1) + (gameFont2.getHeight() >> 1));
        // Each lose mode maps to its own text id.
        switch (RMSObjects.game.getLoseMode()) {
            case Game.LOSE_OUT_OF_MOVES:
                gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_MOVES).toCharArray(), MainCanvas.WIDTH >> 1, y + (gameFont2.getHeight() << 1), 80);
                break;
            case Game.LOSE_OUT_OF_OPTIONS:
                gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_OPTIONS).toCharArray(), MainCanvas.WIDTH >> 1, y + (gameFont2.getHeight() << 1), 80);
                break;
            case Game.LOSE_OUT_OF_TIME:
                gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_TIMES).toCharArray(), MainCanvas.WIDTH >> 1, y + (gameFont2.getHeight() << 1), 80);
                break;
            case Game.LOSE_BUBBLE_ESCAPED:
                gameFont2.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_BUBBLE_ESCAPED).toCharArray(), MainCanvas.WIDTH >> 1, y + (gameFont2.getHeight() << 1), 80);
                break;
        }

        gameFont2.drawString(g, ("TOTAL : " + score).toCharArray(), MainCanvas.WIDTH >> 1, rectTextDialog.getBottom() - (gameFont2.getHeight()), 80);
    }

    /**
     * Returns the value of the first score item stored for game 0 in the current pack's table, or
     * 0 when the table is null or empty. addScoreToTable stores star ratings from 1 to 3 in that
     * value.
     */
    private int getTopScore() {
        int score = 0;
        Vector scores = null;
        int scoresCount = 0;

        if (!bonusPack) {
            scores = RMSObjects.localScores.getScoresForGame(0);
            scoresCount = 0;

            if (scores != null) {
                scoresCount = scores.size();
            }
            if (scoresCount > 0) {
                // Only the first element is read, so the table's order decides which entry counts.
                PowV2ScoreItem scoreItem = (PowV2ScoreItem) scores.elementAt(0);
                score = scoreItem.scoreValue;
            }
        } else {
            scores = RMSObjects.localScoresBonus.getScoresForGame(0);
            scoresCount = 0;

            if (scores != null) {
                scoresCount = scores.size();
            }
            if (scoresCount > 0) {
                PowV2ScoreItem scoreItem = (PowV2ScoreItem) scores.elementAt(0);
                score = scoreItem.scoreValue;
            }
        }
        return score;
    }

    /**
     * Draws the four menu rows: a tiled button background, a left icon slot (shown lit when
     * selected), a label and an icon per row. The labels share the static play text, rewrapped
     * before each row.
     */
    private void paintMenuDialogItems(Graphics g) {
        
        Sprite btns1 = Resources.resSprs[Resources.SPR_TIME_BAR];
        Image iconsSm = Resources.resImgs[Resources.IMG_ICONS_LIGHT_BLUE];
        Sprite btns = Resources.resSprs[Resources.SPR_BUTON_BG];
        Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];
        Image panel = Resources.resImgs[Resources.IMG_MENU_LIGHT];
        play.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONT), rectDialog.width);
        
        //draw 
        int w2 = btns1.getHeight() / 2 - (btns.getHeight() / 2);
        btns = Resources.resSprs[Resources.SPR_BUTON_BG];
        //RESTART 3
        btns.setFrame(0);
        // w2 centres the shorter button strip inside the bar-high row. A bar 80 high and a strip
        // 60 high give w2 = 10.
        btns.setPosition(5, rectItems[COMP_ID_RESTART].y+w2);
        btns.paint(g);
        btns.setFrame(1);
        // Middle tiles run from one tile width past the left cap, offset by 5, and stop before the
        // right cap's start.
        for (int i = btns.getWidth(); i < (MainCanvas.WIDTH-5)-btns.getWidth(); i+=btns.getWidth()) {
            btns.setPosition(i+5, rectItems[COMP_ID_RESTART].y+w2);
            btns.paint(g);
        }
        btns.setFrame(2);
        // WIDTH + 5 − w − 10 equals WIDTH − 5 − w, so the right cap ends 5 pixels from the screen
        // edge.
        btns.setPosition((MainCanvas.WIDTH+5)-btns.getWidth()-10, rectItems[COMP_ID_RESTART].y+w2);
        btns.paint(g);
        
        //SOUNDS 4
        btns = Resources.resSprs[Resources.SPR_BUTON_BG];
        btns.setFrame(0);
        btns.setPosition(5, rectItems[COMP_ID_SOUNDS].y+w2);
        btns.paint(g);
        btns.setFrame(1);
        for (int i = btns.getWidth(); i < (MainCanvas.WIDTH-5)-btns.getWidth(); i+=btns.getWidth()) {
            btns.setPosition(i+5, rectItems[COMP_ID_SOUNDS].y+w2);
            btns.paint(g);
        }
        btns.setFrame(2);
        btns.setPosition((MainCanvas.WIDTH+5)-btns.getWidth()-10, rectItems[COMP_ID_SOUNDS].y+w2);
        btns.paint(g);
        
        //instructions
        btns = Resources.resSprs[Resources.SPR_BUTON_BG];
        
        btns.setFrame(0);
        btns.setPosition(5, rectItems[COMP_ID_INSTRUCTION].y+w2);
        btns.paint(g);
        btns.setFrame(1);
        for (int i = btns.getWidth(); i < (MainCanvas.WIDTH-5)-btns.getWidth(); i+=btns.getWidth()) {
            btns.setPosition(i+5, rectItems[COMP_ID_INSTRUCTION].y+w2);
            btns.paint(g);
        }
        btns.setFrame(2);
        btns.setPosition((MainCanvas.WIDTH+5)-btns.getWidth()-10, rectItems[COMP_ID_INSTRUCTION].y+w2);
        btns.paint(g);
        
        //exit game 5
        btns = Resources.resSprs[Resources.SPR_BUTON_BG];
            
        btns.setFrame(0);
        btns.setPosition(5, rectItems[COMP_ID_MAINMENU].y+w2);
        btns.paint(g);
        btns.setFrame(1);
        for (int i = btns.getWidth(); i < (MainCanvas.WIDTH-5)-btns.getWidth(); i+=btns.getWidth()) {
            btns.setPosition(i+5, rectItems[COMP_ID_MAINMENU].y+w2);
            btns.paint(g);
        }
        btns.setFrame(2);
        btns.setPosition((MainCanvas.WIDTH+5)-btns.getWidth()-10, rectItems[COMP_ID_MAINMENU].y+w2);
        btns.paint(g);

        // Labels start right of the icon slot: half a button width plus 5 plus one bar width.
        Rectangle rectTxt = new Rectangle((btns.getWidth() / 2) + 5 + btns1.getWidth(), rectItems[COMP_ID_RESUME].y+w2, mainCanvas.getWidth(), 
                btns.getHeight());
        
        Rectangle rectTxt2 = new Rectangle((btns.getWidth() / 2) + 5 + btns1.getWidth(), rectItems[COMP_ID_RESTART].y+w2, mainCanvas.getWidth(), 
                btns.getHeight());

        //RESTART
        if (selectedCompId == COMP_ID_RESTART) {
            // The selected row shows the light icon image instead of the normal slot frame.
            g.drawImage(iconsSm, 5, rectItems[COMP_ID_RESTART].y, 20);

        } else {
            btns1.setFrame(0);
            btns1.setPosition(5, rectItems[COMP_ID_RESTART].y);
            btns1.paint(g);
       
        }
        // play is reused for each label, so prepareText must come right before each drawText.
        play.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART), rectDialog.width);
        // The label's y is set a quarter of its own text height below the row top.
        rectTxt2.y = rectItems[COMP_ID_RESTART].y+(play.getTextHeight()/4);
        play.drawText(g, rectTxt2, 0, 36);

            
            // The icon is centred in the slot: frame 5 for restart, 3 or 4 for sound on or off, 1
            // for instructions, 6 for the main menu.
            icons.setFrame(5);
            icons.setPosition((btns1.getWidth() / 2) + 5 - (icons.getWidth() / 2), rectItems[COMP_ID_RESTART].y + (btns1.getHeight() / 2) - (icons.getHeight() / 2));
            icons.paint(g);
       

        if (selectedCompId == COMP_ID_SOUNDS) {
            g.drawImage(iconsSm, 5, rectItems[COMP_ID_SOUNDS].y, 20);

        } else {
            btns1.setFrame(0);
            btns1.setPosition(5, rectItems[COMP_ID_SOUNDS].y);
            btns1.paint(g);
       
        }
        // The sound row shows the current state, on or off, read from the sound manager on each
        // paint.
        play.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON) : Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF), rectDialog.width);
        rectTxt2.y = rectItems[COMP_ID_SOUNDS].y+(play.getTextHeight()/4);
        play.drawText(g, rectTxt2, 0, 36);

            icons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3 : 4);
            icons.setPosition((btns1.getWidth() / 2) + 5 - (icons.getWidth() / 2), rectItems[COMP_ID_SOUNDS].y + (btns1.getHeight() / 2) - (icons.getHeight() / 2));
            icons.paint(g);
        

        if (selectedCompId == COMP_ID_INSTRUCTION) {
            g.drawImage(iconsSm, 5, rectItems[COMP_ID_INSTRUCTION].y, 20);
        } else {
            btns1.setFrame(0);
            btns1.setPosition(5, rectItems[COMP_ID_INSTRUCTION].y);
            btns1.paint(g);
       
        }
        play.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), rectDialog.width);
        rectTxt.y = rectItems[COMP_ID_INSTRUCTION].y+(play.getTextHeight()/4);
        play.drawText(g, rectTxt, 0, 36);
        icons.setFrame(1);
        icons.setPosition((btns1.getWidth() / 2) + 5 - (icons.getWidth() / 2), rectItems[COMP_ID_INSTRUCTION].y + (btns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);
        
        if (selectedCompId == COMP_ID_MAINMENU) {

            g.drawImage(iconsSm, 5, rectItems[COMP_ID_MAINMENU].y, 20);
        } else {
            btns1.setFrame(0); 
            btns1.setPosition(5, rectItems[COMP_ID_MAINMENU].y);
            btns1.paint(g);
            
        }
        play.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MENU), rectDialog.width);
        rectTxt2.y = rectItems[COMP_ID_MAINMENU].y+(play.getTextHeight()/4);
        play.drawText(g, rectTxt2, 0, 36);
        icons.setFrame(6);
        icons.setPosition((btns1.getWidth() / 2) + 5 - (icons.getWidth() / 2), rectItems[COMP_ID_MAINMENU].y + (btns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);


        

    }

    /**
     * Handles all key input on release, by status, then repaints. Touch handling reuses it through
     * the canvas by sending synthetic soft-key and select-key events.
     */
    @Override
    public void keyReleased(int keyCode) {
        switch (status) {
            case STATUS_GAME:

                // In play, the right soft key opens the menu; arrows move the cursor and fire
                // picks or drops a jewel, each with a tap or swap sound when sound is on.
                if (Keys.isFKRightCode(keyCode)) {
                    setGameMenuStatus();
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                    }
                    RMSObjects.game.moveLeft();

                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_SWAP, 1);
                    }
                    RMSObjects.game.moveRight();
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_SWAP, 1);
                    }
                    RMSObjects.game.moveUp();
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_SWAP, 1);
                    }
                    RMSObjects.game.moveDown();
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_SWAP, 1);
                    }
                    RMSObjects.game.DragOrDrop();
                }

                break;

            case STATUS_INGAMEMENU:
                // In the menu, the right soft key resumes play; other keys move or activate the
                // selection.
                if (Keys.isFKRightCode(keyCode)) {
                    status = STATUS_GAME;
                } else {
                    keyReleasedMenuGame(keyCode);
                }
                break;

            case STATUS_RESULTDIALOG:
                keyReleasedResult(keyCode);
                break;

            case STATUS_INSTRUCTIONS:
                // Leaving the instructions resets the scroll, so the next visit starts at the top
                // with only the down arrow.
                if (Keys.isFKRightCode(keyCode)) {
                    status = STATUS_INGAMEMENU;
                    textOffsetY = 0;
                    scrollUP = false;
                    scrollDOWN = true;
                }
                break;

            case STATUS_LAST_MESSAGE:
                // Leaves for the main menu with no item preselected.
                if (Keys.isFKLeftCode(keyCode)) {
                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_NONE));
                }
                break;
                
            case STATUS_REALY_QUIT:
                // The right key cancels back to the menu; the left key quits to the main menu,
                // switching to the menu music and clearing the score fields.
                if (Keys.isFKRightCode(keyCode)) {
                    status = STATUS_INGAMEMENU;
                }
                if (Keys.isFKLeftCode(keyCode)) {
                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
                    //music menu when clearInGAme
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Stop();
                        MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                    }
                    reset();
                }
                break;

            // The first confirm stays on the tutorial and advances the controls counter, so the
            // mode tutorial shows next; the second moves to the goal page.
            case STATUS_TUTORIAL:  //step
                if (Keys.isFKLeftCode(keyCode) || keyCode == Keys.FK_RIGHT_CODE) {
                    
                    if (MainCanvas.controlsTut == 0) {                     
                        status = STATUS_TUTORIAL;
                        MainCanvas.controlsTut++;                      
                    } else if (MainCanvas.controlsTut == 1){                      
                        status = STATUS_STARTSCREEN;                       
                    }
                }
                break;

            case STATUS_STARTSCREEN: //step 
                // Confirming the goal page starts play; update then runs the game on the next
                // frame.
                if (Keys.isFKLeftCode(keyCode) || keyCode == Keys.FK_RIGHT_CODE) {
                        status = STATUS_GAME;         
                 }
                break;

            case STATUS_RESTARTSCREEN:
                // Confirming reloads the level, zeroes the move counter, restarts the game in its
                // current mode and starts play.
                if (Keys.isFKLeftCode(keyCode)) {

                    if (!bonusPack) {
                        Level.getLevel(actualLevel);
                    } else {
                        Level.getBonusLevel(actualLevel);
                    }

                    MainCanvas.moveCounter = 0;

                    // The blocker modes restart with Level.level2, the others with 1, as in
                    // beforeShow.
                    if (gameMode != Game.MODE_MIXED_TIME_AND_BLOCKS && gameMode != Game.MODE_BLOCK) {
                        RMSObjects.game.restartGame(RMSObjects.game.getMode(), 1, Level.level, Level.colors);
                    } else {
                        RMSObjects.game.restartGame(RMSObjects.game.getMode(), Level.level2, Level.level, Level.colors);
                    }
                    status = STATUS_GAME;

                    reset();
                } else if (Keys.isFKRightCode(keyCode)) {
                    status = STATUS_INGAMEMENU;
                }
                break;
        }

        // Every key release repaints, whether or not the status changed.
        mainCanvas.repaint();
    }

    /**
     * Saves the game's record store, creating it first if needed, then opens the menu. Both the
     * right soft key and an interruption during play come through here.
     */
    private void setGameMenuStatus() {
        int id = getRMSConnectIdByGameType(0);
        if (!RMSObjects.rmsConnects[id].isExist()) {
            RMSObjects.rmsConnects[id].create();
        }
        RMSObjects.rmsConnects[id].save();
        status = STATUS_INGAMEMENU;
    }

    /**
     * Moves through the menu as a ring with up and down: resume, restart, sounds, instructions,
     * main menu, back to resume. Fire activates the selected item.
     */
    private void keyReleasedMenuGame(int keyCode) {
        switch (selectedCompId) {

            //RESUME
            case COMP_ID_RESUME:
                if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    // Resuming clears only the score fields; the game object keeps its state.
                    status = STATUS_GAME;

                    reset();

                }
                break;
            //RESTART
            case COMP_ID_RESTART:
                if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    selectedCompId = COMP_ID_RESUME;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    // Restart asks for confirmation first, on its own page.
                    status = STATUS_RESTARTSCREEN;
                }
                break;

            case COMP_ID_SOUNDS:
                if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    selectedCompId = COMP_ID_INSTRUCTION;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    // Toggles sound: turning it off stops playback, turning it on starts the game
                    // music looping.
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        sound = 0;
                        MainCanvas.soundManager.SetSoundOn(false);
                        MainCanvas.soundManager.Stop();
                    } else {
                        sound = 1;
                        MainCanvas.soundManager.SetSoundOn(true);
                        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                    }
                    // The new setting is saved at once, so it survives leaving the level.
                    SoundSettings.save(sound);
                }
                break;

            case COMP_ID_INSTRUCTION:
                if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    status = STATUS_INSTRUCTIONS;
                }
                break;

            case COMP_ID_MAINMENU:
                if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
                    selectedCompId = COMP_ID_INSTRUCTION;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
                    selectedCompId = COMP_ID_RESUME;
                } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                    // Quitting also asks for confirmation first.
                    status = STATUS_REALY_QUIT;
                }
                break;

            // Any other selection, such as the touch-only ids or none yet, moves the selection to
            // Resume.
            default:
                selectedCompId = COMP_ID_RESUME;
                mainCanvas.repaint();
        }
    }

    /**
     * Handles keys on the result dialog. After a loss, right leaves for the main menu and left
     * retries from the goal page. After a win, left or the right soft-key code records the stars
     * and moves on, and fire copies the game score into the score field.
     */
    private void keyReleasedResult(int keyCode) {

        // Game over is tested before level done, the reverse of update's order; both branches end
        // with the music reset for the next screen.
        if (RMSObjects.game.isGameOver()) {
            if (Keys.isFKRightCode(keyCode) || keyCode == Keys.FK_RIGHT_CODE) {
                //level scores
                stars = "";
                reset();
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
                //music menu when clearInGAme
                MainCanvas.soundManager.Stop();
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                }
            } else if (Keys.isFKLeftCode(keyCode)) {
                //action when lose level
                stars = "";
                reset();
                // A retry reloads the level and restarts the game with the same start-value rule
                // as elsewhere, then shows the goal page again.
                if (bonusPack) {
                    Level.getBonusLevel(actualLevel);
                } else {
                    Level.getLevel(actualLevel);
                }
                MainCanvas.moveCounter = 0;
                if (gameMode != Game.MODE_MIXED_TIME_AND_BLOCKS && gameMode != Game.MODE_BLOCK) {
                    status = STATUS_STARTSCREEN;
                    RMSObjects.game.restartGame(RMSObjects.game.getMode(), 1, Level.level, Level.colors);
                } else {
                    status = STATUS_STARTSCREEN;
                    RMSObjects.game.restartGame(RMSObjects.game.getMode(), Level.level2, Level.level, Level.colors);
                }
                MainCanvas.soundManager.Stop();
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                }

            }
        } else if (RMSObjects.game.isLevelDone()) {

            // Finishing level 19 while on pack 0, or level 39 while on pack 1, moves the canvas to
            // the next pack and resets counterY. This runs on any key release while the dialog is
            // up, before the key is checked.
            if ((actualLevel == 19) && (MainCanvas.slcPack == 0)) {
                MainCanvas.slcPack++;
                MainCanvas.counterY = 0;
            }else if ((actualLevel == 39) && (MainCanvas.slcPack == 1)) {
                MainCanvas.slcPack++;
                MainCanvas.counterY = 0;
            }
           

            // Continuing sets the goal page first; the branches below then either replace the
            // screen or switch to the closing message.
            if (Keys.isFKLeftCode(keyCode) || keyCode == Keys.FK_RIGHT_CODE) {

                status = STATUS_STARTSCREEN;
                stars = "";
                reset();

                // The star rating is saved before the screen changes.
                addScoreToTable();

                if (!bonusPack) {
                    // Level 59 is the last normal level and 19 the last bonus level; both lead to
                    // the closing message instead of level selection.
                    if (actualLevel == 59) {
                        status = STATUS_LAST_MESSAGE;
                    } else {
                        mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
                    }
                } else {
                    if (actualLevel == 19) {
                        status = STATUS_LAST_MESSAGE;
                    } else {
                        mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
                    }
                }

                // Music is stopped and restarted so the next screen begins with the game music if
                // sound is on.
                MainCanvas.soundManager.Stop();
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                }


            } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
                // Fire stores the game score in the score field.
                score = RMSObjects.game.getScore();
            }
        }
    }

    /**
     * Touches on the board during play go straight to the game. Anywhere else, the touch is tested
     * against the buttons valid for the current status; a hit is stored in selectedCompId and
     * acted on here or in pointerReleased.
     */
    @Override
    public void pointerPressed(int x, int y) {


        // Touching the board also clears Game.bhint.
        if ((status == STATUS_GAME) && rectGameArea.contains(x, y)) {
            Game.bhint = false;
            RMSObjects.game.pointerPressed(x, y);
        } else {
            // The loop goes on after a hit, so the buttons after it are tested against the status
            // as it was changed by the earlier action.
            for (int i = 0; i < rectItems.length; i++) {
                if (existComponentInState(i, status)) {
                    if (rectItems[i].contains(x, y)) {
                        // Stored for pointerReleased, which acts on it without checking the
                        // position again.
                        selectedCompId = i;

                        switch (selectedCompId) {
                            case COMP_ID_HINT:
                                // The hint button acts as the left or confirm key. On the restart
                                // page it restarts the level the same way the left key does.
                                if (status == STATUS_RESTARTSCREEN) {
                                    
                                    if (!bonusPack) {
                                        Level.getLevel(actualLevel);
                                    } else {
                                        Level.getBonusLevel(actualLevel);
                                    }

                                    MainCanvas.moveCounter = 0;

                                    if (gameMode != Game.MODE_MIXED_TIME_AND_BLOCKS && gameMode != Game.MODE_BLOCK) {
                                        RMSObjects.game.restartGame(RMSObjects.game.getMode(), 1, Level.level, Level.colors);
                                    } else {
                                        RMSObjects.game.restartGame(RMSObjects.game.getMode(), Level.level2, Level.level, Level.colors);
                                    }
                                    status = STATUS_GAME; 

                                    reset();
                        
                                } else if (status == STATUS_LAST_MESSAGE)  {
                                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_NONE));
                                } else if (status == STATUS_REALY_QUIT)  {
                                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
                                    //music menu when clearInGAme
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Stop();
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                                    }
                                    reset();
                                } 
                                if (status == STATUS_GAME) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                                    }
                                    // Sends the canvas a select-key press before showing the hint;
                                    // the matching release comes from pointerReleased's default
                                    // branch when that key is still held.
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    RMSObjects.game.showHint();
                                } else if (status == STATUS_RESULTDIALOG) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                                    }
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    // On the result, tutorial and goal pages the tap goes through
                                    // keyReleasedResult with the fixed code -6, reusing the key
                                    // logic instead of acting directly.
                                    keyReleasedResult(-6);
                                }  else if (status == STATUS_TUTORIAL) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                                    }
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    keyReleasedResult(-6);
                                } else if (status == STATUS_STARTSCREEN) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                                    }
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    keyReleasedResult(-6);
                                } 

                                break;

                            // The menu button acts as back: it leaves the instructions (resetting
                            // the scroll), the restart and quit pages, opens the menu from play
                            // and resumes from the menu. On the result dialog it sends the fixed
                            // code -7 through keyReleasedResult.
                            case COMP_ID_MENU:
                                if (status == STATUS_INSTRUCTIONS) {
                                    status = STATUS_INGAMEMENU;
                                    textOffsetY = 0;
                                    scrollUP = false;
                                    scrollDOWN = true;
                                    mainCanvas.repaint();
                                } else if (status == STATUS_RESTARTSCREEN) {
                                    status = STATUS_INGAMEMENU;
                                } else if (status == STATUS_REALY_QUIT)  {
                                    status = STATUS_INGAMEMENU;
                                } else if (status == STATUS_RESULTDIALOG) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP,1);
                                    }
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    // The same path as a soft-key release on the result dialog.
                                    keyReleasedResult(-7);
                                } else if (status == STATUS_GAME) {
                                    if (MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2, 1);
                                    }
                                    mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                    
                                    status = STATUS_INGAMEMENU;
                                } else if (status == STATUS_INGAMEMENU) {
                                    status = STATUS_GAME;
                                } else {
                                    // Any other page gets a right soft-key press through the
                                    // canvas.
                                    mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
                                }

                                break;

                            // Menu rows select on touch: a tap sound, then two select-key presses
                            // through the canvas.
                            default:
                                if (MainCanvas.soundManager.IsSoundOn()) {
                                    MainCanvas.soundManager.Play(Sounds.MUSIC_TAP, 1);
                                }
                                mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                // The first press can move the selection to Resume and the second
                                // can activate it, as keyReleasedMenuGame does on its default
                                // branch. This depends on how the canvas maps presses to this
                                // screen's handlers.
                                mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
                                mainCanvas.repaint();
                        }
                    }
                }
            }
        }
    }

    /**
     * Says which button ids accept touches in a given status. Play and the restart page allow menu
     * and hint; the menu allows ids 0 to 6; instructions, quit and the result dialog allow the
     * menu button; every status except play and restart also allows hint.
     */
    private boolean existComponentInState(int i, int status) {
        if (status == STATUS_GAME) {
            return (i == COMP_ID_MENU || i == COMP_ID_HINT);
        } else {

            if (status == STATUS_RESTARTSCREEN) {
                return (i == COMP_ID_MENU || i == COMP_ID_HINT);
            } else {
                // The leading test for the hint id makes it count in every status that reaches
                // this expression, including instructions and the closing message.
                return (i == COMP_ID_HINT

                        || (status == STATUS_INGAMEMENU ? (i == COMP_ID_HINT || i == COMP_ID_RESUME || i == COMP_ID_RESTART || i == COMP_ID_SOUNDS || i == COMP_ID_INSTRUCTION || i == COMP_ID_MAINMENU || i == COMP_ID_MENU)
                        : (status == STATUS_INSTRUCTIONS ? i == COMP_ID_MENU
                        : (status == STATUS_REALY_QUIT ? (i == COMP_ID_MENU || i == COMP_ID_HINT)
                        : (status == STATUS_RESULTDIALOG ? i == COMP_ID_MENU || i == COMP_ID_HINT
                        : (status == STATUS_STARTSCREEN ? i == COMP_ID_HINT
                        : (status == STATUS_TUTORIAL && i == COMP_ID_HINT)))))));

            }

        }
    }

    /**
     * During play, a drag over the board is passed to the game as repeated presses. On the
     * instructions page, a drag scrolls the text half a line per event.
     */
    @Override
    public void pointerDragged(int x, int y) {
        if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
            RMSObjects.game.pointerPressed(x, y);
        } else if (status == STATUS_INSTRUCTIONS) {
            // A drag in the lower half, above the soft-key strip and within the dialog's width,
            // scrolls forward.
            if ((y > (MainCanvas.HEIGHT >> 1)) && (y < MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MNU_FK].getHeight())) {
                if ((x >= rectDialog.x) && (x <= (rectDialog.x + rectDialog.width))) {
                    dragDown();
                }
            } else if ((y < (MainCanvas.HEIGHT >> 1)) && (y > 0 + Resources.resSprs[Resources.SPR_MNU_FK].getHeight())) {
                // A drag in the upper half, below the height of one function-key sprite, scrolls
                // back. A drag exactly on the middle line does nothing.
                if ((x >= rectDialog.x) && (x <= (rectDialog.x + rectDialog.width))) {
                    dragUp();
                }
            }
        }
    }

    /**
     * Finishes the action of the button stored by pointerPressed. On most pages this means sending
     * the canvas the soft-key or select-key release that matches the earlier synthetic press.
     */
    @Override
    public void pointerReleased(int x, int y) {
        // selectedCompId isn't cleared after a release, so a later release with no new hit acts on
        // the same button again.
        switch (selectedCompId) {
            case COMP_ID_HINT:
                if (status == STATUS_TUTORIAL) {
                    // On the tutorial and goal pages only a release in the left half of the screen
                    // counts as the left soft key.
                    if (x<=(mainCanvas.getWidth()/2)) {
                        mainCanvas.keyReleased(Keys.FK_LEFT_CODE); 
                    }
                }else if (status == STATUS_LAST_MESSAGE)  {
                    mainCanvas.repaint();
                } else if (status == STATUS_REALY_QUIT)  {
                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
                } else if (status == STATUS_STARTSCREEN) { 
                    if (x<=(mainCanvas.getWidth()/2)) {
                        mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
                } 
                } else if (Keys.isKeyPressed(Keys.FK_LEFT_CODE)) {
                    // Elsewhere, a left soft key still held is released through the canvas.
                    mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
                }
                // A release on the hint button in the menu saves the sound setting.
                if (status == STATUS_INGAMEMENU) {
                    SoundSettings.save(sound);
                }
                break;

            // Leaves the restart or quit page for the menu; on other pages, pointerPressed has
            // already handled the menu button.
            case COMP_ID_MENU:
                if (status == STATUS_RESTARTSCREEN) {
                    status = STATUS_INGAMEMENU;
                } else if (status == STATUS_REALY_QUIT)  {
                    status = STATUS_INGAMEMENU;
                }
                break;

            default:
                // Releases the select key pressed by pointerPressed, so the canvas doesn't treat
                // it as held.
                if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
                    mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
                }
                if (status == STATUS_INGAMEMENU) {
                    // In the menu, the selection moves to the menu button after a tap.
                    selectedCompId = COMP_ID_MENU;
                    mainCanvas.repaint();
                }
        }
    }

    /**
     * Keys are handled only on release, so presses are ignored.
     */
    @Override
    public void keyPressed(int keyCode) {
    }

    /**
     * Scrolls the instructions back by half a line, the same step as textMove, and stops at the
     * top with only the down arrow shown.
     */
    public void dragUp() {

        if (Resources.sysFont) {
            textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }
        if (textOffsetY < 0) {
            textOffsetY = 0;
            scrollUP = false;
            scrollDOWN = true;
        }
        needRepaint = true;
        mainCanvas.repaint();

    }

    /**
     * Scrolls the instructions forward by half a line and stops where the text's last line meets
     * the box bottom, leaving only the up arrow shown.
     */
    public void dragDown() {
        int maxOffset = preparedInstructionsText.getTextHeight() - rectTextInstrructions.height;
        if (Resources.sysFont) {
            textOffsetY += Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            textOffsetY += Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }
        if (textOffsetY > maxOffset) {
            textOffsetY = maxOffset;
            scrollUP = true;
            scrollDOWN = false;
        }
        needRepaint = true;
        mainCanvas.repaint();
    }
};
