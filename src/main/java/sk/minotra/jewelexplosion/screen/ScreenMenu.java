/*
 * Runs the game's main menu screen. beforeShow loads the menu images, sprites and font and then
 * lays out the hit rectangles; paint draws the background, logo, button rows and a bottom-right
 * control from those rectangles; afterHide frees the same resources. Keys move and activate a
 * selection held in selectedCompId, while selectorCompId is the row drawn highlighted, and
 * navigation keys and pointerReleased end by making the two equal. Touch hit-tests rectItems and
 * forwards soft-key or NUM5 presses and releases to mainCanvas. beforeShow must run before paint
 * or any pointer event, because both read rectItems and the loaded resources.
 */
package sk.minotra.jewelexplosion.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.MainCanvas;
import sk.minotra.jewelexplosion.Resources;
import sk.minotra.jewelexplosion.SoundSettings;
import sk.minotra.jewelexplosion.Sounds;
import sk.minotra.jewelexplosion.X;
import sk.minotra.jewelexplosion.fx.SoundManager;
import sk.minotra.jewelexplosion.text.PreparedText;
import sk.minotra.jewelexplosion.util.Keys;
import sk.minotra.jewelexplosion.util.Rectangle;
import sk.minotra.jewelexplosion.web.MainActivity;

public class ScreenMenu implements IScreen {

	/**
	 * Component ids double as indexes into rectItems; calculatePositions fills every slot except
	 * COMP_ID_NONE, so index 6 stays null and every lookup must skip it.
	 */
	public static final int COMP_ID_PLAY = 0;
	public static final int COMP_ID_INSTRUCTIONS = 1;
	public static final int COMP_ID_ABOUT = 2;
	public static final int COMP_ID_SOUNDS = 3;
	public static final int COMP_ID_MORE_GAMES = 4;
	private static final int COMP_ID_QUIT = 5;
	public static final int COMP_ID_NONE = 6;
	private static final int COMP_ID_SETTINGS = 7;
	private static final int TOTAL_COMP_IDS = 8;

	private MainCanvas mainCanvas;
    /**
     * Hit rectangles used both for drawing the rows and for touch tests, so moving one moves its
     * touch area too.
     */
    private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectDialog;
	
	private PreparedText itemsNames;

	/**
	 * Row that key navigation and activation act on; COMP_ID_NONE means no row is selected, and
	 * up/down then match no case and leave it there.
	 */
	private int selectedCompId;
	/**
	 * Row drawn with the light blue highlight image in paintDialogItems.
	 */
	private int selectorCompId;
	/**
	 * While true, update calls buttonAnimation every tick; touch actions that trigger QUIT or an
	 * item clear it.
	 */
	private boolean controlor = true;
   
    private int sound = 0;
    
    /**
     * Only the length is read, by gearsAnimation, to set how many steps resourceFrame takes before
     * wrapping; beforeShow swaps in a six-entry array on wide screens.
     */
    private int SELECTEDSEQUENCE[] = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };
    private int resourceFrame = 0;
    private int repeats = 0;
    
    private int logoAnimation = 0;
    private int buttonAnimationRight = 0;
    private int buttonAnimationLeft = 0;
    
	/**
	 * Both selection ids start at the caller's item, so the menu can reopen with a given row
	 * highlighted.
	 */
	public ScreenMenu(MainCanvas mainCanvas, int selectedItem) {
		this.mainCanvas = mainCanvas;
		this.selectedCompId = selectedItem;
		this.selectorCompId = selectedItem;
		if(mainCanvas.interuptionIn){
			MainCanvas.soundManager.Stop();
		}
	}

	@Override
	public void beforeShow() {
		// The image config is set before each load call so both images and sprites are decoded as
		// ARGB_8888.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[]{Resources.IMG_ICONS_LIGHT_BLUE, Resources.IMG_ICONS_GOLD, Resources.IMG_BG, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO});
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadSprites(new int[]{Resources.SPR_BUTON_BG2, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK});
		Resources.loadGFont(Resources.GFONT_MNU_BROWN);
		// Must follow the loads above, because calculatePositions reads the loaded sprite and logo
		// sizes.
		calculatePositions();
		
		itemsNames = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_BROWN]);
		MainCanvas.playMusic = 25;
		
		// Widths of 600 or more halve the sequence from 12 to 6 entries, so gearsAnimation wraps
		// after 5 steps instead of 11.
		if (mainCanvas.getWidth() >= 600) {
			SELECTEDSEQUENCE  = new int[]{
					1, 
					2, 
					3, 
					4, 
					5,
					6
					};
		}
		if (MainCanvas.badd != null) {
			MainCanvas.badd.forceShowAd();
		}
		
	}

	@Override
	public void afterHide() {
		// Frees exactly the image and sprite lists loaded in beforeShow; keyReleased also calls
		// this before leaving for the pack screen.
		Resources.freeImages(new int[]{Resources.IMG_ICONS_LIGHT_BLUE, Resources.IMG_ICONS_GOLD, Resources.IMG_BG, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO});
		Resources.freeSprites(new int[]{Resources.SPR_BUTON_BG2, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK});
		paintIs = false;
		if (MainCanvas.badd != null) {
			MainCanvas.badd.hideAd();
		}
	}
	
	
