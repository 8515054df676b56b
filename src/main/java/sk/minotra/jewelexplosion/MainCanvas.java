/*
 * Drives the game as a stack of screens on a full-screen canvas: a background thread calls every
 * screen's update at least 40 ms apart, paint draws the whole stack, and key and pointer input
 * goes only to the top screen. The first paint measures the real canvas, sets up graphics
 * resources for that size and pushes the splash screen; until then the thread only requests
 * repaints. Replacing or removing the top screen sets paintPaused and waits for any paint in
 * progress before touching the stack. Input handlers and the update loop hold the canvas lock.
 * Sound managers, ads and the in-game button are built once in the constructor and shared through
 * static fields.
 */
package sk.minotra.jewelexplosion;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.software.shell.fab.InGameButton;
import com.software.shell.fab.R;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import sk.minotra.ads.BannerAd;
import sk.minotra.ads.FullScreenAd;
import sk.minotra.jewelexplosion.fx.SoundManager;
import sk.minotra.jewelexplosion.screen.IScreen;
import sk.minotra.jewelexplosion.screen.ScreenSplash;
import sk.minotra.jewelexplosion.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

    /**
     * Used as the minimum gap in milliseconds between update ticks, so at most 25 ticks run per
     * second (1000 / 40).
     */
    public static final int  FPS = 40;
    private static Thread mainThread=null;

    public static int lastPointerPressedX = 0;
    public static int lastPointerPressedY = 0;
    /**
     * WIDTH and HEIGHT start as the design size from the static block and are replaced by the real
     * clip size on the first paint; the _FROM_DC pair keeps the design size for the orientation
     * check in paint.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static int WIDTH_FROM_DC = 0;
    public static int HEIGHT_FROM_DC = 0;
    public static int counterX = 0;
    public static int counterY = 0;
    public static int slcPack = 0;
    public static int moveCounter = 0;
    public static boolean moveCheck = false;
    public static int controlsTut = 0;
    public static int ctrl = 0;
    public static boolean webControl = false;
    public static int totalStars = 0;
    public static int totalBonusStars = 0;
    public static boolean _repaintTime = true;
    public static boolean touchActivated = false;

    public static int kindle = 0;
    public static int playMusic = 25;

    private boolean bScreenSizeAdjusted;
    public boolean interuptionIn;
    public long lLastRun;

    /**
     * paintIn is true while paint draws the stack, and paintPaused makes paint skip everything
     * while the stack changes; both are volatile, so the spinning thread sees writes made by
     * another thread.
     */
    private volatile boolean paintIn;
    private volatile boolean paintPaused;

    /**
     * Screen stack; the last element is the top screen, the only one that receives input.
     */
    private Vector activeScreens;
    public static SoundManager soundManager;    //music
    public static SoundManager soundsManager;

    static{
        // Split at the "x" into 240 and 320; if parsing fails, all four sizes stay 0.
        String fullCanvasSize = "240x320";

        try {
            WIDTH = WIDTH_FROM_DC = (Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x"))).intValue());
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1)).intValue();
        } catch (Exception e) {
        }
    }

    public static BannerAd badd;
    public static FullScreenAd fullad;
    public static InGameButton fab;

    public MainCanvas() {
        super(false);

        // Only the listed language prefixes are used; any other locale, e.g. "it", falls back to
        // English resources.
        String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
        boolean bSupported = false;
        bSupported |= strDefaultLanguage.startsWith("de");
        bSupported |= strDefaultLanguage.startsWith("en");
        bSupported |= strDefaultLanguage.startsWith("es");
        bSupported |= strDefaultLanguage.startsWith("fr");
        bSupported |= strDefaultLanguage.startsWith("pt");
        bSupported |= strDefaultLanguage.startsWith("sk");
        System.out.println("Jazyk: " + strDefaultLanguage);

        if (bSupported) {
            Resources.initLangDirs(strDefaultLanguage);
        }else{
            Resources.initLangDirs("en");
        }
        activeScreens = new Vector();
        // The loop thread starts here, before Keys.canvas and the sound managers are set, but it
        // only requests repaints until the first paint has measured the screen.
        initCanvas();
        Keys.canvas = this;
        soundManager = new SoundManager();
        soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);

        soundsManager = new SoundManager();
        SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
        badd = new BannerAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_BANNER_AD_UNIT_ID", Gravity.TOP | Gravity.CENTER_HORIZONTAL, new View.OnClickListener() {
            @Override
            public void onClick(View v){
                badd.closeAd();
            }
        });
        fullad = new FullScreenAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        fab = new InGameButton(InlogicMidletActivity.DEFAULT_ACTIVITY, R.drawable.fbicon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
       
    }

    /**
     * Converts the banner's pixel height into canvas units by the ratio of canvas height to real
     * display height, e.g. HEIGHT 320 over a 1280 display gives 0.25, so a 200-pixel banner yields
     * 50; returns 0 when there is no visible banner.
     */
    public int getCalculatedBannerHeight(){
        int moveY = 0;
        if(badd!=null&& badd.isVisible()) {
            float delta = (float)HEIGHT / (float)badd.getRealDisplayHeight();
            moveY = (int)(badd.getAdView().getHeight() * delta);
            Log.i("HEIGHT", "H: " + badd.getAdView().getHeight() + " BridgeH: " + HEIGHT + " Move: " + moveY);
        }
        return moveY;
    }

    /**
     * Reassigning mainThread makes the loop started in initCanvas exit, so after this call only
     * the new thread ticks.
     */
    public void startGame() {
        mainThread = new Thread(this);
        mainThread.start();
    }

    private void initCanvas() {
        super.setFullScreenMode(true);
        mainThread = new Thread(this);
        mainThread.start();
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
    }

    /**
     * afterHide runs on the old top screen before it is removed, and beforeShow on the new one
     * before it is pushed; pressed keys are cleared. On an empty stack nothing happens and
     * newScreen is not added.
     */
    public void changeLastActiveScreen(IScreen newScreen) {
        if (newScreen == null) {
            return;
        }

        if (activeScreens.size() != 0) {
            Keys.resetAllPressedKeysAndActions();
            // paint skips while this is set, and the spin below waits out a paint already drawing,
            // so the stack never changes in the middle of a draw.
            paintPaused = true;

            while (paintIn == true) {
                System.out.println("wait");
            }

            ((IScreen) activeScreens.lastElement()).afterHide();
            activeScreens.removeElement(activeScreens.lastElement());

            newScreen.beforeShow();
            activeScreens.addElement(newScreen);

            paintPaused = false;
        }
    }

    /**
     * Unlike the other stack changes, this neither pauses paint nor waits; paint itself calls it
     * for the splash screen before it starts drawing.
     */
    public void addActiveScreen(IScreen screen) {
        if (screen == null) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();
        screen.beforeShow();
        activeScreens.addElement(screen);
    }

    /**
     * Pops the top screen after its afterHide, with the same pause and wait; the screen beneath
     * becomes the input target. An empty stack does nothing.
     */
    public void removeLastActiveScreen() {
        if (activeScreens.size() != 0) {
            Keys.resetAllPressedKeysAndActions();
            paintPaused = true;

            while (paintIn == true) {
                System.out.println("wait");
            }
            ((IScreen) activeScreens.lastElement()).afterHide();
            activeScreens.removeElement(activeScreens.lastElement());
            System.gc();

            paintPaused = false;
        }
    }

    // call when aplication push to background
    public void hideNotify() {
        soundManager.Stop();
        // The flag lets only the first background notification reach the top screen until
        // showNotify clears it, while music is stopped on every call.
        if (!interuptionIn) {
            interuptionIn = true;
            soundManager.Stop();
            if (activeScreens.size() > 0) {
                ((IScreen) activeScreens.lastElement()).beforeInteruption();
            }
            Keys.resetAllPressedKeysAndActions();
        }
    }

    // call when aplication returns to foreground
    public void showNotify() {
        // While the device screen is locked the resume is ignored and interuptionIn stays set, so
        // a later call still resumes.
        if (InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
             return;
        }
        if (interuptionIn) {
            playMusic = 25;
            interuptionIn = false;
            kindle = 1;
            Keys.resetAllPressedKeysAndActions();
            if (activeScreens.size() > 0) {
                ((IScreen) activeScreens.lastElement()).afterInteruption();
            }
            repaint();
        }
    }

    public boolean isInterrupted() {
        return interuptionIn;
    }

    //implementation Runnable
    public void run() {
            lLastRun = System.currentTimeMillis();

            // The loop ends as soon as mainThread points to another thread. A tick that fails is
            // skipped.
            while (Thread.currentThread() == mainThread) {
              try {
                Thread.yield();
                long currentTime = System.currentTimeMillis();

                // Before the first paint, lLastRun is not advanced, so once 40 ms have passed
                // every iteration requests a repaint until paint sets bScreenSizeAdjusted.
                if ((currentTime - lLastRun) >= FPS) {
                    if (!bScreenSizeAdjusted) {
                        repaint();
                    } else {
                        // Input holds the same lock, so a touch never changes the screens inside a tick.
                        synchronized (this) {
                            // The size is read each time, as an update may remove its own screen.
                            for (int i = 0; i < activeScreens.size(); ++i) {
                                ((IScreen) activeScreens.elementAt(i)).update(currentTime - lLastRun);
                            }
                        }

                        // Each update gets the real elapsed time, e.g. 43 ms for a late tick, and
                        // the next tick is timed from here.
                        lLastRun = currentTime;
                    }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
    }

    public void paint(Graphics g) {

        if (!paintPaused) {
            // On the first unpaused paint the clip size becomes the canvas size, graphics
            // resources are chosen for it and the splash screen becomes the first screen; the
            // update loop starts ticking only after this.
            if (!bScreenSizeAdjusted) {

                touchActivated = true;
                HEIGHT = g.getClipHeight();
                WIDTH = g.getClipWidth();

                Resources.initGraphicsDirs(WIDTH, HEIGHT);

                bScreenSizeAdjusted = true;
                addActiveScreen(new ScreenSplash(this));

            }
            // When the real canvas has the opposite orientation to the 240x320 design size, e.g.
            // 320 wide and 240 high, a rotate prompt is drawn instead of any screen.
            if (WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT || WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT) {
                paintResRotation(g);
            } else {

                if (activeScreens.size() > 0) {
                    paintIn = true;
                    g.setColor(0x000000);
                    g.fillRect(0, 0, WIDTH, HEIGHT);
                    g.setColor(0xFFFFFF);
                    int activeScreensCount = activeScreens.size();

                    // Drawn from the bottom of the stack up, so the top screen is drawn last, over
                    // the others.
                    for (int i = 0; i < activeScreensCount; ++i) {
                        ((IScreen) activeScreens.elementAt(i)).paint(g);
                    }

                    paintIn = false;
                }
            }
        }
    }

    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0xFF0000FF);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        // The first call only loads the image; it is drawn from the next paint on.
        if (Resources.resImgs[Resources.IMG_RES_ROTATION] == null) {
            Resources.loadImage(Resources.IMG_RES_ROTATION);
        } else {
            g.drawImage(Resources.resImgs[Resources.IMG_RES_ROTATION], WIDTH / 2, HEIGHT / 2, 96);
        }
    }

    public synchronized void keyPressed(int keyCode) {
        // Keys records the press before the top screen handles it.
        Keys.keyPressed(keyCode);

        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
        }
    }

    /**
     * The top screen handles the release before Keys records it, the reverse of the order in
     * keyPressed.
     */
    private void onKeyReleased(int keyCode) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).keyReleased(keyCode);
        }

        Keys.keyReleased(keyCode);
    }

    public synchronized void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }

    public synchronized void pointerPressed(int x, int y) {
        touchActivated = true;
        // The press position is kept in public static fields.
        lastPointerPressedX = x;
        lastPointerPressedY = y;

        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerPressed(x, y);
        }
    }

    public synchronized void pointerDragged(int x, int y) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerDragged(x, y);
        }
    }

    public synchronized void pointerReleased(int x, int y) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerReleased(x, y);
        }
    }
}
