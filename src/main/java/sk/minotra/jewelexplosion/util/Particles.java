/*
 * Keeps a fixed pool of up to 320 particles in parallel static arrays shared by all callers, where
 * a slot is free when its partX entry equals ArrayInt.INT_NULL. createParticle fills the
 * highest-indexed free slot and returns its index, or -1 when the pool is full. update advances
 * every live particle by one step, and paint draws only the particles of one class, either as a
 * sprite frame or as a filled colored square.
 */
package sk.minotra.jewelexplosion.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.MainCanvas;

/**
 * Systém Particles
 */
public class Particles {
	// Konštanty
	static final int MAX_PARTICLES = 320;

	// Premenné - pozícia, rýchlosť, zrýchlenie, farba, veľkosť, doba života
	private static int[] partX = new int[MAX_PARTICLES];
	/**
	 * Positions are stored in 8.8 fixed point, so X << 8 on create and >> 8 when painting.
	 */
	private static int[] partY = new int[MAX_PARTICLES];
	private static int[] partVelX = new int[MAX_PARTICLES];
	private static int[] partVelY = new int[MAX_PARTICLES];
	private static int[] partAccX = new int[MAX_PARTICLES];
	private static int[] partAccY = new int[MAX_PARTICLES];
	private static int[] partCol = new int[MAX_PARTICLES];
	private static int[] partSize = new int[MAX_PARTICLES];
	private static int[] partLife = new int[MAX_PARTICLES];
	private static Sprite[] partSprite = new Sprite[MAX_PARTICLES];
	private static int[] partFrame = new int[MAX_PARTICLES];
	private static int[] partClass = new int[MAX_PARTICLES];

	/**
	 * Zruší všetky perticly
	 */
	public static void resetParticles() {
		// Only partX and partSprite are cleared because partX alone marks a slot as free, and
		// every other array is rewritten when a slot is reused.
		ArrayInt.resetArray(partX);
		ArrayObject.resetObjectsArray(partSprite);
		System.gc();
	}

	/**
	 * Vytvorí partikel
	 */
	public static int createParticle(int X, int Y, int VelX, int VelY, int AccX,
	        int AccY, int Size, int Col, int Life, int Class) {
		for (int i = partX.length - 1; i >= 0; --i) {
			if (partX[i] == ArrayInt.INT_NULL) {
				partSprite[i] = null;
				partFrame[i] = 0;
				partX[i] = X << 8;
				partY[i] = Y << 8;
				// Velocity and acceleration are given in 1/8 pixel units at a screen width of 240
				// and are scaled to the real width. For example, WIDTH 480 and VelX 4 give 480 *
				// 128 / 240 = 256, which is 1 pixel per update.
				partVelX[i] = (MainCanvas.WIDTH * (VelX<<5)) / 240;
				partVelY[i] = (MainCanvas.WIDTH * (VelY<<5)) / 240;
				partAccX[i] = (MainCanvas.WIDTH * (AccX<<5)) / 240;
				partAccY[i] = (MainCanvas.WIDTH * (AccY<<5)) / 240;
				partSize[i] = Size;
				partCol[i] = Col;
				partLife[i] = Life;
				partClass[i] = Class;
				return i;
			}
		}

		// Nemožno vytvoriť systém
		return -1;
	}

	/**
	 * Vytvorí partikel
	 */
	public static int createParticle(int X, int Y, int VelX, int VelY, int AccX,
	        int AccY, Sprite Source, int Frame, int Life, int Class) {
		for (int i = partX.length - 1; i >= 0; --i) {
			if (partX[i] == ArrayInt.INT_NULL) {
				partSprite[i] = Source;
				partFrame[i] = Frame;
				partX[i] = X << 8;
				partY[i] = Y << 8;
				// Screens 1200 or more pixels wide use a divisor of 45 instead of 240, which makes
				// sprite particles move proportionally faster than colored ones.
				int acc = 240;
				if(MainCanvas.WIDTH >= 1200 )
				  acc = 45;
				partVelX[i] = (MainCanvas.WIDTH * (VelX<<5)) / acc;
				partVelY[i] = (MainCanvas.WIDTH * (VelY<<5)) / acc;
				partAccX[i] = (MainCanvas.WIDTH * (AccX<<5)) / acc;
				partAccY[i] = (MainCanvas.WIDTH * (AccY<<5)) / acc;
				
				partVelX[i] = (MainCanvas.WIDTH * (VelX<<5)) / acc;
				partVelY[i] = (MainCanvas.WIDTH * (VelY<<5)) / acc;
				partAccX[i] = (MainCanvas.WIDTH * (AccX<<5)) / acc;
				partAccY[i] = (MainCanvas.WIDTH * (AccY<<5)) / acc;
				
				// Size and color stay 0 because paint uses the sprite whenever one is set.
				partSize[i] = 0;
				partCol[i] = 0;
				partLife[i] = Life;
				partClass[i] = Class;
				return i;
			}
		}

		// Nemožno vytvoriť systém
		return -1;
	}

	/**
	 * Zmení pozíciu partiklov -> pohyb
	 */
	public static void update() {
		for (int i = partX.length - 1; i >= 0; --i) {
			if (partX[i] != ArrayInt.INT_NULL) {
				// A particle moves Life times and is freed on the following update, so it stays
				// visible for Life + 1 frames.
				if (partLife[i] > 0) {
					partLife[i]--;
					partX[i] += partVelX[i];
					partY[i] += partVelY[i];
					partVelX[i] += partAccX[i];
					partVelY[i] += partAccY[i];
				} else {
					partX[i] = ArrayInt.INT_NULL;
				}
			}
		}
	}

	/**
	 * Maľuje perticle na obrazovku
	 */
	public static void paint(Graphics g, int Class) {
		for (int i = partX.length - 1; i >= 0; --i) {
			if (partX[i] != ArrayInt.INT_NULL && partClass[i] == Class) {
				// Sprites are centered on the particle point; colored squares are centered using
				// half of the size.
				int px = partX[i] >> 8;
				int py = partY[i] >> 8;
				if (partSprite[i] != null) {
					partSprite[i].setPosition(px - partSprite[i].getWidth() / 2,
					        py - partSprite[i].getHeight() / 2);
					partSprite[i].setFrame(partFrame[i]);
					partSprite[i].paint(g);
				} else {
					int tmp = partSize[i] / 2;
					g.setColor(partCol[i]);
					g.fillRect(px - tmp, py - tmp, partSize[i], partSize[i]);
				}
			}
		}
	}

	/**
	 * Vráti počet aktíwnych Partikle
	 */
	public static int activeParticles() {
		return ArrayInt.getNonNullValuesCount(partX);
	}
}