@Override
public void beforeInteruption() {
	MainCanvas.soundManager.Stop();
}
private boolean inertM = false;
@Override
public void afterInteruption() {
	System.out.println("KOKOT 5 ");
	MainCanvas.soundManager.Stop();
	pres = true;
}
	

	/**
	 * Plays looping menu music only while not interrupted and paintIs is set; paintIs and inertM
	 * are cleared whether or not sound is on, so the check runs once per setting of paintIs.
	 */
	void music () {
		if (!mainCanvas.interuptionIn) {
			if (paintIs){
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					inertM = false;
					paintIs = false;
				}else {
					inertM = false;
					paintIs = false;
				}
			}
		}
	}
	int startPosY = 0;
	
	int pomocna = 0;
	/**
	 * Builds every rectangle from sprite sizes and screen size; run again after a size change,
	 * since paint and the pointer handlers read only these stored values.
	 */
	public void calculatePositions() {
		// Row height is the time bar sprite height less an eighth, using integer division: a
		// 64-pixel sprite gives 64 - 8 = 56.
		final int h = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()-Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()/8;
		final int w1 = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		final int h1 = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
		final int g = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		
        // Only rectDialog.width is read later, as the wrap width for row labels: the screen width
        // less one SPR_MNU_FK width on each side.
        rectDialog = new Rectangle(w1, 0, MainCanvas.WIDTH - (w1 << 1), mainCanvas.getHeight());
        
        final int x = 0;
        int y = (MainCanvas.HEIGHT >> 1) - (h << 1) + mainCanvas.getCalculatedBannerHeight();
        
        // Rows start just below the logo height; under X.NOOK_DEV they start one button height
        // higher.
        y = Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight();
        if (X.NOOK_DEV){
        	y-=Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
        }
        // push the items one row down on these screen sizes
        if (!(mainCanvas.getHeight()==320 && mainCanvas.getWidth()==240 || mainCanvas.getWidth()==1200)) {
        	// A 240x320 screen or any 1200-wide screen is excluded first; otherwise heights 400,
        	// 1440, 1920 and 1836 match at any width, and the rest only as the exact width and
        	// height pairs listed.
        	if (mainCanvas.getHeight()==400 ||mainCanvas.getHeight()==1440 || mainCanvas.getHeight()==1920 
        			|| mainCanvas.getHeight()==1836
        			|| (mainCanvas.getHeight()==640 && mainCanvas.getWidth()==360) 
        			|| (mainCanvas.getHeight()==800 && mainCanvas.getWidth()==480)
        			|| (mainCanvas.getHeight()==854 && mainCanvas.getWidth()==480)
        			|| (mainCanvas.getHeight()==960 && mainCanvas.getWidth()==540)
        			|| (mainCanvas.getHeight()==1024 && mainCanvas.getWidth()==600)
        			|| (mainCanvas.getHeight()==1280 && mainCanvas.getWidth()==720)
        			|| (mainCanvas.getHeight()==1280 && mainCanvas.getWidth()==800)
        			|| (mainCanvas.getHeight()==1920 && mainCanvas.getWidth()==1080)
        			){
        		y+= h;
        	}
        }
        // Banner height plus the first row's y, stored for other readers; the rectangles
        // themselves do not include the banner.
        startPosY = mainCanvas.getCalculatedBannerHeight() + y;
        
        // Rows are spaced h + 10 apart: with y = 200 and h = 56, PLAY is at 200, INSTRUCTIONS 266,
        // ABOUT 332, SOUNDS 398 and MORE_GAMES 464. The last two are narrowed by w1.
        rectItems[COMP_ID_PLAY] = new Rectangle(x, y, mainCanvas.getWidth(), h);
        y += h + 10;
        rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(x, y, mainCanvas.getWidth(), h);
        y += h + 10;
        rectItems[COMP_ID_ABOUT] = new Rectangle(x, y, mainCanvas.getWidth(), h);
        y += h + 10;
        rectItems[COMP_ID_SOUNDS] = new Rectangle(x, y, mainCanvas.getWidth() - w1, h);
        y += h + 10;
        rectItems[COMP_ID_MORE_GAMES] = new Rectangle(x, y, mainCanvas.getWidth() - w1, h);
         // Settings is a square of one SPR_MNU_FK frame in the bottom-left corner.
         rectItems[COMP_ID_SETTINGS] = new Rectangle(0, MainCanvas.HEIGHT - h1, w1, h1);
         
         final int h2 = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
         final int w2 = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
      
         // Quit spans one and a half time bar widths flush with the right edge, starting h above
         // the bottom and as tall as the full sprite.
         rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - w2 - (w2 >> 1), MainCanvas.HEIGHT
      			- h, w2 + (w2 >> 1), h2);
         logoAnimation  = - Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight();
          // pomocna is the width left over after tiling whole button widths: 480 % 64 = 32.
          pomocna = mainCanvas.getWidth() % g;
         // Starts the right offset one full tiled width plus half the leftover off to the left:
         // 480 wide with 64-pixel buttons gives -16 - 7 * 64 = -464.
         buttonAnimationRight = -(pomocna /2) - mainCanvas.getWidth()/Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()*Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
         buttonAnimationLeft = mainCanvas.getWidth();
	
	}
	/**
	 * Set by afterInteruption and consumed in update.
	 */
	boolean pres = false;
	/**
	 * Countdown that makes update handle pres only once every 26 calls: 25 calls bring it to 0 and
	 * the next one resets it.
	 */
	int cycle = 25;
	
	@Override
	public void update(long lastRunLenght) {
		if (cycle >0) {
			cycle--;
		}else {
			cycle = 25;
			// pointerReleased ignores its coordinates, so (1, 1) just flushes any pending press
			// and clears the selection to NONE.
			if (pres) {

				pointerReleased(1, 1);
				if (!mainCanvas.interuptionIn) {
					if(MainCanvas.soundManager.IsSoundOn()){
						 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
						 }
					
				}
				
				pres =false;
			}
		}
		// While not interrupted, every tick forces the ad to show and requests a repaint, so the
		// banner check in paintDialogItems runs each frame.
		if(!mainCanvas.interuptionIn){
			if (MainCanvas.badd!=null) {
	            MainCanvas.badd.forceShowAd();
			}
        mainCanvas.repaint();
		}
		
		try {
			if(controlor) {
				buttonAnimation(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    boolean repaint1 = false;
    boolean repaint2 = true;
    /**
     * Only the five row ids advance the frame; with the 12-entry sequence resourceFrame climbs 0
     * to 11, then wraps to 0 and counts repeats down, stopping at 0.
     */
    private void gearsAnimation() {
        if ((selectorCompId == COMP_ID_SOUNDS || selectorCompId == COMP_ID_ABOUT
                ||selectorCompId == COMP_ID_PLAY ||selectorCompId == COMP_ID_INSTRUCTIONS
                ||selectorCompId == COMP_ID_MORE_GAMES )
                ) {
	        	int framesCount = SELECTEDSEQUENCE.length - 1;
	            if (resourceFrame < framesCount) {
	                resourceFrame++;
			
	            } else {
				if (repeats > 0) {
					repeats--;
				}
				resourceFrame = 0;
			}
		
	        mainCanvas.repaint();
       }
    }

	private void logoAnitation(boolean y) {
		// Puts the logo halfway down to the first row, e.g. a PLAY row at y 200 gives 100.
		logoAnimation = rectItems[COMP_ID_PLAY].y / 2;
	}
	
	private void buttonAnimation(boolean x){
		// Sets both offsets to half the leftover width, so with 32 pixels left over they become
		// 16.
		buttonAnimationRight = pomocna / 2;
	    buttonAnimationLeft = pomocna / 2;
	}


	@Override
	public void paint(Graphics g) {
		// The solid fill covers any area the background image leaves uncovered; later draws
		// overlap earlier ones, so this order keeps the rows and control on top.
		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);		
		g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_LOGO], mainCanvas.getWidth()/2, mainCanvas.getCalculatedBannerHeight(), 80);
		paintDialogItems(g);
		paintFK(g);
	}
	/**
	 * First nonzero banner height seen; it stays 0 and is re-read each paint while the banner
	 * height is 0.
	 */
	private int savedH = 0;
	int[] ori = new int[4];
	/**
	 * True while rows 0 to 3 are shifted down for a visible ad, so each shift is applied once per
	 * visibility change.
	 */
	boolean oriSet = false;
	private void paintDialogItems(Graphics g) {
		
		int h = mainCanvas.getCalculatedBannerHeight();
		if (savedH==0){
			savedH = h;
		}
		// While the ad is visible the first four rows move down by the current banner height, and
		// when it hides they move back up by savedH. MORE_GAMES, QUIT and SETTINGS never move, and
		// the touch areas of the moved rows move with them.
		if (MainCanvas.badd != null && MainCanvas.badd.isVisible() && savedH!=0 && !oriSet) {
		 	rectItems[COMP_ID_PLAY].y = rectItems[COMP_ID_PLAY].y + h;
	       	rectItems[COMP_ID_INSTRUCTIONS].y = rectItems[COMP_ID_INSTRUCTIONS].y + h;
		 	rectItems[COMP_ID_ABOUT].y = rectItems[COMP_ID_ABOUT].y + h;
		 	rectItems[COMP_ID_SOUNDS].y = rectItems[COMP_ID_SOUNDS].y + h;
		 	oriSet = true;
		}
		if (MainCanvas.badd != null && !MainCanvas.badd.isVisible() && savedH!=0 && oriSet) {
		 	rectItems[COMP_ID_PLAY].y = rectItems[COMP_ID_PLAY].y - savedH;
	       	rectItems[COMP_ID_INSTRUCTIONS].y = rectItems[COMP_ID_INSTRUCTIONS].y - savedH;
		 	rectItems[COMP_ID_ABOUT].y = rectItems[COMP_ID_ABOUT].y - savedH;
		 	rectItems[COMP_ID_SOUNDS].y = rectItems[COMP_ID_SOUNDS].y - savedH;
		 	oriSet = false;
		}
		

		final Sprite sprBtns1 = Resources.resSprs[Resources.SPR_TIME_BAR];
		Sprite botom = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];

		Image bot = Resources.resImgs[Resources.IMG_ICONS_GOLD];
		Image _iconsBlue = Resources.resImgs[Resources.IMG_ICONS_LIGHT_BLUE];
		
		// Offset that centres the button background on the taller time bar cell: 64 and 48 pixel
		// sprites give 32 - 24 = 8.
		int dy = sprBtns1.getHeight() / 2 - botom.getHeight()/2;
		itemsNames.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME),
				rectDialog.width);
		// Labels start right of the icon cell: half a button width, a 5-pixel margin and one time
		// bar width from the left edge.
		Rectangle innerRect = new Rectangle(botom.getWidth()/2 + 5 + sprBtns1.getWidth(), rectItems[COMP_ID_PLAY].y + dy,
				MainCanvas.WIDTH, botom.getHeight());
		Rectangle innerRectShadow = new Rectangle(botom.getWidth()/2  + 5 + sprBtns1.getWidth(), rectItems[COMP_ID_PLAY].y + dy,
				MainCanvas.WIDTH, botom.getHeight());

	
		botom = Resources.resSprs[Resources.SPR_BUTON_BG];
		// Each row background is a left cap (frame 0) at x 5, middle tiles (frame 1) and a right
		// cap (frame 2). With WIDTH 480 and 64-pixel tiles, tiles run from 69 to 389 in steps of
		// 64, and the cap sits at 411.
		botom.setFrame(0);
		botom.setPosition(5, rectItems[COMP_ID_PLAY].y+dy);
		botom.paint(g);
		botom.setFrame(1);
		for (int i = botom.getWidth(); i < MainCanvas.WIDTH-5-botom.getWidth(); i+=botom.getWidth()) {
			// Skips a middle tile whose start would come within a quarter tile of the right cap
			// area; for 480 and 64 the limit is 395.
			if (i <= MainCanvas.WIDTH-5-botom.getWidth()-botom.getWidth()/4){
				botom.setPosition(i+5, rectItems[COMP_ID_PLAY].y+dy);
				botom.paint(g);
			}
		}
		botom.setFrame(2);
		botom.setPosition(MainCanvas.WIDTH+5-botom.getWidth()-10, rectItems[COMP_ID_PLAY].y+dy);
		botom.paint(g);
		
		// The same three-part background is repeated for the INSTRUCTIONS, ABOUT and SOUNDS rows;
		// only the row y changes.
		botom = Resources.resSprs[Resources.SPR_BUTON_BG];
		botom.setFrame(0);
		botom.setPosition(5, rectItems[COMP_ID_INSTRUCTIONS].y+dy);
		botom.paint(g);
		botom.setFrame(1);
		for (int i = botom.getWidth(); i < MainCanvas.WIDTH-5-botom.getWidth(); i+=botom.getWidth()) {
			if (i <= MainCanvas.WIDTH-5-botom.getWidth()-botom.getWidth()/4){
				botom.setPosition(i+5, rectItems[COMP_ID_INSTRUCTIONS].y+dy);
				botom.paint(g);
			}
		}
		botom.setFrame(2);
		botom.setPosition(MainCanvas.WIDTH+5-botom.getWidth()-10, rectItems[COMP_ID_INSTRUCTIONS].y+dy);
		botom.paint(g);
		
		
		botom = Resources.resSprs[Resources.SPR_BUTON_BG];
		botom.setFrame(0);
		botom.setPosition(5, rectItems[COMP_ID_ABOUT].y+dy);
			botom.paint(g);
		    botom.setFrame(1);
		for (int i = botom.getWidth(); i < MainCanvas.WIDTH-5-botom.getWidth(); i+=botom.getWidth()) {
			if (i <= MainCanvas.WIDTH-5-botom.getWidth()-botom.getWidth()/4){
				botom.setPosition(i+5, rectItems[COMP_ID_ABOUT].y+dy);
				botom.paint(g);
			}
		}
		botom.setFrame(2);
		botom.setPosition(MainCanvas.WIDTH+5-botom.getWidth()-10, rectItems[COMP_ID_ABOUT].y+dy);
		botom.paint(g);
		
		botom = Resources.resSprs[Resources.SPR_BUTON_BG];
		botom.setFrame(0);
		botom.setPosition(5, rectItems[COMP_ID_SOUNDS].y+dy);
			botom.paint(g);
		    botom.setFrame(1);
		for (int i = botom.getWidth(); i < MainCanvas.WIDTH-5-botom.getWidth(); i+=botom.getWidth()) {
			if (i <= MainCanvas.WIDTH-5-botom.getWidth()-botom.getWidth()/4){
				botom.setPosition(i+5, rectItems[COMP_ID_SOUNDS].y+dy);
				botom.paint(g);
			}
		}
		botom.setFrame(2);
		botom.setPosition(MainCanvas.WIDTH+5-botom.getWidth()-10, rectItems[COMP_ID_SOUNDS].y+dy);
		botom.paint(g);
		
		
		// The highlighted row draws the light blue image in place of time bar frame 0 at the same
		// spot.
		if(selectorCompId == COMP_ID_PLAY){
			g.drawImage(_iconsBlue, 5, rectItems[COMP_ID_PLAY].y, Graphics.TOP | Graphics.LEFT);
			
		}else{
			sprBtns1.setFrame(0);
			sprBtns1.setPosition(5, rectItems[COMP_ID_PLAY].y);
			sprBtns1.paint(g);
		}
		
		itemsNames.drawText(g, innerRect, 0, 36);

		icons.setFrame(0);
		// Icons are centred in the time bar cell: x = 5 + half the cell width - half the icon
		// width, and likewise for y.
		icons.setPosition(5 + sprBtns1.getWidth() / 2 - icons.getWidth()/2, rectItems
				 [0].y + sprBtns1.getHeight()/2 - icons.getHeight()/2);
		icons.paint(g);
		

		if(selectorCompId == COMP_ID_INSTRUCTIONS){
			g.drawImage(_iconsBlue, 5, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.TOP | Graphics.LEFT);
		}else{
			sprBtns1.setFrame(0);
			sprBtns1.setPosition(5, rectItems[COMP_ID_INSTRUCTIONS].y);
			sprBtns1.paint(g);
		}
		
		itemsNames.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT),
				rectDialog.width);
		innerRect.y = rectItems[COMP_ID_INSTRUCTIONS].y + dy;
		itemsNames.drawText(g, innerRect, 0, 36);

		icons.setFrame(1);
		icons.setPosition(5 + sprBtns1.getWidth() / 2 - icons.getWidth()/2, rectItems
				 [1].y + sprBtns1.getHeight()/2 - icons.getHeight()/2);
		icons.paint(g);

		
		if(selectorCompId == COMP_ID_ABOUT){
			g.drawImage(_iconsBlue, 5, rectItems[COMP_ID_ABOUT].y, Graphics.TOP | Graphics.LEFT);
		}else{
			sprBtns1.setFrame(0);
			sprBtns1.setPosition(5, rectItems[COMP_ID_ABOUT].y);
			sprBtns1.paint(g);
		}
		
		itemsNames.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ABOUT),
				rectDialog.width);
		innerRect.y = rectItems[COMP_ID_ABOUT].y + dy;
		itemsNames.drawText(g, innerRect, 0, 36);

		icons.setFrame(2);
		icons.setPosition(5 + sprBtns1.getWidth() / 2 - icons.getWidth()/2, rectItems
				 [2].y + sprBtns1.getHeight()/2 - icons.getHeight()/2);
		icons.paint(g);
		
		
		if(selectorCompId == COMP_ID_SOUNDS){
			g.drawImage(_iconsBlue, 5, rectItems[COMP_ID_SOUNDS].y, Graphics.TOP | Graphics.LEFT);
		}else{
			sprBtns1.setFrame(0);
			sprBtns1.setPosition(5, rectItems[COMP_ID_SOUNDS].y);
			sprBtns1.paint(g);
		}
		
		// The sound row's label is the current ON or OFF text, re-read each paint, so toggling
		// shows at the next repaint.
		itemsNames.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON) :
			Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF), rectDialog.width);
		innerRect.y = rectItems[COMP_ID_SOUNDS].y + dy;
		itemsNames.drawText(g, innerRect, 0, 36);
	
		// Frame 3 shows sound on and frame 4 shows sound off.
		icons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3 : 4);
		icons.setPosition(5 + sprBtns1.getWidth() / 2 - icons.getWidth()/2, rectItems
				 [3].y + sprBtns1.getHeight()/2 - icons.getHeight()/2);
		icons.paint(g);
		
		
		
		// The MORE_GAMES row is drawn only when X.NOOK_DEV or X.KINDLE_DEV is set. When selected
		// it uses SPR_BUTON_BG, otherwise SPR_BUTON_BG2.
		if (X.NOOK_DEV || X.KINDLE_DEV) {
			if(selectorCompId == COMP_ID_MORE_GAMES){
				botom = Resources.resSprs[Resources.SPR_BUTON_BG];
			}else{
				botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
			}
			
			botom.setFrame(0);
			botom.setPosition(5, rectItems[COMP_ID_MORE_GAMES].y+dy);
			botom.paint(g);
			botom.setFrame(1);
			for (int i = botom.getWidth(); i < MainCanvas.WIDTH-5-botom.getWidth(); i+=botom.getWidth()) {
				if (i <= MainCanvas.WIDTH-5-botom.getWidth()-botom.getWidth()/4){
					botom.setPosition(i+5, rectItems[COMP_ID_MORE_GAMES].y+dy);
					botom.paint(g);
				}
			}
			botom.setFrame(2);
			botom.setPosition(MainCanvas.WIDTH+5-botom.getWidth()-10, rectItems[COMP_ID_MORE_GAMES].y+dy);
			botom.paint(g);

			sprBtns1.setFrame(0);
			sprBtns1.setPosition(botom.getWidth()/2 + 5, rectItems[COMP_ID_MORE_GAMES].y);
			sprBtns1.paint(g);
			
			itemsNames.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MORE_GAMES),
					rectDialog.width);
			innerRect.y = rectItems[COMP_ID_MORE_GAMES].y + dy;
			itemsNames.drawText(g, innerRect, 0, 36);    

			icons.setFrame(6);
			icons.setPosition(buttonAnimationRight+botom.getWidth()+icons.getWidth()/5, rectItems
					 [4].y + botom.getHeight()/4);
			// This second position replaces the one just set; frame 6 is centred on a cell that
			// starts half a button width further right than on the other rows.
			icons.setPosition( 
					botom.getWidth()/2 + 5 + sprBtns1.getWidth() / 2 - icons.getWidth()/2, rectItems
					 [4].y + sprBtns1.getHeight()/2 - icons.getHeight()/2);
			icons.paint(g);
		}


	}
	
	/**
	 * Draws two button background frames flush at the bottom right, frame 1 half off the right
	 * edge and frame 0 to its left, then SPR_MNU_FK frame 9 right-aligned and centred vertically
	 * on that strip.
	 */
	private void paintFK(Graphics g) {
		Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];

		funKey.setFrame(1);
		funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2,
				mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);
		
		funKey.setFrame(0);
		funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() - funKey.getWidth()
				/ 2, mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);

		fk.setFrame(9);
		fk.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(),
				mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2
				- fk.getHeight() / 2);
				fk.paint(g);
	}

	public void goToMoreGames(){
		// webControl is set before leaving, and a right soft key under the device flags clears it
		// instead of calling X.quitApp.
		MainCanvas.webControl = true;
		// With X.KINDLE_DEV a fixed web address opens through an ACTION_VIEW intent; otherwise
		// MainActivity is started from the default activity.
		if(X.KINDLE_DEV){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://moregames.example/amazon/buymore/go"));
        InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(browserIntent);
		}else{
			Intent intent = new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY, MainActivity.class);
			InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(intent);
		}
	}
	int lastKeyCode = 0;

	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void keyReleased(int keyCode) {
		// The left soft key is matched first, so it never reaches the navigation and fire checks
		// below.
		lastKeyCode = keyCode;
		if (Keys.isFKLeftCode(keyCode)) {
			// the left soft key has no action in the menu
		} else if (Keys.isFKRightCode(keyCode)) {
			// Under X.NOOK_DEV or X.KINDLE_DEV, a right soft key after goToMoreGames only clears
			// webControl; the next one calls X.quitApp.
			if (X.NOOK_DEV || X.KINDLE_DEV) {
				if (MainCanvas.webControl) {
					MainCanvas.webControl = false;
				}else{
					X.quitApp();
				}
			}else {
				X.quitApp();
			}
			
		} else {
			if (Keys.isActionGeneratedByKey(Keys.ACTION_UP, keyCode)) {
				// Moving up from PLAY jumps to SOUNDS, not MORE_GAMES. Moving down from MORE_GAMES
				// wraps to PLAY.
				switch (selectedCompId) {
				case COMP_ID_PLAY:
					selectedCompId = COMP_ID_SOUNDS;
					break;
				case COMP_ID_INSTRUCTIONS:
					selectedCompId = COMP_ID_PLAY;
					break;
				case COMP_ID_ABOUT:
					selectedCompId = COMP_ID_INSTRUCTIONS;
					break;
				case COMP_ID_SOUNDS:
					selectedCompId = COMP_ID_ABOUT;
					break;
				case COMP_ID_MORE_GAMES:
					selectedCompId = COMP_ID_SOUNDS;
					break;
				}
			} else if (Keys.isActionGeneratedByKey(Keys.ACTION_DOWN, keyCode)) {
				switch (selectedCompId) {
				case COMP_ID_PLAY:
					selectedCompId = COMP_ID_INSTRUCTIONS;
					break;
				case COMP_ID_INSTRUCTIONS:
					selectedCompId = COMP_ID_ABOUT;
					break;
				case COMP_ID_ABOUT:
					selectedCompId = COMP_ID_SOUNDS;
					break;
				case COMP_ID_SOUNDS:
					selectedCompId = COMP_ID_MORE_GAMES;
					break;
				case COMP_ID_MORE_GAMES:
					selectedCompId = COMP_ID_PLAY;
					break;
				}
				
			} else if (Keys.isActionGeneratedByKey(Keys.ACTION_FIRE, keyCode)) {
				// Only the five row ids have cases here; NONE, QUIT and SETTINGS do nothing on
				// fire.
				switch (selectedCompId) {
				case COMP_ID_PLAY:
					// The menu's resources are freed and a collection requested before the pack
					// screen is built, unlike the other branches.
					afterHide();
					System.gc();
				    mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
					break;
				case COMP_ID_INSTRUCTIONS:
					mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
					break;
				case COMP_ID_ABOUT:
					mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
					break;
				case COMP_ID_SOUNDS:
					// Toggles sound, stopping or restarting the looping menu music to match, and
					// saves 1 for on or 0 for off.
					if (MainCanvas.soundManager.IsSoundOn()) {
						sound = 0;
						MainCanvas.soundManager.SetSoundOn(false);
						 MainCanvas.soundManager.Stop();
					} else {
						sound = 1;
						MainCanvas.soundManager.SetSoundOn(true);
						 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
						}
					SoundSettings.save(sound);
					break;
				case COMP_ID_MORE_GAMES:
					// Outside X.NOOK_DEV and X.KINDLE_DEV builds, fire on MORE_GAMES does nothing.
					if (X.NOOK_DEV || X.KINDLE_DEV) {
						if (MainCanvas.soundManager.IsSoundOn()) {
		                    // sound
		                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
		                }
						goToMoreGames();
		
					}
					
				}
				
			}
			
			// Soft keys skip this, so the highlight follows the selection only after navigation or
			// fire.
			selectorCompId = selectedCompId;
		}
		mainCanvas.repaint();
	}

	@Override
	public void pointerPressed(int x, int y) {
	    // A press at (0, 0) forces a repaint but still falls through to the hit test below.
	    if (x == 0 && y == 0) {
	    	
	    	mainCanvas.repaint();
	    	
	    }
		// Reaching index 6 means no row was hit, so the selection becomes NONE; the unset
		// rectItems[6] is skipped and the settings square at index 7 is still tested.
		for (int i = 0; i < rectItems.length; i++) {
			if (i == COMP_ID_NONE) {
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				mainCanvas.repaint();
				continue;
			} else if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				switch (selectedCompId) {
				// Plays the second tap sound, stops the button animation, and sends a right soft
				// key press to mainCanvas; pointerReleased sends the matching release.
				case COMP_ID_QUIT:
					if (MainCanvas.soundManager.IsSoundOn()) {
	                    // sound
	                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
	                }
					controlor = false;
					mainCanvas.keyPressed(Keys.FK_RIGHT_CODE);
					break;
				// Sound is toggled on press, not on release, and saved at once; pointerReleased
				// saves the same value again only if the left soft key is still pressed.
				case COMP_ID_SETTINGS:
					if (MainCanvas.soundManager.IsSoundOn()) {
						sound = 0;
						MainCanvas.soundManager.SetSoundOn(false);
						MainCanvas.soundManager.Stop();
					} else {
						sound = 1;
						MainCanvas.soundManager.SetSoundOn(true);
						 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
					SoundSettings.save(sound);
					mainCanvas.repaint();
					break;
				default:
					// Highlights the touched row, plays the tap sound, and sends a NUM5 press to
					// mainCanvas; pointerReleased sends the matching release.
					selectorCompId = i;
					if (MainCanvas.soundManager.IsSoundOn()) {
	                    // sound
	                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
	                }
					mainCanvas.keyPressed(Keys.KEY_NUM5_CODE);
					mainCanvas.repaint();
					break;
				}
				// Stops at the first hit, so rows are tested in id order and an earlier rectangle
				// wins any overlap.
				break;
			}
		}

	}

	@Override
	public void pointerDragged(int x, int y) {
		// Must be tested first because rectItems[COMP_ID_NONE] is null; this branch only keeps the
		// selection cleared and repaints.
		if (selectedCompId == COMP_ID_NONE) {
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
			mainCanvas.repaint();
		} else if (!rectItems[selectedCompId].contains(x, y)) {
			switch (selectedCompId) {
			case COMP_ID_QUIT:
				Keys.keyReleased(Keys.FK_RIGHT_CODE);
				break;
			case COMP_ID_SETTINGS:
				Keys.keyReleased(Keys.FK_LEFT_CODE);
				break;
			default:
				Keys.keyReleased(Keys.KEY_NUM5_CODE);
				break;
			}
		}
	}

	/**
	 * Read by music, which acts only while it is set; afterHide and music clear it.
	 */
	private boolean paintIs = false;
	@Override
	public void pointerReleased(int x, int y) {
		if (selectedCompId != COMP_ID_NONE) {
			switch (selectedCompId) {
			case COMP_ID_QUIT:
				if (Keys.isKeyPressed(Keys.FK_RIGHT_CODE)) {
					controlor = false;
					mainCanvas.keyReleased(Keys.FK_RIGHT_CODE);
				}
				break;
			case COMP_ID_SETTINGS:
				if (Keys.isKeyPressed(Keys.FK_LEFT_CODE)) {
					mainCanvas.keyReleased(Keys.FK_LEFT_CODE);
					SoundSettings.save(sound);
				}
				break;
			default:
				// Clears controlor before forwarding the release; any exception thrown while
				// mainCanvas handles the NUM5 release is caught and dropped here.
				if (Keys.isKeyPressed(Keys.KEY_NUM5_CODE)) {
					controlor = false;
	        		try {
	        			mainCanvas.keyReleased(Keys.KEY_NUM5_CODE);
					} catch (Exception e) {
			
					}
				}
				break;
			}
		}
		// Every release, hit or not, ends with no row selected or highlighted, so key navigation
		// afterwards starts from NONE.
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId;
		mainCanvas.repaint();
	}
}
