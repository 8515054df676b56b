/*
 * Shows a 4-by-5 grid of twenty bonus levels, each with its number and earned stars, and lets the
 * player start one by key or by touch. beforeShow loads fonts and sprites, computes layout
 * rectangles, and reads the saved bonus scores. From those scores it sets count, the number of
 * finished levels, and totalBonusStars. paintBody draws tiles up to number count+1 as open and the
 * rest with a lock, and fills rectLevel, which pointerReleased later hit-tests. keyReleased moves
 * a selector kept in counterX, counterY and selectdLevel, and starts ScreenGame for an open level.
 * pointerPressed records which component was touched so that pointerDragged and pointerReleased
 * can act on it.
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

/**
 * Resources are loaded in beforeShow and freed in afterHide, so paint and the input handlers
 * depend on beforeShow having run first.
 */
public class ScreenSelectBonusLevel implements IScreen {

	/**
	 * Component ids index rectItems and are the values of selectedCompId; when a touch point lies
	 * in several rectangles, the highest matching id is kept.
	 */
	private static final int COMP_ID_BACK = 0;

	private static final int COMP_ID_ARR_UP = 1;

	private static final int COMP_ID_ARR_DOWN = 2;

	private static final int COMP_ID_ALLLEVELS = 3;

	/**
	 * One past the last id, 3 + 1 = 4, and it sizes rectItems, so a new id must stay below it.
	 */
	private static final int TOTAL_COMP_IDS = COMP_ID_ALLLEVELS + 1;

