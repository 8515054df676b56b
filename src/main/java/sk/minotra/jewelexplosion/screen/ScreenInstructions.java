/*
 * Shows a scrollable instructions page. beforeShow loads images, sprites, fonts and text, lays out
 * the dialog, the text box and the hit areas, then wraps the joined instruction strings to the
 * text box width. Each update call steps two frame counters, scrolls the text while up or down is
 * held, and repaints. paint draws the backdrop, dialog, text with its scroll arrows, header strip
 * and back button. Touches on the arrows or back button become key presses on mainCanvas, drags
 * across the dialog scroll the text directly, and releasing the right function key returns to the
 * menu.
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
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenInstructions implements IScreen {

  /**
   * Indexes into rectItems. The pointer handlers map each one to the key it presses: back to the
   * right function key, up to NUM2 and down to NUM8.
   */
  private static final int COMP_ID_BACK = 0;
  private static final int COMP_ID_SCROLL_UP = 1;
  private static final int COMP_ID_SCROLL_DOWN = 2;

  private static final int TOTAL_COMP_IDS = 3;

  /* comps */
  private int selectedCompId;

  /* text */
  private static PreparedText preparedText = null;

  /**
   * Pixels scrolled into the text. textMove, dragUp and dragDown keep it between 0 and the text
   * height minus the box height.
   */
  private int textOffsetY;
  private PreparedText title;

  /* scroll arrows visibility */
  private boolean scrollUP = false;
  /**
   * The arrow flags start with only the down arrow shown, which matches an offset of 0.
   */
  private boolean scrollDOWN = true;
  /* rectangles */

  Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
  /**
   * rectText and rectDialog stay null until calculatePositions runs in beforeShow, and paint and
   * the pointer handlers read them, so they rely on beforeShow having run.
   */
  Rectangle rectText = null;
  Rectangle rectDialog = null;

  public ScreenInstructions(MainCanvas mainCanvas) {
    this.mainCanvas = mainCanvas;
    // Field initializers have already run, so on canvases at least 600 wide these shorter arrays
    // replace the defaults. Only their lengths are read, so the gear cycles become 3 and 6 steps
    // instead of 6 and 12.
    if (mainCanvas.getWidth() >= 600) {
      ORNAMENTSEQUENCE = new int[] {
          0,
          1,
          2 };
      SELECTEDSEQUENCE = new int[] {
          1,
          2,
          3,
          4,
          5,
          6 };
    }
  }

  @Override
  public void beforeShow() {
    Image.setImageConfig(Bitmap.Config.ARGB_8888);
    Resources.loadImages(new int[] { Resources.IMG_BG,
        Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT, });
    Resources.loadSprites(new int[] { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS,
        Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM,
        Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK });

    Image.setImageConfig(Bitmap.Config.ARGB_8888);
    Resources.loadGFont(Resources.GFONT_MNU_GOLD);
    Resources.loadGFont(Resources.GFONT_MNU_BROWN);
    // Sprites must be loaded before this call, because it reads the sizes of SPR_MNU_FK,
    // SPR_TIME_BAR, SPR_ARROW and SPR_ORNAMENT_ANIM. It must also come before prepareText, which
    // wraps text to rectText.width.
    calculatePositions();
    // The main text bundle has to be loaded before getHashedString is called on
    // resTexts[TEXT_MAIN] below.
    Resources.loadText(Resources.TEXT_MAIN);
    textOffsetY = 0;

    // With the system font the text gets an explicit colour; the gold bitmap font is used as it
    // is.
    if (Resources.sysFont) {
      preparedText = new PreparedText(Font.getDefaultFont());
      preparedText.setFontColor(0xd2c61c);
    }
    else {
      preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
    }
    // The body is three strings joined by blank lines: the instructions, the touch controls and
    // the menu items.
    String textS = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
    textS += "\n\n";
    textS += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH_1);

    textS += "\n\n";
    textS += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MENU_ITEMS);

    preparedText.prepareText(textS, rectText.width);
    preparedText.setLineHeightCorrection(-2);

    // The title always uses the brown bitmap font, whatever sysFont says.
    title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_BROWN]);
    title.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), rectText.width);
  }

  @Override
  public void afterHide() {
    // Frees the same image, sprite and font sets that beforeShow loaded, so the two lists must be
    // kept in step.
    Resources.freeImages(new int[] { Resources.IMG_BG,
        Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT, });
    Resources.freeSprites(new int[] { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS,
        Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM,
        Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK });
    Resources.freeGFont(Resources.GFONT_MNU_GOLD);
    Resources.freeGFont(Resources.GFONT_MNU_BROWN);
  }

  @Override
  public void beforeInteruption() {
  }

  @Override
  public void afterInteruption() {
    // When interuptionIn is false and sound is on, the menu music starts again after an
    // interruption.
    if (!mainCanvas.interuptionIn) {
      if (MainCanvas.soundManager.IsSoundOn()) {
        MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
      }

    }
  }

  /**
   * rectDialog spans the full width between the time bar at the top and the ornament strip at the
   * bottom. The text box sits inside it with a 16 px left margin and a 20 px right margin. The
   * arrow hit areas sit just above and below the text box, each two arrow heights tall and centred
   * horizontally.
   */
  private void calculatePositions() {
    int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
    int hHight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
    int itemWidth = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
    int itemHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
    int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
    int sprArrwUpDownHeight = Resources.resSprs[Resources.SPR_ARROW].getHeight();

    rectDialog = new Rectangle(0, Resources.resSprs[Resources.SPR_TIME_BAR].getHeight(),
        mainCanvas.getWidth(), mainCanvas.getHeight()
            -Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight()
            -Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());
    rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - fkWidth, MainCanvas.HEIGHT - hHight, fkWidth,
        hHight);
    // This second assignment is the one kept. The back area is 1.5 time-bar widths wide at the
    // bottom-right corner; for example, itemWidth 40 gives x = WIDTH - 60 and width 60.
    rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - itemWidth - (itemWidth >> 1), MainCanvas.HEIGHT
        - itemHeight, itemWidth + (itemWidth >> 1), itemHeight);
    int textMarginLeft = 16;
    // The text top leaves room below the top border image for the up-arrow area. The height drops
    // two function-key heights and two arrow heights.
    rectText = new Rectangle(
        rectDialog.x + textMarginLeft,
        rectDialog.y
            + Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT].getHeight() + sprArrwUpDownHeight*2,
        rectDialog.width - (textMarginLeft << 1)
            - (4),
        rectDialog.height - hHight*2 - sprArrwUpDownHeight*2);

    int dialogCenterX = rectDialog.getCenterX();
    rectItems[COMP_ID_SCROLL_UP] = new Rectangle(
        dialogCenterX - (sprArrwUpDownWidth >> 1),
        rectText.y - (sprArrwUpDownHeight << 1),
        sprArrwUpDownWidth,
        sprArrwUpDownHeight << 1);

    rectItems[COMP_ID_SCROLL_DOWN] = new Rectangle(
        dialogCenterX - (sprArrwUpDownWidth >> 1),
        rectText.getBottom(),
        sprArrwUpDownWidth,
        sprArrwUpDownHeight << 1);

  }

  @Override
  public void update(long lastRunLenght) {
    // On every 21st call (cycle counts down from 20 to 0) this calls pointerReleased. That
    // releases the key tied to selectedCompId if Keys still reports it pressed, so a press left
    // without a release gets cleared.
    if (cycle > 0) {
      cycle--;
    } else {
      pointerReleased(1, 1);
      cycle = 20;
    }

    gearsAnimationTop();
    gearsAnimationBottom();
    textMove();
    mainCanvas.repaint();
  }

  /**
   * Advances resourceFrame1 through the indices 0 to SELECTEDSEQUENCE.length - 1 and then wraps to
   * 0, so with the default 12 entries it loops 0 to 11. repeats1 is counted down on each wrap
   * while it is positive.
   */
  private void gearsAnimationTop() {
    int framesCount = SELECTEDSEQUENCE.length - 1;
    if (resourceFrame1 < framesCount) {
      resourceFrame1++;
    }else {

      if (repeats1 > 0) {
        repeats1--;

      }
      resourceFrame1 = 0;
    }
  }
  /**
   * Steps resourceFrame over ORNAMENTSEQUENCE in the same way: 0 to 5 by default, or 0 to 2 on
   * wide canvases.
   */
  private void gearsAnimationBottom() {
    int framesCount = ORNAMENTSEQUENCE.length - 1;
    if (resourceFrame < framesCount) {
      resourceFrame++;
    }
    else {

      if (repeats > 0) {

        repeats--;

      }

      resourceFrame = 0;

    }

  }
  /**
   * Moves the text half a font line per update while up or down is held; with a 20 px font each
   * call shifts it 10 px.
   */
  private void textMove() {
    if (Keys.isActionPressed(Keys.ACTION_UP)) {
      if (Resources.sysFont) {
        textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
        scrollUP = true;
        scrollDOWN = true;
      } else {
        textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
        scrollUP = true;
        scrollDOWN = true;
      }
      // check out of rectangle
      if (textOffsetY < 0) {
        // Clamping at 0 means the top has been reached, so the up arrow is hidden.
        textOffsetY = 0;
        scrollUP = false;
        scrollDOWN = true;
      }
      needRepaint = true;

    } else if (Keys.isActionPressed(Keys.ACTION_DOWN)) {
      // When the text is shorter than the box, the offset stays 0.
      int maxOffsetY = Math.max(0, preparedText.getTextHeight() - rectText.height);
      if (Resources.sysFont) {
        textOffsetY += Font.getDefaultFont().getHeight() >> 1;
        scrollUP = true;
        scrollDOWN = true;
      } else {
        textOffsetY += Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
        scrollUP = true;
        scrollDOWN = true;
      }
      // check out of rectangle
      if (textOffsetY > maxOffsetY) {
        // For example, text 500 px tall in a 300 px box gives maxOffsetY 200. At that limit the
        // down arrow is hidden.
        textOffsetY = maxOffsetY;
        scrollUP = true;
        scrollDOWN = false;
      }
      needRepaint = true;
    }
  }

  @Override
  public void keyPressed(int keyCode) {

  }

  @Override
  public void keyReleased(int keyCode) {
    // Only the right function key acts here: it replaces this screen with the menu, which is how
    // the back button leaves.
    if (Keys.isFKRightCode(keyCode)) {
      mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_NONE));
      mainCanvas.repaint();
    }
  }

  @Override
  public void paint(Graphics g) {
    // A solid fill comes first, then the background image anchored top-left (20 is Graphics.TOP |
    // Graphics.LEFT).
    g.setColor(0, 20, 80);
    g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

    g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, 20);

    /* dialog */
    paintBody(g);
    // Text and arrows go on the dialog fill. The header, bottom border and back button are painted
    // afterwards, so they sit on top of it.
    paintDialog(g);
    paintTop(g);
    paintBottom(g);
    paintFK(g);
  }
  /**
   * Draws a button-background strip centred vertically on the time bar: frame 0 as a left cap at x
   * 5, and frame 1 tiled from one tile width up to WIDTH - 5 - tile width. Then come the title,
   * frame 2 as the right cap, the top border, and last the time bar with icon frame 1 centred on
   * it.
   */
  private void paintTop(Graphics g) {
    Sprite time = Resources.resSprs[Resources.SPR_TIME_BAR];
    Sprite bg = Resources.resSprs[Resources.SPR_BUTON_BG];

    int posY = time.getHeight() / 2 - bg.getHeight() / 2;

    Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];

    // The title starts right of the time bar, plus half a tile and 5 px. The 36 passed to drawText
    // equals Graphics.LEFT | Graphics.BOTTOM.
    final Rectangle titleRect = new Rectangle(time.getWidth() + bg.getWidth() / 2 + 5, posY,
        MainCanvas.WIDTH, bg.getHeight());

    bg.setFrame(0);
    bg.setPosition(5, posY);
    bg.paint(g);

    bg.setFrame(1);

    for (int i = bg.getWidth(); i < MainCanvas.WIDTH - 5 - bg.getWidth(); i += bg.getWidth()) {
      bg.setPosition(i, posY);
      bg.paint(g);
    }

    title.drawText(g, titleRect, 0, 36);

    bg.setFrame(2);
    bg.setPosition(MainCanvas.WIDTH - bg.getWidth()-5, posY);
    bg.paint(g);


    // The top border image sits directly above the dialog, with its bottom edge at rectDialog.y.
    g.drawImage(Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT], 0, rectDialog.y
        - Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT].getHeight(), Graphics.TOP | Graphics.LEFT);

    title.drawText(g, titleRect, 0, 36);

    // The time bar and icon come last, so they overlap the left cap of the strip.
    time.setFrame(0);
    time.setPosition(0, 0);
    time.paint(g);

    icons.setFrame(1);
    icons.setPosition(time.getWidth() / 2-icons.getWidth()/2, time.getHeight() / 2 - icons.getHeight() / 2);
    icons.paint(g);

  }
  private void paintBody(Graphics g) {

    /* dialog */
    g.setColor(DIALOG_COLOR_BACKGOUND);
    g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height);

  }
  private void paintBottom(Graphics g) {
    /* bottom part */

    Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];

    // 0x14 is Graphics.TOP | Graphics.LEFT, and this y lines the image's bottom edge up with the
    // dialog's bottom.
    g.drawImage(border, 0, rectDialog.y + rectDialog.height - border.getHeight(), 0x14);

  }


  private void paintDialog(Graphics g) {
    // if needs, do paint arrows up/down
    if (preparedText.getTextHeight() >= rectText.height) {
      Sprite sprArrwUpDown = Resources.resSprs[Resources.SPR_ARROW];
      // arrow up
      if (scrollUP) {
        sprArrwUpDown.setFrame(0);
        // The shared arrow sprite is flipped vertically for up and set back to TRANS_NONE for
        // down; without that reset the down arrow would keep the flip.
        sprArrwUpDown.setTransform(Sprite.TRANS_MIRROR_ROT180);
        // (-h >> 1) rounds toward negative infinity, so the arrow lands about half its height
        // above the area top: h 20 gives y - 10, and h 21 also gives y - 10.
        sprArrwUpDown.setPosition(rectItems[COMP_ID_SCROLL_UP].x, rectItems[COMP_ID_SCROLL_UP].y 
            - sprArrwUpDown.getHeight() - ((-sprArrwUpDown.getHeight() >> 1)));
        sprArrwUpDown.paint(g);
      }
      // arrow down
      if (scrollDOWN) {
        sprArrwUpDown.setFrame(0);
        sprArrwUpDown.setTransform(Sprite.TRANS_NONE);
        sprArrwUpDown.setPosition(rectItems[COMP_ID_SCROLL_DOWN].x, rectItems[COMP_ID_SCROLL_DOWN].y);
        sprArrwUpDown.paint(g);

      }
    }
    // textOffsetY is handed to drawText to choose the scroll position within rectText.
    preparedText.drawText(g, rectText, textOffsetY, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Paints two button tiles at the bottom-right: frame 1 half off-screen at WIDTH - w/2, and frame
   * 0 ending where frame 1 starts. Then icon frame 9 is right-aligned and centred vertically in
   * the band of the tiles.
   */
  private void paintFK(Graphics g) {

    Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
    Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
    funKey.setFrame(1);
    funKey.setPosition(mainCanvas.getWidth() - (funKey.getWidth() / 2), mainCanvas.getHeight() - funKey.getHeight());
    funKey.paint(g);

    funKey.setFrame(0);
    funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() - (funKey.getWidth() / 2), mainCanvas.getHeight()
        - funKey.getHeight());
    funKey.paint(g);

    // back icon
    int iconId = 9;
    fk.setFrame(iconId);
    fk.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), mainCanvas.getHeight()
        - funKey.getHeight() + funKey.getHeight() / 2 - fk.getHeight() / 2);
    fk.paint(g);

  }

  @Override
  public void pointerPressed(int x, int y) {
    // Each area that contains the point sets selectedCompId, so the last matching index wins, and
    // a key press is forwarded to mainCanvas. pointerReleased later releases the same key.
    for (int i = 0; i < rectItems.length; i++) {
      if (rectItems[i].contains(x, y)) {
        this.selectedCompId = i;
        switch (selectedCompId) {
        case COMP_ID_SCROLL_UP:

          mainCanvas.keyPressed(Keys.KEY_NUM2_CODE);
          break;


        case COMP_ID_BACK:
          // Back also plays a tap sound before it presses the right function key.
          if (MainCanvas.soundManager.IsSoundOn()) {
            MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2, 1);
          }
          mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
          break;
        case COMP_ID_SCROLL_DOWN:

          mainCanvas.keyPressed(Keys.KEY_NUM8_CODE);
          break;
        default:

          mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
          break;

        }
      }
    }
  }

  @Override
  public void pointerDragged(int x, int y) {

    // Leaving the pressed area releases its key directly in Keys, bypassing mainCanvas, so
    // pointerReleased then finds it not pressed. With no earlier press, selectedCompId is 0 and
    // the back area is checked.
    if (!rectItems[selectedCompId].contains(x, y)) {
      switch (selectedCompId) {

      case COMP_ID_BACK:
        Keys.keyReleased(Keys.FK_RIGHT_CODE);

        break;
      case COMP_ID_SCROLL_UP:
        Keys.keyReleased(Keys.KEY_NUM2_CODE);
        break;
      case COMP_ID_SCROLL_DOWN:
        Keys.keyReleased(Keys.KEY_NUM8_CODE);
        break;
      default:
        Keys.keyReleased(Keys.KEY_NUM5_CODE);

        break;
      }

    }
    // Apart from the buttons, a drag within the dialog width scrolls down below the middle and up
    // above it. A band one function-key height tall at the top and bottom is left out, and each
    // drag event moves the text half a line.
    if (y > MainCanvas.HEIGHT / 2 && y < MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MNU_FK].getHeight()) {
      if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width) {
        dragDown();
      }
    } else if (y < MainCanvas.HEIGHT / 2 && y > Resources.resSprs[Resources.SPR_MNU_FK].getHeight() + 0) {
      if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width) {
        dragUp();
      }
    }
  }

  /**
   * Uses the same step and clamping as the up branch of textMove, but repaints at once instead of
   * waiting for update.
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
    // check out of rectangle
    if (textOffsetY < 0) {
      textOffsetY = 0;
      scrollUP = false;
      scrollDOWN = true;
    }
    needRepaint = true;

    mainCanvas.repaint();
  }

  public void dragDown() {
    // Mirrors the down branch of textMove; maxOffsetY is never negative, so short text stays at
    // offset 0.
    int maxOffsetY = Math.max(0, preparedText.getTextHeight() - rectText.height);
    if (Resources.sysFont) {
      textOffsetY += Font.getDefaultFont().getHeight() >> 1;
      scrollUP = true;
      scrollDOWN = true;
    } else {
      textOffsetY += Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
      scrollUP = true;
      scrollDOWN = true;
    }
    // check out of rectangle
    if (textOffsetY > maxOffsetY) {
      textOffsetY = maxOffsetY;
      scrollUP = true;
      scrollDOWN = false;
    }
    needRepaint = true;

    mainCanvas.repaint();
  }

  @Override
  public void pointerReleased(int x, int y) {
    // Releases through mainCanvas only if Keys still reports the key pressed, so a key already
    // released by pointerDragged is not released twice.
    switch (selectedCompId) {
    case COMP_ID_BACK:
      if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE)) {
        mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
      }
      break;
    
    case COMP_ID_SCROLL_UP:
      if (Keys.isKeyPressed(Keys.KEY_NUM2_CODE)) {
        mainCanvas.keyReleased(Keys.KEY_NUM2_CODE);
      }
      break;

    case COMP_ID_SCROLL_DOWN:
      if (Keys.isKeyPressed(Keys.KEY_NUM8_CODE)) {
        mainCanvas.keyReleased(Keys.KEY_NUM8_CODE);
      }
      break;

    default:
      if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
        mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
      }
      break;
    }

  }
  /**
   * Fill colour that paintBody uses for rectDialog.
   */
  private static final int DIALOG_COLOR_BACKGOUND = 0x041d33;

  private boolean needRepaint;

  MainCanvas mainCanvas;

  /**
   * Only the lengths of these arrays are read, as the wrap points for resourceFrame and
   * resourceFrame1.
   */
  private int[] ORNAMENTSEQUENCE = new int[] { 0, 0, 1, 1, 2, 2 };
  private int[] SELECTEDSEQUENCE = new int[] { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };
  private int resourceFrame = 0;
  private int repeats = 0;

  private int resourceFrame1 = 0;
  private int repeats1 = 0;

  /**
   * Countdown for the periodic pointerReleased call in update.
   */
  private int cycle = 20;

}
