/*
 * Loads and caches the game's images, sprite sheets, bitmap fonts and text bundles in static
 * arrays, each indexed by the integer ID constants at the bottom of the class. Call
 * initGraphicsDirs and initLangDirs before loading, because each load builds its file path from
 * the directory fields as they stand at that moment. Each image, sprite and font loader maps an ID
 * to a file and fills its slot only while the slot is empty, so repeated loads cost nothing and a
 * slot must be freed before it can be reloaded. loadText always replaces its slot. A file that
 * fails to load leaves null in its slot instead of throwing to the caller.
 */
package sk.minotra.jewelexplosion;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.graphics.GFont;
import sk.minotra.jewelexplosion.text.ResourceBundle;

public class Resources {
	
	/**
	 * Set by initLangDirs: true only when the language code is "ru" or "cn", and false for any
	 * other code, including null.
	 */
	public static boolean sysFont = false;

	/**
	 * Prefix for most graphics paths. It stays "/" (the JAR root) until initGraphicsDirs runs.
	 */
	private static String graphicsBaseDir = "/";
	
	/**
	 * Prefix used for the splash and board tile images. initGraphicsDirs sets it to the same value
	 * as graphicsBaseDir.
	 */
	private static String graphicsDisplayDir = "/";
	
	/**
	 * One slot per IMG_ ID. A null slot means the image was never loaded, was freed, or failed to
	 * load. TOTAL_IMGS is declared further down, but it is a compile-time constant, so using it
	 * here is legal and its value is already known.
	 */
	public static Image[] resImgs = new Image[Resources.TOTAL_IMGS];
	
	/**
	 * One slot per SPR_ ID, filled by loadSprite and cleared by freeSprite or freeSprites.
	 */
	public static Sprite[] resSprs = new Sprite[Resources.TOTAL_SPRS];

	/**
	 * One slot per GFONT_ ID. A slot stays null for an ID with no font file, and when its image
	 * fails to load.
	 */
	public static GFont[] resGFonts = new GFont[Resources.TOTAL_GFONTS];

	/**
	 * Prefix for text files, set by initLangDirs, for example "/lang/en/".
	 */
	private static String langDir = "/";
	
	/**
	 * Sized by TOTAL_TEXTS, so only index 0 (TEXT_MAIN) exists.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[Resources.TOTAL_TEXTS];

	/**
	 * Points both graphics prefixes at a folder named after the screen size. Entries that are
	 * already cached keep their old images, so free them first to pick up the new folder.
	 */
	public static void initGraphicsDirs(int w, int h) {
		
		// Example: w = 240 and h = 320 give "/240x320/", so the splash image becomes
		// "/240x320/s.png".
		graphicsBaseDir = "/" + w + "x" + h + "/";		
		graphicsDisplayDir = "/" + w + "x" + h + "/";
			
		graphicsBaseDir = "/" + w + "x" + h + "/";
		graphicsDisplayDir = "/" + w + "x" + h + "/";
		
	}

	/**
	 * Loads a PNG from the application JAR by absolute resource path. On any failure it prints the
	 * path and returns null instead of throwing, so callers must check for null.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
			Common.trace(imgName);
			// MIDP's Image.createImage(String) throws IOException when the resource is missing or
			// cannot be decoded. The catch below handles that case and any other Throwable.
			img = Image.createImage(imgName);
		} catch(Throwable x) {
			System.out.println("ERROR: " + imgName);
		}

		return img;
	}

	/**
	 * Cuts a sheet into equal frames. The width and height parameters are column and row counts,
	 * not pixel sizes; the frame size in pixels is derived from them. Returns null if img is null
	 * or if the Sprite constructor rejects the frame size.
	 */
	public static Sprite createSprite(Image img, int width, int height) {
		Sprite spr = null;
		try {
			// Integer division. Example: a 120x140 sheet with 6 columns and 7 rows gives
			// 20x20-pixel frames.
			int sprWidth = img.getWidth() / width;
			int sprHeight = img.getHeight() / height;
			// MIDP Sprite throws IllegalArgumentException when a frame dimension is below 1 or
			// does not divide the image evenly. That exception lands in the catch and the method
			// returns null. A null img gives a NullPointerException in the lines above, with the
			// same result.
			spr = new Sprite(img, sprWidth, sprHeight);
		} catch (Exception x) {
		}

		return spr;
	}
	