	private PreparedText levelNum;
	private PreparedText levelStar;
	private PreparedText preparedText;
	/**
	 * Holds the last code handed to keyReleased, including the synthetic code 5 sent from
	 * pointerReleased.
	 */
	int lastKeyCode;
	/** Datova struktura ako bude vypadat obrazovka vyberu levelu **/
	Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];

	/** Rectangle obsahujuci vsetky ostatne komponenty okrem okraja obrazovky **/
	private Rectangle rectBody;

	Rectangle rectSelector;

	/** Okraj obrazovky v hornej casti (sipka nahor)**/
	private Rectangle rectTop;

	/** Okraj obrazovky v spodnej casti (sipka nadol)**/
	private Rectangle rectDown;

	/** Rectangle obsahujuci plochu dialogu **/
	Rectangle rectDialog;

	/**
	 * Rebuilt for every visible tile in paintBody as the area where the level number is drawn.
	 */
	Rectangle selectedLevel;

	/**
	 * Area where the star string is drawn; paintBody widens it by the number's text height and
	 * moves it below the number.
	 */
	Rectangle rectStar;

	int mode;

	/**
	 * Tile hit areas, stored under the running levelNumber while paintBody loops, so they exist
	 * only after at least one paint; pointerReleased reads every entry.
	 */
	Rectangle rectLevel[] = new Rectangle[20];

	/**
	 * Starts at COMP_ID_BACK and is only changed by a touch that lands in some rectItems entry, so
	 * a touch outside all of them leaves the previous value.
	 */
	private int selectedCompId;

	private int dy = 0;

	/** Velkost frame-u variabilnej resourcy v smere X **/
	private int selectorDx = 0;

	/** Velkost frame-u variabilnej resourcy v smere Y **/
	private int selectorDy = 0;

	/** Volne zobrazene resource do kolkatej X-bunky spadaju **/
	private int counterX = 0;

	/** Volne zobrazene resource do kolkatej Y-rady spadaju **/
	private int counterY = 0;

	/** Pole obsahujuce sekvencna poradie resourcov v sprite podla ich alebo vizualnej reprezentacie v poli na prekreslovanie resourcov**/
	private int SELECTEDSEQUENCE[] = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };

	/** Aktivna cast resource sprite-u (poradie polozky v SELECTEDSEQUENCE[]) **/
	private int resourceFrame = 0;

	/** Kolko sa zaeklusi dokym neskoci na dalsi riadok resourcov v SELECTEDSEQUENCE[] **/
	private int repeats = 0;
	long modeDelay;

	/**
	 * Row offset used in paintBody's visibility test; at 0 the test admits rows whose unspaced
	 * top, rectBody.y + height*row, lies inside rectBody.
	 */
	private int repeat = 0;

	/** Vybrany pack levelov **/
	private int selectedPack = 0;

	/**
	 * Copied from Level.gameMode right after Level.getBonusLevel and passed to ScreenGame.
	 */
	private int gameMode;

	/** "Globalne poradie" v leveloch **/
	private int selectdLevel = 0;

	/**
	 * Running tile counter for one paintBody pass; it is reset each pass and incremented before
	 * use, so drawn numbers run from 1 to 20.
	 */
	private int levelNumber = 0;

	/**
	 * Star count per level as a decimal string, null where no score is saved; paintBody parses it
	 * back to an int.
	 */
	private String levelStars[] = new String[20];

	private String levelnames[] = new String[20];

	/**
	 * x and y stay 0 here; paintBody's loop variables shadow them, which is why the selector test
	 * there writes this.x and this.y.
	 */
	private int x = 0;

	private int y = 0;

	/**
	 * Entries read from storage; if getScoresForGame returns null, the value from an earlier show
	 * is kept.
	 */
	private int scoresCount = 0;

	/**
	 * Finished bonus levels. A zero-based level index i is playable when i <= count. For example,
	 * with count 3, indexes 0..3 (tiles 1..4) are open.
	 */
	private int count = 0;

	public boolean animatedMenu = false;

	/**
	 * Supplies the screen size, repaint and screen switching.
	 */
	MainCanvas mainCanvas;

	public ScreenSelectBonusLevel( MainCanvas mainCanvas, int mode ) {
		this.mainCanvas = mainCanvas;
	}

	@Override
	public void beforeShow() {
		// Set before loading so the images and sprites loaded below use 32-bit ARGB.
		Image.setImageConfig( Bitmap.Config.ARGB_8888 );

		// Sucet ziskanych hviezdiciek v bonusovych leveloch
		MainCanvas.totalBonusStars = 0;
		// Reset here because prepareLevelStars only adds to it; without the reset, each new show
		// would keep raising count.
		count = 0;

		Resources.loadGFont( Resources.GFONT_GAME_BROWN );
		Resources.loadGFont( Resources.GFONT_GAME_GOLD );

		Resources.loadImages( new int[] { Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS } );

		Resources.loadSprites( new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK } );

		Image.setImageConfig( Bitmap.Config.ARGB_8888 );
		// Must follow loadSprites, because it reads the sizes of the loaded sprites.
		calculatePositions();
		levelNum = new PreparedText( Resources.resGFonts[Resources.GFONT_GAME_BROWN] );
		levelStar = new PreparedText( Resources.resGFonts[Resources.GFONT_GAME_GOLD] );

		for ( int i = 0; i < 20; i++ ) {
			levelStars[i] = null;
			levelnames[i] = null;
		}
		// Vytvorenie RMS pre nacitanie ulozenych dat
		RMSObjects.createRMSConnect( RMSObjects.RMS_LOCAL_SCORE_BONUS );
		// Opens the saved bonus scores; when loading fails, a new record store is created instead.
		if ( !RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].load() ) {
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].create();
		}
		prepareLevelStars();
	}

	/**
	 * Entry i of game 0's score list gives the stars for level i+1. For example, scores [3, 1]
	 * give levelStars "3" and "1", add 4 to totalBonusStars and leave count at 2.
	 */
	private void prepareLevelStars() {
		Vector scores = RMSObjects.localScoresBonus.getScoresForGame( 0 );
		if ( scores != null ) {
			scoresCount = scores.size();
		}
		for ( int i = 0; i < 20; i++ ) {
			if ( i < scoresCount ) {
				// Entries are cast to PowV2ScoreItem, so the list is expected to hold only that
				// type.
				PowV2ScoreItem scoreItem = (PowV2ScoreItem) scores.elementAt( i );
				levelStars[i] = Integer.toString( scoreItem.scoreValue );
				MainCanvas.totalBonusStars += scoreItem.scoreValue;
				// count is reset in beforeShow, so it equals the finished-level count.
				count++;
			} else {
				levelStars[i] = null;
			}
		}
	}

	@Override
	public void afterHide() {
		// Frees the same image and font ids that beforeShow loaded.
		Resources
				.freeImages( new int[] { Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS } );
		// The freed sprite list names SPR_TIME_BAR twice.
		Resources.freeSprites( new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_TIME_BAR,
				Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK } );

		Resources.freeGFont( Resources.GFONT_GAME_BROWN );
		Resources.freeGFont( Resources.GFONT_GAME_GOLD );

	}

	@Override
	public void beforeInteruption() {
	}

	@Override
	public void afterInteruption() {
		// Restarts the menu music, looped (-1), only when interuptionIn is false and sound is
		// enabled.
		if ( !mainCanvas.interuptionIn && MainCanvas.soundManager.IsSoundOn() ) {
			// play background sound
			MainCanvas.soundManager.Play( Sounds.MUSIC_MENU, -1 );
		}
	}

	/**
	 * Metoda (ktora sa vykona len 1x hned na zaciatku) vypocita a naplni resource Rectangle-ami pre hornu a spodnu cast dialogu a taktiez aj stred Rectanglom.
	 */
	private void calculatePositions() {
		// Definovanie funkcnych klavesnic
		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
		// Definovanie sipiek (iba definovanie ich pozicie)
		int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
		int sprArrwUpDownHeigth = Resources.resSprs[Resources.SPR_ARROW].getHeight();
		int marginLeft = fkWidth;
		// Leaves one function-key width on each side. For example, with WIDTH 480 and fkWidth 60,
		// the dialog spans x 60 with width 360.
		rectDialog = new Rectangle( marginLeft, 0, MainCanvas.WIDTH - ( marginLeft << 1 ), mainCanvas.getHeight() );

		// The top and bottom bands are each one button-background tall and hold the up and down
		// arrows.
		rectTop = new Rectangle( 0, 0, mainCanvas.getWidth(), Resources.resSprs[Resources.SPR_BUTON_BG]
				.getHeight() );
		rectDown = new Rectangle( 0, mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight(),
				mainCanvas.getWidth(), Resources.resSprs[Resources.SPR_BUTON_BG].getHeight() );
		// The body starts half a button width from the left, between the bands. For example, with
		// height 800 and a button 80 tall, y is 80 and the height is 640.
		rectBody = new Rectangle( Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, rectTop.height,
				mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, mainCanvas
						.getHeight()
						- rectTop.height - rectDown.height );
		int itemWidth = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		// The back-button hit area is 1.5 button widths wide and ends at the right edge. With
		// WIDTH 480 and itemWidth 100, x = 330 and width = 150, covering both backgrounds drawn by
		// paintFK.
		rectItems[COMP_ID_BACK] = new Rectangle( MainCanvas.WIDTH - itemWidth - ( itemWidth >> 1 ), MainCanvas.HEIGHT
				- fkHeight, ( itemWidth >> 1 ) + itemWidth, fkHeight );
		// The arrow rectangles are centred in the top and bottom bands.
		rectItems[COMP_ID_ARR_UP] = new Rectangle( rectTop.getCenterX() - sprArrwUpDownWidth / 2, rectTop.getCenterY()
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth );
		rectItems[COMP_ID_ARR_DOWN] = new Rectangle( rectDown.getCenterX() - sprArrwUpDownWidth / 2, rectDown
				.getCenterY()
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth );
		// The grid hit area starts one arrow height below the top band's centre and spans the full
		// width.
		rectItems[COMP_ID_ALLLEVELS] = new Rectangle( 0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas
				.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height );
		dy = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
		selectorDx = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		selectorDy = dy;

		// Kratsia animacna sekvencia pre siroke obrazovky
		if ( mainCanvas.getWidth() >= 600 ) {
			// Halves the animation loop from 12 steps to 6, because each frame appears once
			// instead of twice.
			SELECTEDSEQUENCE = new int[] { 1, 2, 3, 4, 5, 6 };
		}
	}

	private int cycle = 20;

	int check = 0;

	@Override
	public void update( long lastRunLenght ) {
		// cycle counts 20 calls down to 0, so every 21st call to update replays pointerReleased
		// for the current selectedCompId.
		if ( cycle > 0 )
			cycle--;
		else {
			// Kazdych 20 cyklov sa vyhodnoti uvolnenie dotyku
			pointerReleased( 1, 1 );
			cycle = 20;
		}

		updateAnimation();
	}

	private void updateAnimation() {
		// resourceFrame cycles through indexes 0..length-1; repeats drops by one on each wrap and
		// never goes below 0.
		int framesCount = ( SELECTEDSEQUENCE.length - 1 );

		if ( resourceFrame < framesCount ) {
			resourceFrame++;
		} else {
			if ( repeats > 0 ) {
				repeats--;
			}
			resourceFrame = 0;
		}

		// Repaints on every update so the animation and the selector show without input.
		mainCanvas.repaint();

	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( 0 );
		g.setColor( 0 );
		// Only the last colour set takes effect; it fills the whole screen before the keys and
		// grid are drawn.
		g.setColor( 0, 20, 80 );
		g.fillRect( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );

		paintFK( g );
		paintBody( g );
	}

	String numb = "20";

	int numberWidth = 0;

	Rectangle numberRect = null;

	/**
	 * Prekresli mriezku levelov s cislami a hviezdickami.
	 * @param g   Grafika objektu.
	 */
	private void paintBody( Graphics g ) {
		// A single sprite is repositioned and repainted for all 20 tiles.
		Sprite level = Resources.resSprs[Resources.SPR_TIME_BAR];

		// Gap between columns: the width left after both side margins and four tiles, divided by
		// 4. For example, (480 - 100 - 320) / 4 = 15; posunY does the same with five rows.
		int posunX = ( mainCanvas.getWidth() - rectBody.x * 2 - level.getWidth() * 4 ) / 4;
		int posunY = ( mainCanvas.getHeight() - rectBody.y * 2 - level.getHeight() * 5 ) / 4;

		// Both branches start at 0, so every pack numbers its tiles 1..20.
		switch ( selectedPack ) {
			case 0:
				levelNumber = 0;
				break;
			default:
				levelNumber = 0;
				break;
		}

		// Row-major order, so tile index = row*4 + column while every row is visible.
		for ( int y = 0; y < 5; y++ ) {
			// Zobrazenie riadkov
			for ( int x = 0; x < 4; x++ ) {
				// Zobrazenie stlpcov
				if ( rectBody.y + ( level.getHeight() + posunY ) * y < rectBody.height + rectBody.y
						- level.getHeight() / 4 ) {
					// A tile is moved only when its top is more than a quarter tile above the
					// body's bottom; otherwise the sprite keeps its last position.
					level.setPosition( rectBody.x + ( level.getWidth() + posunX ) * x, rectBody.y
							+ ( level.getHeight() + posunY ) * y );
				}
				if ( levelNumber < 20 ) {
					rectLevel[levelNumber] = new Rectangle( rectBody.x + ( level.getWidth() + posunX ) * x,
							rectBody.y + ( level.getHeight() + posunY ) * y, level.getWidth(), level.getHeight() );
				}
				// Rozdelenie na 2 frame-y (aktivnu a neaktivnu pozadu)
				if ( level.getX() == x * posunX + rectBody.x + counterX * level.getWidth() + this.x
						* level.getWidth()
						&& level.getY() == rectBody.y + counterY * level.getHeight() + this.y * level.getHeight() ) {
					if ( levelNumber <= count + 1 ) {
						level.setFrame( 0 );
					} else {
						level.setFrame( 1 );
					}
				} else {
					level.setFrame( 1 );
				}
				// With tiles 80 tall and a body 640 tall, rows 0..4 (tops at 0..320) all pass this
				// check.
				if ( rectBody.y + level.getHeight() * y - repeat * level.getHeight() < rectBody.y + rectBody.height
						&& rectBody.y + level.getHeight() * y - repeat * level.getHeight() >= rectBody.y ) {
					int s = 0;
					// s stays 0 when the level has no stars or the string does not parse.
					try {
						if ( levelStars[levelNumber] != null )
							s = Integer.parseInt( levelStars[levelNumber] );
					} catch ( Exception e ) {}
					levelNumber++;
					g.setColor( 0, 49, 49 );
					String num = "" + levelNumber;
					levelNum.prepareText( num, level.getWidth() );
					// Values 1 to 3 become that many asterisks; any other value gives an empty
					// string.
					switch ( s ) {
						case 1:
							levelStar.prepareText( "*", level.getWidth() + levelNum.getTextHeight() );
							break;
						case 2:
							levelStar.prepareText( "**", level.getWidth() + levelNum.getTextHeight() );
							break;
						case 3:
							levelStar.prepareText( "***", level.getWidth() + levelNum.getTextHeight() );
							break;
						default:
							levelStar.prepareText( "", level.getWidth() + levelNum.getTextHeight() );
							break;
					}
					// rectStar sa zobrazi IBA ak je level PRISTUPNY (aktivny)
					selectedLevel = new Rectangle( rectBody.x + ( level.getWidth() + posunX ) * x,
							level.getY() - levelNum.getTextHeight() / 2, level.getWidth(), level.getHeight() );
					rectStar = new Rectangle( rectBody.x + ( level.getWidth() + posunX ) * x, level.getY()
							- levelNum.getTextHeight() / 2, level.getWidth(), level.getHeight() );
					// These later rectangles are the ones used for drawing: the number covers the
					// tile, and the stars sit one text height lower, half a text height further
					// left.
					selectedLevel = new Rectangle( rectBody.x + ( level.getWidth() + posunX ) * x, level.getY(),
							level.getWidth(), level.getHeight() );
					rectStar = new Rectangle( rectBody.x + ( level.getWidth() + posunX ) * x
							- ( levelNum.getTextHeight() >> 1 ), level.getY() + levelNum.getTextHeight(), level
							.getWidth()
							+ levelNum.getTextHeight(), level.getHeight() );
					level.setFrame( 0 );
					// levelNumber is 1-based here, so the tile is open when its number is at most
					// count+1.
					if ( levelNumber <= count + 1 ) {
						// levelNumber never passes 20, so for packs 0 to 2 this condition is
						// always true.
						if ( levelNumber <= 20 && selectedPack == 0 || levelNumber <= 40 && selectedPack == 1
								|| levelNumber <= 60 && selectedPack == 2 ) {
							level.paint( g );
						}
						levelNum.drawText( g, selectedLevel, 0, 96 );
						levelStar.drawText( g, rectStar, 0, 66 );
					} else {
						// Locked tiles are drawn only inside the same band that the positioning
						// step uses.
						if ( rectBody.y + ( level.getHeight() + posunY ) * y < rectBody.height + rectBody.y
								- level.getHeight() / 4 ) {
							level.setFrame( 1 );
							level.paint( g );
							// Locked tiles get the image from resImgs[Resources.IMG_LOCK] centred on the tile,
							// with anchor 96 (HCENTER | VCENTER).
							g.drawImage( Resources.resImgs[Resources.IMG_LOCK], level.getX()
									+ ( level.getWidth() >> 1 ), level.getY() + ( level.getHeight() >> 1 ),
									96 );
						}
					}
				}
			}
		}

		check++;
	}

	private void prepareNumber( Rectangle rect, int width ) {
		numberRect = rect;
		numberWidth = width;
	}

	/**
	 * Prekresli funkcne klavesy v spodnej casti obrazovky.
	 * @param g   Grafika objektu.
	 */
	private void paintFK( Graphics g ) {
		// Paints two button backgrounds at the bottom right, the frame-1 one half off screen, then
		// the BACK label (frame 9) right-aligned and centred in the bottom band.
		Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
		funKey.setFrame( 1 );
		funKey.setPosition( mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight() );
		funKey.paint( g );

		funKey.setFrame( 0 );
		funKey.setPosition( mainCanvas.getWidth() - funKey.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight()
				- funKey.getHeight() );
		funKey.paint( g );

		// Zobrazenie tlacidla "BACK"
		fk.setFrame( 9 );
		fk.setPosition( mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), mainCanvas
				.getHeight()
				- funKey.getHeight() + funKey.getHeight() / 2 - fk.getHeight() / 2 );
		fk.paint( g );
	}

	@Override
	public void keyPressed( int keyCode ) {

	}

	@Override
	public void keyReleased( int keyCode ) {
		lastKeyCode = keyCode;

		// FK_LEFT_CODE is caught here, so the isFKLeftCode branch below only handles the other
		// codes it accepts.
		if ( keyCode == Keys.KEY_NUM1_CODE || keyCode == Keys.KEY_NUM3_CODE || keyCode == Keys.KEY_NUM9_CODE
				|| keyCode == Keys.KEY_NUM7_CODE || keyCode == Keys.FK_LEFT_CODE ) {
			// Tieto klavesy sa tu ignoruju
		} else if ( Keys.isFKLeftCode( keyCode ) ) {
			// Combines the pack and the position. With count 2 in pack 0, indexes 0..2 start; in
			// pack 1, even index 0 needs 20 finished levels.
			if ( selectdLevel + selectedPack * 20 <= count ) {
				Level.getBonusLevel( selectdLevel );
				gameMode = Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode, selectdLevel, true );
				mainCanvas.changeLastActiveScreen( sg );
				MainCanvas.soundManager.Stop();
				if ( MainCanvas.soundManager.IsSoundOn() )
					//play backgroundSound
					MainCanvas.soundManager.Play( Sounds.MUSIC_GAME, -1 );
			}

			if ( count == 2 && selectdLevel == 0 ) {
				Level.getBonusLevel( selectdLevel );
				gameMode = Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode, selectdLevel, true );
				mainCanvas.changeLastActiveScreen( sg );
				MainCanvas.soundManager.Stop();
				if ( MainCanvas.soundManager.IsSoundOn() )
					//play backgroundSound
					MainCanvas.soundManager.Play( Sounds.MUSIC_GAME, -1 );
			}
		} else if ( Keys.isFKRightCode( keyCode ) ) {
			// The right soft key returns to ScreenSelectPack.
			mainCanvas.changeLastActiveScreen( new ScreenSelectPack( mainCanvas, 6 ) );
		} else if ( Keys.isActionGeneratedByKey( Keys.ACTION_FIRE, keyCode ) ) {
			if ( selectdLevel + selectedPack * 20 <= count ) {
				Level.getBonusLevel( selectdLevel );
				gameMode = Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode, selectdLevel, true );
				mainCanvas.changeLastActiveScreen( sg );
				MainCanvas.soundManager.Stop();
				if ( MainCanvas.soundManager.IsSoundOn() )
					//play backgroundSound
					MainCanvas.soundManager.Play( Sounds.MUSIC_GAME, -1 );
			}

			if ( count == 2 && selectdLevel == 0 ) {
				Level.getBonusLevel( selectdLevel );
				gameMode = Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode, selectdLevel, true );
				mainCanvas.changeLastActiveScreen( sg );
				MainCanvas.soundManager.Stop();
				if ( MainCanvas.soundManager.IsSoundOn() )
					//play backgroundSound
					MainCanvas.soundManager.Play( Sounds.MUSIC_GAME, -1 );
			}
		} else if ( Keys.isActionGeneratedByKey( Keys.ACTION_LEFT, keyCode ) ) { // Move2Left
			// counterX stays in 0..3 and counterY in 0..4, and selectdLevel follows counterY*4 +
			// counterX. For example, (1,2)=9 moving right gives (2,2)=10.
			if ( counterX > 0 ) {
				counterX--;
				selectdLevel--;
			}
		} else if ( Keys.isActionGeneratedByKey( Keys.ACTION_RIGHT, keyCode ) ) { // Move2Right
			if ( counterX < 3 ) {
				counterX++;
				selectdLevel++;
			}
		} else if ( Keys.isActionGeneratedByKey( Keys.ACTION_UP, keyCode ) ) { // Move2Up
			if ( counterY > 0 ) {
				counterY--;
				selectdLevel -= 4;
			} else {/*Zmena packu smerom hore*/
				// Changing pack (0..2) moves the selector back to the top-left tile, index 0.
				if ( selectedPack > 0 ) {
					counterX = 0;
					counterY = 0;
					selectedPack--;
					selectdLevel = 0;
				}
			}
		} else if ( Keys.isActionGeneratedByKey( Keys.ACTION_DOWN, keyCode ) ) { // Move2Down
			if ( counterY < 4 ) {
				counterY++;
				selectdLevel += 4;
			} else { /*Zmena packu level smerom dolu*/
				if ( selectedPack < 2 ) {
					counterX = 0;
					counterY = 0;
					selectedPack++;
					selectdLevel = 0;
				}

			}

		}
		// Repaints after every key so the selector and pack change show at once.
		mainCanvas.repaint();
	}

	@Override
	public void pointerPressed( int x, int y ) {
		// Every rectangle is tested without stopping, so the last match decides selectedCompId;
		// the arrows are recorded but do nothing on press.
		for ( int i = 0; i < rectItems.length; i++ ) {
			if ( rectItems[i].contains( x, y ) ) {
				selectedCompId = i;
				switch ( selectedCompId ) {
					case COMP_ID_BACK: {
						if ( MainCanvas.soundManager.IsSoundOn() )
							//play backgroundSound
							MainCanvas.soundManager.Play( Sounds.MUSIC_TAP2, 1 );
						// Marks the right soft key as held in Keys, so that pointerReleased or
						// pointerDragged can complete or cancel it.
						Keys.keyPressed( Keys.FK_RIGHT_CODE );
						break;
					}
					case COMP_ID_ALLLEVELS: {
						if ( MainCanvas.soundManager.IsSoundOn() )
							//play backgroundSound
							MainCanvas.soundManager.Play( Sounds.MUSIC_TAP, 1 );
					}
				}

			}
		}
	}

	@Override
	public void pointerDragged( int x, int y ) {
		// Dragging out of the back area releases the held key, so the later release does not leave
		// the screen.
		if ( !rectItems[selectedCompId].contains( x, y ) ) {
			switch ( selectedCompId ) {
				case COMP_ID_BACK: {
					Keys.keyReleased( Keys.FK_RIGHT_CODE );
					break;
				}

			}
		}
	}

	@Override
	public void pointerReleased( int x, int y ) {
		switch ( selectedCompId ) {
			case COMP_ID_BACK: {
				// keyReleased(Keys.FK_RIGHT_CODE) runs before Keys.keyReleased, while the key still counts as
				// pressed, and only if the press was not cancelled.
				if ( Keys.isKeyPressed( Keys.FK_RIGHT_CODE ) ) {
					keyReleased( Keys.FK_RIGHT_CODE );
					Keys.keyReleased( Keys.FK_RIGHT_CODE );
				}
				break;
			}
			case COMP_ID_ALLLEVELS: {
				for ( int i = 0; i < rectLevel.length; i++ ) {
					// Uses the same test as the keys: tile i in the current pack opens when
					// selectedPack*20 + i <= count.
					if ( rectLevel[i].contains( x, y ) && selectedPack * 20 + i <= count ) {
						Level.getBonusLevel( i );
						System.out.println( "level: " + ( selectedPack * 20 + i ) );
						gameMode = Level.gameMode;
						ScreenGame sg = new ScreenGame( mainCanvas, gameMode, i, true );
						mainCanvas.changeLastActiveScreen( sg );
						MainCanvas.soundManager.Stop();
						if ( MainCanvas.soundManager.IsSoundOn() )
							//play backgroundSound
							MainCanvas.soundManager.Play( Sounds.MUSIC_GAME, -1 );
					}
				}

				// Znovu vykreslenie screenu po kliku a zmene
				mainCanvas.repaint();
				break;
			}
			default: {
				// Arrow components land here and pass code 5 through keyReleased's normal
				// dispatch.
				keyReleased( 5 );
			}

		}
	}

}
