/*
 * Shows eight language flags in a grid of two columns and four rows and lets the player pick one
 * by keys or touch. The chosen index selects both the flag image and the language code from two
 * parallel arrays. Keys move a yellow selector frame, and the fire action applies the language
 * with Resources.initLangDirs and switches to ScreenSplash. A touch on a flag presses NUM5 on
 * mainCanvas and releases it on pointer-up, unless a drag left the flag first.
 */
package sk.minotra.jewelexplosion.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;

public class ScreenLanguage implements IScreen {
  /**
   * Padding 0 makes the selector exactly the size of a flag and aligned with it.
   */
  private static final int selectorPadding = 0;
  /**
   * imgsForCompId and langCodes must keep the same order and length, because index i is both the
   * flag drawn in cell i and the code applied for it.
   */
  private static int[] imgsForCompId = {
      Resources.IMG_LANG_EN,
      Resources.IMG_LANG_DE,
      Resources.IMG_LANG_FR,
      Resources.IMG_LANG_IT,
      Resources.IMG_LANG_ES,
      Resources.IMG_LANG_PT,
      Resources.IMG_LANG_RU,
      Resources.IMG_LANG_SK

  };
  private static String[] langCodes = {
      "en",
      "de",
      "fr",
      "it",
      "es",
      "pt",
      "ru",
      "sk"
  };
  private Rectangle[] rectItems = new Rectangle[imgsForCompId.length];
  private Rectangle rectSelector;

  private int selectedCompId;

  private MainCanvas mainCanvas;

  public ScreenLanguage(MainCanvas mainCanvas) {
    this.mainCanvas = mainCanvas;
  }

  @Override
  public void beforeShow() {

    /* load resources */
    Resources.loadImages(new int[] { Resources.IMG_LANG_EN, Resources.IMG_LANG_DE, Resources.IMG_LANG_FR,
        Resources.IMG_LANG_IT, Resources.IMG_LANG_ES, Resources.IMG_LANG_PT,
        Resources.IMG_LANG_RU, Resources.IMG_LANG_SK });

    // calculatePositions must run first because it creates rectSelector, which
    // calculateSelectorPos writes to.
    calculatePositions();
    selectedCompId = 0;

    calculateSelectorPos();

  }

  @Override
  public void afterHide() {

    /* free resources */
    Resources.freeImages(new int[] { Resources.IMG_LANG_EN, Resources.IMG_LANG_DE, Resources.IMG_LANG_FR,
        Resources.IMG_LANG_IT, Resources.IMG_LANG_ES, Resources.IMG_LANG_PT,
        Resources.IMG_LANG_RU, Resources.IMG_LANG_SK });
  }

  @Override
  public void beforeInteruption() {

  }

  @Override
  public void afterInteruption() {

  }

  private void calculatePositions() {
    int btnWidth = Resources.resImgs[Resources.IMG_LANG_EN].getWidth();
    int btnHeight = Resources.resImgs[Resources.IMG_LANG_EN].getHeight();

    // The gaps are equal: two flags leave three gaps across and four rows leave five down. For
    // example, WIDTH 480 and flag width 120 give spaceX 80, with columns at x 80 and 280.
    int spaceX = (MainCanvas.WIDTH - 2 * btnWidth) / 3;
    int spaceY = (MainCanvas.HEIGHT - 4 * btnHeight) / 5;

    for (int i = 0; i < imgsForCompId.length; i++) {
      // Even indices go in the left column and odd ones in the right, and i / 2 is the row; index
      // 5 is row 2, right column.
      rectItems[i] = new Rectangle(((i % 2) * (btnWidth + spaceX)) + spaceX,
          (i / 2) * (btnHeight + spaceY) + spaceY, btnWidth, btnHeight);

    }
    // calculate rectSelectors width and height
    {
      Image imgFlag = Resources.resImgs[Resources.IMG_LANG_EN];
      rectSelector = new Rectangle(0, 0, imgFlag.getWidth() + selectorPadding, imgFlag.getHeight() + selectorPadding);
    }


  }

  private void calculateSelectorPos() {

    // While touch is active the selector is neither moved nor painted.
    if (!MainCanvas.touchActivated) {
      rectSelector.x = rectItems[selectedCompId].x - selectorPadding;
      rectSelector.y = rectItems[selectedCompId].y - selectorPadding;
    }

  }

  @Override
  public void update(long lastRunLenght) {

  }

  @Override
  public void keyPressed(int keyCode) {


  }

  @Override
  public void keyReleased(int keyCode) {
    // Moves stay inside the 2 by 4 grid: left only from the right column, right only from the left
    // one, up from rows 1 to 3 and down from rows 0 to 2, stepping by 2 indices vertically.
    if (Keys.isActionGeneratedByKey(Keys.ACTION_LEFT, keyCode)) {
      if (selectedCompId % 2 == 1) {
        selectedCompId--;
        calculateSelectorPos();
      }

    } else if (Keys.isActionGeneratedByKey(Keys.ACTION_RIGHT, keyCode)) {
      if (selectedCompId % 2 == 0) {
        selectedCompId++;
        calculateSelectorPos();

      }

    } else if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
      if (selectedCompId / 2 > 0) {
        selectedCompId -= 2;
        calculateSelectorPos();

      }

    } else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
      if (selectedCompId / 2 < 3) {
        selectedCompId += 2;
        calculateSelectorPos();

      }

    } else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
      // Applies the language of the selected flag and leaves for the splash screen.
      Resources.initLangDirs(langCodes[selectedCompId]);
      mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
    }

    mainCanvas.repaint();

  }

  @Override
  public void paint(Graphics g) {
    g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    g.setColor(0x000000);
    g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    g.setColor(0x5e1230);
    g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

    for (int i = 0; i < imgsForCompId.length; i++) {
       // 0x14 is Graphics.TOP | Graphics.LEFT, which places each flag's top-left corner at its
       // grid cell.
       g.drawImage(Resources.resImgs[imgsForCompId[i]], rectItems[i].x, rectItems[i].y, 0x14);
    }

    // paint keyboard selector
    if (!MainCanvas.touchActivated){
      g.setColor(0xffe700);
      // Two rectangles one pixel apart make a 2 px frame around the selected flag.
      g.drawRect(rectSelector.x, rectSelector.y, rectSelector.width, rectSelector.height);
      g.drawRect(rectSelector.x - 1, rectSelector.y - 1, rectSelector.width + 2, rectSelector.height + 2);
    }

  }

  @Override
  public void pointerPressed(int x, int y) {
    for (int i = 0; i < rectItems.length; i++) {
      // The flag under the pointer becomes the selection, and NUM5 is pressed through mainCanvas.
      if (rectItems[i].contains(x, y)) {
        this.selectedCompId = i;
        switch (selectedCompId) {

        default:
          mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
          break;
        }
      }
    }

  }

  @Override
  public void pointerDragged(int x, int y) {

    // Leaving the flag releases NUM5 directly in Keys, so pointerReleased finds it not pressed and
    // forwards no release.
    if (!rectItems[selectedCompId].contains(x, y)) {
      switch (selectedCompId) {
      default:
        Keys.keyReleased(Keys.KEY_NUM5_CODE);
        break;
      }
    }

  }

  @Override
  public void pointerReleased(int x, int y) {
    // Forwards the release to mainCanvas only while Keys still reports NUM5 held.
    switch (selectedCompId) {
    default:
      if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
        mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
      }
      break;

    }

  }

}