	/**
	 * Maps an image ID to its file and caches the result in resImgs. An ID with no case, such as
	 * IMG_MNU_SLCTR, leaves imgPath null, so nothing is loaded and no array access happens.
	 */
	public static void loadImage(int imgID) {
		String imgPath = null;
		switch(imgID) {
		// Splash and board tile images come from graphicsDisplayDir; the rest come from
		// graphicsBaseDir.
		case IMG_SPLASH:
			imgPath = graphicsDisplayDir + "s.png";
			break;
		case IMG_INLOGIC_LOGO:
			imgPath = graphicsBaseDir + "l.png";
			break;
		case IMG_LANG_EN:
			imgPath = graphicsBaseDir + "lang_en.png";
			break;
		case IMG_LANG_DE:
			imgPath = graphicsBaseDir + "lang_de.png";
			break;
		case IMG_LANG_FR:
			imgPath = graphicsBaseDir + "lang_fr.png";
			break;
		case IMG_LANG_IT:
			imgPath = graphicsBaseDir + "lang_it.png";
			break;
		case IMG_LANG_ES:
			imgPath = graphicsBaseDir + "lang_es.png";
			break;
		case IMG_LANG_PT:
			imgPath = graphicsBaseDir + "lang_pt.png";
			break;
		case IMG_LANG_RU:
			imgPath = graphicsBaseDir + "lang_ru.png";
			break;
		case IMG_LANG_SK:
			imgPath = graphicsBaseDir + "lang_sk.png";
			break;
		case IMG_RES_ROTATION:
			imgPath = graphicsBaseDir + "rot.png";
			break;
		case IMG_GAM_DARK_TILE:
			imgPath = graphicsDisplayDir + "DarkTile.png";
			break;
		case IMG_GAM_BRIGHT_TILE:
			imgPath = graphicsDisplayDir + "BrightTile.png";
			break;
		case IMG_GAM_DOWN:
			imgPath = graphicsDisplayDir + "GamDrw.png";
			break;
		case IMG_GAME_BORDER_LIGHT:
			imgPath = graphicsBaseDir + "game_border.png";
			break;
		case IMG_MENU_LOGO:
			imgPath = graphicsBaseDir + "jewels.png";
			break;
		case IMG_MENU_LIGHT:
			imgPath = graphicsBaseDir + "light.png";
			break;
		case IMG_LEVEL_SLCTR:
			imgPath = graphicsBaseDir + "level_selector.png";
			break; 
		case IMG_SOUNDS:
			imgPath = graphicsBaseDir + "sound.png";
			break; 
		case IMG_LOCK:
			imgPath = graphicsBaseDir + "lock.png";
			break;
		case IMG_STAR:
			imgPath = graphicsBaseDir + "star.png";
			break;
		case IMG_BG:
			imgPath = graphicsBaseDir + "background.png";
			break;
		case IMG_ICONS_GOLD:
			imgPath = graphicsBaseDir + "level_icon_bg_v1.png";
			break;
		case IMG_ICONS_DARK_BLUE:
			imgPath = graphicsBaseDir + "level_icon_bg_v2.png";
			break;
		// Same file as IMG_LEVEL_SLCTR, but it goes into its own slot, so loading both decodes the
		// file twice.
		case IMG_ICONS_LIGHT_BLUE:
			imgPath = graphicsBaseDir + "level_selector.png";
			break;
		}
		
		// The null check on imgPath comes first, so an unknown ID never indexes the array. The
		// empty-slot check keeps a cached image. After a failed load the slot is still null, so a
		// later call tries the file again.
		if(imgPath != null && resImgs[imgID] == null) {
			resImgs[imgID] = createImage(imgPath);
		}
	}
	
	/**
	 * Drops this class's reference, so the next loadImage reads the file again.
	 */
	public static void freeImage(int imgID) {
		resImgs[imgID] = null;
	}
	
	/**
	 * Loads each ID in order. Duplicates and IDs already cached are skipped by the checks in
	 * loadImage.
	 */
	public static void loadImages(int[] ids) {
		for(int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}
	
	/**
	 * Unlike loadImage, this indexes the array directly, so an ID outside 0..TOTAL_IMGS-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeImages(int[] ids) {
		for(int i = 0; i < ids.length; i++) {
			resImgs[ids[i]] = null;
		}
	}

	
	/**
	 * Maps a sprite ID to a sheet file and its grid of columns and rows, then builds the Sprite.
	 * The sheet image is loaded on its own and is not stored in resImgs.
	 */
	public static void loadSprite(int sprID) {
		String imgPath = null;
		
		// These 1x1 defaults are used only when a case sets a path without changing the grid.
		int sprWidth = 1;
		int sprHeight = 1;
		switch(sprID) {
		// Each case gives columns, then rows. Example: MnuFK_v2.png is cut into 11 frames side by
		// side in a single row.
		case SPR_MNU_FK:
			imgPath = graphicsBaseDir + "MnuFK_v2.png";
			sprWidth = 11;
			sprHeight = 1;
			break;
		case SPR_GAM_DIAROTATE:
			imgPath = graphicsBaseDir + "GamDiaAnm.png";
			sprWidth = 6;
			sprHeight = 7;
			break;
		case SPR_GAM_BNSSPECTRUM:
			imgPath = graphicsBaseDir + "GamBnsSpectrum.png";
			sprWidth = 6;
			sprHeight = 1;
			break;
		case SPR_GAM_BNSBOMB:
			imgPath = graphicsBaseDir + "GamBnsBomb.png";
			sprWidth = 6;
			sprHeight = 7;
			break;
		case SPR_GAM_SELECTOR:
			imgPath = graphicsBaseDir + "GamSlctr.png";
			sprWidth = 2;
			sprHeight = 1;
			break;
		case SPR_GAM_BLOCK:
			imgPath = graphicsBaseDir + "GamBlock.png";
			sprWidth = 3;
			sprHeight = 1;
			break;
		case SPR_GAM_PARTICLES:
			imgPath = graphicsBaseDir + "GamParticles.png";
			sprWidth = 7;
			sprHeight = 7;
			break;
		case SPR_GAM_BNSCROSS:
			imgPath = graphicsBaseDir + "GamBnsCross.png";
			sprWidth = 6;
			sprHeight = 7;
			break;
		case SPR_GAM_FLAME :
			imgPath = graphicsBaseDir + "GamFlame.png";
			sprWidth = 6;
			sprHeight = 1;
			break;
		case SPR_GAM_BNSFALLF:
			imgPath = graphicsBaseDir + "GamBnsFall.png";
			sprWidth = 8;
			sprHeight = 1;
			break;
		case SPR_MNU_SCROLLARROWS:
			imgPath = graphicsBaseDir + "MnuArrwLeftRight.png";
			sprWidth = 2;
			sprHeight = 1;
			break;
		case SPR_GAM_PANELS:
			imgPath = graphicsBaseDir + "GamPnls.png";
			sprWidth = 1;
			sprHeight = 2;
			break;
		case SPR_MNU_SLCTR:
			imgPath = graphicsBaseDir + "MnuSlctr.png";
			sprWidth = 1;
			sprHeight = 1;
			break;
		// Reads the same file as IMG_GAME_BORDER_LIGHT, but it creates a separate Image rather
		// than reusing the cached one.
		case SPR_GAME_BORDER:
			imgPath = graphicsBaseDir + "game_border.png";
			sprWidth = 1;
			sprHeight = 1;
			break;
		case SPR_TIME_BAR:
			imgPath = graphicsBaseDir + "level_select_buttons.png";
			sprWidth = 2;
			sprHeight = 1;
			break;
		case SPR_BUTON_BG:
			imgPath = graphicsBaseDir + "button_bg_v1.png";
			sprWidth = 3;
			sprHeight = 1;
			break;
		case SPR_MENU_ICONS:
			imgPath = graphicsBaseDir + "menu_icons_v2.png";
			sprWidth = 7;
			sprHeight = 1;
			break;
		case SPR_ORNAMENT_ANIM:
			imgPath = graphicsBaseDir + "ornament_down.png";
			sprWidth = 1;
			sprHeight = 1;
			break;
		case SPR_ARROW:
			imgPath = graphicsBaseDir + "menu_arow.png";
			sprWidth = 1;
			sprHeight = 1;
			break; 
		case SPR_LANGUAGE:
			imgPath = graphicsBaseDir + "language.png";
			
			// column count depends on the display resolution
			sprWidth = 4;
			// The grid depends on the screen size. Example: a 480x800 screen gives 2 columns. A
			// 480x320 screen, or any screen narrower than 480, keeps 4 columns. The sheet always
			// has 3 rows.
			if (MainCanvas.WIDTH >= 480){
				if (MainCanvas.HEIGHT == 320){
					sprWidth = 4; 
				} else if (MainCanvas.HEIGHT == 360){
					sprWidth = 4;
				} else if (MainCanvas.HEIGHT == 640){
					sprWidth = 4;
				} else{
					sprWidth = 2;
				}
			}
			
			sprHeight = 3;
			break;
		case SPR_LEVEL_ICONS:
			imgPath = graphicsBaseDir + "level_icons_v1.png";
			sprWidth = 5;
			sprHeight = 1;
			break;
		case SPR_CUPS:
			imgPath = graphicsBaseDir + "cups.png";
			sprWidth = 3;
			sprHeight = 1;
			break;
		case SPR_BUTON_BG2:
			imgPath = graphicsBaseDir + "button_bg_v2.png";
			sprWidth = 3;
			sprHeight = 1;
			break;
		case SPR_MNU_FK_2:
			imgPath = graphicsBaseDir + "MnuFK_v1.png";
			sprWidth = 11;
			sprHeight = 1;
			break;
		// Uses the same file and 8x1 grid as SPR_GAM_BNSFALLF, but fills its own slot with a
		// separate Sprite.
		case SPR_GAM_BNSESC:
			imgPath = graphicsBaseDir + "GamBnsFall.png";
			sprWidth = 8;
			sprHeight = 1;
			break;
		// SPR_GAM_PROGRES ends up here, so its slot is never filled.
		default :
			break;
		}

		// If createImage returns null, createSprite returns null, so the slot stays empty and a
		// later call retries.
		if(imgPath != null && resSprs[sprID] == null) {
			resSprs[sprID] = createSprite(createImage(imgPath), sprWidth, sprHeight);
		}
	}
	
	/**
	 * Drops this class's reference, so the next loadSprite rebuilds the sprite from its file.
	 */
	public static void freeSprite(int sprID) {
		resSprs[sprID] = null;
	}
	
	/**
	 * Loads each ID in order. Sprites already cached are skipped by loadSprite.
	 */
	public static void loadSprites(int [] ids) {
		for(int i = 0; i < ids.length; i++) {
			loadSprite(ids[i]);
		}
	}

	/**
	 * Indexes the array directly, so an out-of-range ID throws.
	 */
	public static void freeSprites(int[] ids) {
		for(int i = 0; i < ids.length; i++) {
			resSprs[ids[i]] = null;
		}
	}
	
	/**
	 * Builds the large menu font from a glyph strip. The width table is chosen by the image's
	 * pixel height, which is the only size signal the method reads.
	 */
	private static GFont createGFontMenu(Image img) {
		// create char array for font
		char[] fontChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č',
				'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ',
				'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř',
				'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '#', '&', '@', '\\', '€', '(',
				')', '%', '°', '+', '=', '~', '~', 'ˆ', '.', ',', ':', ';', '"',
				'!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9' };

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 2;
		
		// Each listed height has its own table. Any other height falls to the default case.
		switch (img.getHeight()) {
		case 36:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 26, 20, 18, 20, 19, 19, 20, 20, 5,
					11, 19, 18, 27, 20, 20, 21, 21, 20, 19, 19, 20, 26, 34, 26,
					24, 21, 26, 26, 26, 26, 26, 26, 19, 19, 20, 19, 19, 19, 19,
					19, 8, 8, 11, 14, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					20, 20, 20, 25, 21, 21, 19, 19, 19, 20, 22, 19, 16, 23,
					16, 13, 20, 6, 6, 25, 11, 13, 12, 12, 13, 13, 4, 5, 5, 5,
					9, 5, 14, 5, 14, 17, 9, 20, 5, 21, 21, 22, 21, 22, 22, 21,
					22, 0 };
			break;

		case 28:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 20, 16, 14, 16, 15, 15, 16, 16, 4,
					9, 15, 14, 21, 16, 16, 16, 17, 16, 15, 14, 15, 21, 26, 20,
					19, 16, 20, 20, 20, 20, 20, 20, 15, 15, 16, 14, 14, 14, 14,
					14, 6, 6, 8, 11, 14, 16, 16, 15, 15, 15, 15, 15, 15, 15, 15,
					15, 15, 19, 16, 16, 14, 14, 15, 16, 17, 14, 12, 18, 13,
					10, 16, 5, 5, 19, 8, 10, 10, 9, 10, 10, 4, 4, 4, 4, 8, 4,
					11, 3, 11, 14, 7, 16, 3, 17, 16, 17, 16, 17, 16, 16, 16, 0 };
			break;

		case 18:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 14, 10, 10, 10, 10, 9, 10, 10, 2, 7,
					10, 9, 13, 11, 10, 10, 11, 10, 9, 10, 10, 13, 17, 12, 12,
					10, 13, 13, 13, 13, 13, 13, 10, 10, 10, 10, 10, 10, 9, 10,
					4, 4, 6, 7, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
					10, 12, 10, 10, 10, 10, 9, 11, 11, 9, 9, 11, 9, 7, 10, 4, 4,
					12, 6, 6, 7, 6, 6, 7, 2, 4, 2, 3, 5, 3, 7, 2, 7, 9, 5, 10,
					3, 11, 10, 10, 10, 11, 11, 11, 10, 0 };
			break;
		case 40:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 29, 23, 21, 23, 21, 21, 23, 24, 5,
					13, 21, 19, 30, 24, 22, 23, 24, 23, 21, 21, 22, 29, 38, 29,
					28, 22, 30, 30, 30, 29, 30, 30, 21, 21, 24, 21, 21, 21, 21,
					21, 8, 8, 12, 15, 20, 23, 23, 22, 22, 22, 22, 22, 22, 22,
					22, 22, 22, 28, 23, 23, 21, 21, 20, 22, 25, 21, 18, 26, 18,
					15, 23, 7, 7, 28, 12, 14, 14, 13, 14, 15, 5, 5, 5, 5, 11,
					5, 16, 5, 16, 20, 10, 23, 5, 24, 23, 25, 23, 25, 24, 23, 25,
					0 };
			break;
		case 50:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 36, 28, 27, 29, 27, 26, 29, 28, 7,
					16, 26, 24, 38, 28, 29, 28, 30, 29, 27, 26, 28, 36, 47, 36,
					34, 28, 36, 36, 36, 36, 36, 36, 27, 27, 28, 27, 27, 27, 27,
					27, 10, 10, 15, 19, 24, 28, 28, 29, 29, 29, 29, 29, 28, 28,
					28, 28, 28, 34, 29, 29, 27, 27, 26, 28, 30, 27, 23, 32, 23,
					18, 29, 10, 9, 34, 14, 17, 17, 17, 17, 19, 5, 7, 6, 7, 13,
					6, 19, 6, 19, 25, 12, 29, 6, 29, 29, 31, 30, 31, 30, 29, 30,
					0 };
			break;
		case 58:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 43, 34, 31, 33, 32, 30, 33, 34, 7,
					19, 31, 29, 45, 34, 33, 34, 35, 34, 31, 31, 33, 42, 55, 42,
					40, 32, 43, 43, 43, 43, 43, 43, 31, 31, 33, 32, 31, 31, 31,
					31, 12, 12, 17, 22, 29, 34, 34, 33, 33, 33, 33, 33, 33, 33, 33,
					33, 33, 40, 34, 34, 31, 31, 31, 32, 36, 31, 25, 38, 27, 21,
					33, 11, 11, 41, 17, 20, 20, 20, 20, 22, 7, 8, 7, 8, 15, 7,
					22, 7, 22, 29, 14, 33, 7, 34, 34, 35, 35, 35, 35, 33, 36,
					0 };
			break;
		case 63:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 48, 38, 35, 38, 35, 34, 37, 38, 8,
					21, 35, 32, 51, 38, 37, 38, 39, 38, 35, 35, 37, 47, 62, 47,
					45, 37, 48, 48, 48, 48, 48, 48, 35, 35, 38, 35, 35, 35, 35,
					35, 14, 14, 20, 25, 32, 38, 38, 37, 37, 37, 37, 37, 37, 37,
					37, 37, 37, 44, 38, 38, 35, 35, 35, 37, 40, 35, 28, 42, 30,
					24, 37, 12, 12, 45, 19, 23, 23, 23, 23, 25, 8, 8, 8, 8, 17,
					7, 24, 7, 24, 32, 16, 37, 8, 38, 38, 39, 39, 40, 39, 38, 39,
					0 };
			break;
		case 81:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 62, 49, 45, 49, 45, 44, 48, 49, 10,
					27, 45, 41, 65, 50, 47, 49, 51, 50, 45, 44, 47, 61, 80, 61,
					58, 47, 62, 62, 62, 62, 62, 62, 45, 45, 49, 45, 45, 45, 45,
					45, 17, 18, 25, 32, 41, 49, 49, 47, 47, 47, 47, 47, 47, 47,
					47, 47, 47, 58, 50, 50, 45, 45, 44, 47, 52, 45, 37, 55, 39,
					31, 49, 15, 15, 57, 24, 29, 29, 29, 29, 32, 10, 11, 10, 11,
					21, 9, 31, 9, 31, 42, 20, 48, 10, 49, 50, 51, 51, 51, 51,
					50, 51, 0 };
			break;
		// This default table is identical to the 36-pixel table, so any height not listed is
		// treated like 36.
		default:
			// font width
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 26, 20, 18, 20, 19, 19, 20, 20, 5,
					11, 19, 18, 27, 20, 20, 21, 21, 20, 19, 19, 20, 26, 34, 26,
					24, 21, 26, 26, 26, 26, 26, 26, 19, 19, 20, 19, 19, 19, 19,
					19, 8, 8, 11, 14, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					20, 20, 20, 25, 21, 21, 19, 19, 19, 20, 22, 19, 16, 23,
					16, 13, 20, 6, 6, 25, 11, 13, 12, 12, 13, 13, 4, 5, 5, 5,
					9, 5, 14, 5, 14, 17, 9, 20, 5, 21, 21, 22, 21, 22, 22, 21,
					22, 0 };
			break;
		}

		// The first entry of the chosen table is also passed as the final argument.
		return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Builds the digit font used in play, covering digits and a few symbols, and picks its width
	 * table by the image's pixel height in the same way as createGFontMenu.
	 */
	private static GFont createGFontGame(Image img) {
		// create char array for font
		char[] fontChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				':', '/', 'm', 'd', '*' };

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 2;

		switch (img.getHeight()) {
		case 62:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 47, 10, 48, 49, 50, 50, 51, 50, 48,
					51, 9, 30, 72, 53, 56 };
			break;
		case 48:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 37, 7, 38, 38, 39, 39, 39, 40, 37,
					39, 7, 24, 56, 41, 44 };
			break;
		case 30:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 23, 5, 23, 24, 24, 24, 25, 24, 24,
					24, 5, 15, 35, 26, 27 };
			break;
		case 28:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 21, 5, 21, 23, 23, 22, 23, 23, 22,
					23, 4, 14, 33, 23, 26 };
			break;
		case 20:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 14, 5, 15, 16, 16, 16, 17, 16, 16,
					16, 3, 9, 24, 16, 19 };
			break;
		// The 8-pixel case and the default share one table, so any height not listed gets the
		// 8-pixel widths.
		case 8:
			fontCharsWidth = new short[] { 6, 2, 6, 7, 6, 6, 7, 6, 7, 5, 2, 4,
					9, 7, 7 };
			spaceBetweenChars = 2;
			break;
		default:
			// font width
			fontCharsWidth = new short[] { 6, 2, 6, 7, 6, 6, 7, 6, 7, 5, 2, 4,
					9, 7, 7 };
			spaceBetweenChars = 2;
			break;
		}

		return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}
	
	/**
	 * Loads a font image and wraps it in a GFont only while the slot is empty. Menu-style IDs use
	 * createGFontMenu and game-style IDs use createGFontGame. If the image fails to load, the slot
	 * stays null and a later call tries again.
	 */
	public static void loadGFont(int gFontID) {
		Image img;
			
		if (resGFonts[gFontID] == null) {
			switch (gFontID) {
			case GFONT_MAIN:
				img = createImage(graphicsBaseDir + "fontMain.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontMenu(img);
				}
				break;
			case GFONT_GAME:
				img = createImage(graphicsBaseDir + "fontGame.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontGame(img);
				}
				break;
			// GFONT_NUMS has no file, so its slot is never filled. The default case does the same
			// for any other ID.
			case GFONT_NUMS:
				break;
			case GFONT_MNU:
				img = createImage(graphicsBaseDir + "fntMnu.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontMenu(img);
				}
				break;
			case GFONT_MNU_GOLD:
				img = createImage(graphicsBaseDir + "fntMnu_v2.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontMenu(img);
				}
				break;
			case GFONT_MNU_BROWN:
				img = createImage(graphicsBaseDir + "fntMnu_v3.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontMenu(img);
				}
				break;
			case GFONT_MNU_BLUE:
				img = createImage(graphicsBaseDir + "fntMnu_v1.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontMenu(img);
				}
				break;
			case GFONT_GAME_GOLD:
				img = createImage(graphicsBaseDir + "fontGame_v2.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontGame(img);
				}
				break;
			case GFONT_GAME_BLUE:
				img = createImage(graphicsBaseDir + "fontGame_v1.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontGame(img);
				}
				break;
			case GFONT_GAME_BROWN:
				img = createImage(graphicsBaseDir + "fontGame_v3.png");
				if (img != null) {
					resGFonts[gFontID] = createGFontGame(img);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Drops this class's reference, so the next loadGFont reads the image again.
	 */
	public static void freeGFont(int gFontID) {
		resGFonts[gFontID] = null;
	}
	
	/**
	 * Loads each ID in order. Fonts already cached are skipped by loadGFont.
	 */
	public static void loadGFonts(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadGFont(ids[i]);
		}
	}

	/**
	 * Indexes the array directly, so an out-of-range ID throws.
	 */
	public static void freeGFonts(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			resGFonts[ids[i]] = null;
		}
	}

	/**
	 * Sets the folder used by loadText and the sysFont flag. Example: "de" gives "/lang/de/" and
	 * sysFont false. A null code gives "/lang/null/", because string concatenation writes null as
	 * "null".
	 */
	public static void initLangDirs(String lang) {

		langDir = "/lang/" + lang + "/";
		// Calling equals on the literal means a null lang cannot throw here.
		if("ru".equals(lang) || "cn".equals(lang)){
			sysFont = true;
		}else{
			sysFont = false;
		}
	}

	/**
	 * Builds the path for a text ID and creates a new bundle every time, without checking the
	 * slot, so calling it again replaces the existing bundle.
	 */
	public static void loadText(int textID) {
		String textPath = null;

		switch(textID) {
		case TEXT_MAIN:
			textPath = langDir + "m.csr";
			break;
		}

		// The index must be 0. resTexts has TOTAL_TEXTS = 1 slot, so any other ID throws
		// ArrayIndexOutOfBoundsException here.
		resTexts[textID] = new ResourceBundle(X.singleton, textPath);
	}
	
	public static void freeText(int textID) {
		resTexts[textID] = null;
	}

	
	// images
	public static final int IMG_SPLASH = 0;
	public static final int IMG_INLOGIC_LOGO = 1;
	public static final int IMG_LANG_EN = 2;
	public static final int IMG_LANG_DE = 3;
	public static final int IMG_LANG_FR = 4;
	public static final int IMG_LANG_IT = 5;
	public static final int IMG_LANG_ES = 6;
	public static final int IMG_LANG_PT = 7;
	public static final int IMG_LANG_RU = 8;
	public static final int IMG_LANG_SK = 9;
	public static final int IMG_RES_ROTATION = 10;
	/**
	 * loadImage has no case for this ID, so loading it leaves its slot null.
	 */
	public static final int IMG_MNU_SLCTR = 11;
	public static final int IMG_GAM_DARK_TILE = 12;
	public static final int IMG_GAM_BRIGHT_TILE = 13;
	public static final int IMG_GAM_DOWN = 14;
	public static final int IMG_GAME_BORDER_LIGHT = 15;
	public static final int IMG_MENU_LOGO = 16;
	public static final int IMG_MENU_LIGHT = 17;
	public static final int IMG_LEVEL_SLCTR = 18;
	public static final int IMG_SOUNDS = 19;
	public static final int IMG_LOCK = 20;
	public static final int IMG_STAR = 21;
	public static final int IMG_BG = 22;
	public static final int IMG_ICONS_GOLD = 23;
	public static final int IMG_ICONS_DARK_BLUE = 24;
	public static final int IMG_ICONS_LIGHT_BLUE = 25;
	
	/**
	 * Sizes resImgs. Keep it one more than the highest IMG_ ID, or that ID's slot will not exist.
	 */
	public static final int TOTAL_IMGS = 26;


	// sprites
	public static final int SPR_MNU_FK = 0;
	public static final int SPR_GAM_DIAROTATE = 1;
	public static final int SPR_GAM_BNSSPECTRUM = 2;
	public static final int SPR_GAM_BNSBOMB = 3;
	/**
	 * loadSprite has no case for this ID, so loading it leaves its slot null.
	 */
	public static final int SPR_GAM_PROGRES = 4;
	public static final int SPR_GAM_SELECTOR = 5;
	public static final int SPR_GAM_BLOCK = 6;
	public static final int SPR_GAM_PARTICLES = 7;
	public static final int SPR_GAM_BNSCROSS = 8;
	public static final int SPR_GAM_FLAME = 9;
	public static final int SPR_GAM_BNSFALLF = 10;
	public static final int SPR_MNU_SCROLLARROWS = 11;
	public static final int SPR_GAM_PANELS = 12;
	public static final int SPR_MNU_SLCTR = 13;
	public static final int SPR_GAME_BORDER = 14;
	public static final int SPR_TIME_BAR = 15;
	public static final int SPR_BUTON_BG = 16;
	public static final int SPR_MENU_ICONS = 17;
	public static final int SPR_ORNAMENT_ANIM = 18;
	public static final int SPR_ARROW = 19;
	public static final int SPR_LANGUAGE = 20;
	public static final int SPR_LEVEL_ICONS = 21;
	public static final int SPR_CUPS = 22;
	public static final int SPR_BUTON_BG2 = 23;
	public static final int SPR_MNU_FK_2 = 24;
	public static final int SPR_GAM_BNSESC = 25;
	
	/**
	 * Sizes resSprs. Keep it one more than the highest SPR_ ID.
	 */
	public static final int TOTAL_SPRS = 26;

	// fonts
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_GAME = 1;
	public static final int GFONT_NUMS = 2;
	public static final int GFONT_MNU = 3;
	public static final int GFONT_MNU_GOLD = 4;
	public static final int GFONT_MNU_BROWN = 5;
	public static final int GFONT_MNU_BLUE = 6;
	public static final int GFONT_GAME_GOLD = 7;
	public static final int GFONT_GAME_BLUE = 8;
	public static final int GFONT_GAME_BROWN = 9;
	
	
	/**
	 * Sizes resGFonts. Keep it one more than the highest GFONT_ ID.
	 */
	public static final int TOTAL_GFONTS = 10;

	// texts
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_MAIN_INSTRUCTIONS = 1;
	public static final int TEXT_REALY_QUIT = 2;
	/**
	 * The numbering skips 3 and 4.
	 */
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	public static final int TEXT_LEVEL = 8;
	public static final int TEXT_COMPLETED = 9;
	public static final int TEXT_SCORE = 10;
	public static final int TEXT_TIMEISUP = 11;
	public static final int TEXT_NOMOREMOVES = 12;
	public static final int TEXT_GAMEOVER = 13;
	public static final int TEXT_CONTINUE = 14;
	public static final int TEXT_NEWRECORD = 15;
	public static final int TEXT_CONTROLS_NOTOUCH = 16;
	public static final int TEXT_CONTROLS_TOUCH_1 = 17;
	public static final int TEXT_MENU_ITEMS = 18;
	public static final int TEXT_MENU = 19;
	public static final int TEXT_BACK = 20;
	public static final int TEXT_NEW_GAME = 21;
	public static final int TEXT_INSTRUCT = 22;
	public static final int TEXT_ABOUT = 23;
	public static final int TEXT_CONT = 24;
	public static final int TEXT_RESTART = 25;
	public static final int TEXT_ON = 26;
	public static final int TEXT_OFF = 27;
	public static final int TEXT_SOUNDS = 28;
	public static final int TEXT_TUTORIAL_KEYBOARD = 29;
	public static final int TEXT_TUTORIAL_TOUCH = 30;
	public static final int TEXT_TUTORIAL_MOVES = 31;
	public static final int TEXT_TUTORIAL_BLOCKS = 32;
	public static final int TEXT_TUTORIAL_ESCAPE = 33;
	public static final int TEXT_TUTORIAL_DOWNFALL = 34;
	public static final int TEXT_TUTORIAL_TIME_ATTACK = 35;
	public static final int TEXT_GOALS_SCORE_GET = 36;
	public static final int TEXT_GOALS_SCORE_POINTS = 37;
	public static final int TEXT_GOALS_BLOCKS = 38;
	public static final int TEXT_GOALS_ESCAPE_POP = 39;
	public static final int TEXT_GOALS_ESCAPE_DIAMONDS = 40;
	public static final int TEXT_GOALS_DOWNFALL_BRING = 41;
	public static final int TEXT_GOALS_DOWNFALL_DIAMONDS = 42;
	public static final int TEXT_GOALS_MOVES_MAKE = 43;
	public static final int TEXT_GOALS_MOVES_TURNS = 44;
	public static final int TEXT_GOALS_TIME_ADD_WITHIN = 45;
	public static final int TEXT_GOALS_TIME_ADD_SECONDS = 46;
	public static final int TEXT_GOALS_TURNS_ADD_WITHIN = 47;
	public static final int TEXT_GOALS_TURNS_ADD_TURNS = 48;
	public static final int TEXT_RESULT_WELL_DONE = 49;
	public static final int TEXT_RESULT_GLAMOROUS = 50;
	public static final int TEXT_RESULT_SHINY = 51;
	public static final int TEXT_RESULT_GAME_OVER = 52;
	public static final int TEXT_CONTROLS_TOUCH_2 = 53;
	public static final int TEXT_CONTROLS_KEYS = 54;
	public static final int TEXT_MORE_GAMES = 55;
	public static final int TEXT_RESULT_TITLE = 56;
	public static final int TEXT_RESULT_BOMB_LEFT = 57;
	public static final int TEXT_RESULT_DIAMOND = 58;
	public static final int TEXT_RESULT_RING = 59;
	public static final int TEXT_RESULT_TITLE_LOSE = 60;
	public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS = 61;
	public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED = 62;
	public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES = 63;
	public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES = 64;
	public static final int TEXT_RESULT_FAIL_POINTS = 65;
	public static final int TEXT_RESULT_FAIL_BLOCKS = 66;
	public static final int TEXT_RESULT_FAIL_RING = 67;
	public static final int TEXT_RESULT_FAIL_DIAMOND = 68;
	public static final int TEXT_RESULT_FAIL_MOVES = 69;
	public static final int TEXT_CLASSIC_PACK = 70;
	public static final int TEXT_BONUS_PACK = 71;
	public static final int TEXT_LAST_MESSAGE_FAIL = 72;
	public static final int TEXT_LAST_MESSAGE_OK = 73;
	public static final int TEXT_LAST_MESSAGE_SURPRISE = 74;
	public static final int TEXT_LAST_MESSAGE_BONUS_FAIL = 75;
	public static final int TEXT_LAST_MESSAGE_BONUS_OK = 76;
	public static final int TEXT_INGAME_REALY_QUIT = 77;
	public static final int TEXT_RESTART_QUESTIONS = 78;
	

	
	
	/**
	 * This sizes resTexts, so only TEXT_MAIN is a valid slot. The other TEXT_ values are out of
	 * range as indexes into that array.
	 */
	public static final int TOTAL_TEXTS = 1;
	
}
