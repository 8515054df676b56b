/*
 * A single board jewel that keeps a colour, an optional bonus type, an animation state and a
 * sub-pixel displacement from its grid cell. Callers set a displacement and a velocity, then call
 * update() or updateFall() once per tick, which moves the jewel and steps both the resource
 * animation and the bonus animation. paint() then draws it through sprites shared from Resources.
 * The frame sequences are static, so every jewel uses the same ones. save() and load() store the
 * whole state as twelve ints.
 */
package sk.minotra.jewelexplosion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelexplosion.util.RandomNum;

public class Jewel
{
	public static final int RES_ROTATE = 0;
	public static final int RES_FADE = 1;
	public static final int RES_SPECTRUM = 2;
	public static final int RES_FALL = 3;
	public static final int RES_FADEFALL = 4;
	public static int BLOCKSIZE;

	public static final int BONUS_NONE = 0;
	public static final int BONUS_BOMB = 1;
	public static final int BONUS_SPECTRUM = 2;
	public static final int BONUS_ROW = 3;
	public static final int BONUS_COL = 4;
	public static final int BONUS_CROSS = 5;
	public static final int BONUS_FALL = 6;
	public static final int BONUS_ESCAPE = 7;

	/**
	 * Each entry maps an animation step to a sprite frame, and a repeated entry holds that frame
	 * for two ticks; a large-screen Jewel constructor replaces these with one tick per frame.
	 */
	private static int[] RESROTATEFRAMESEQUENCE = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 };
	private static int[] RESSPECTRUMFRAMESEQUENCE = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5 };
	private static int[] RESFALLFRAMESEQUENCE = { 0 };
	private static int[] RESFALLFFRAMESEQUENCE = { 0 };
	private static int[] RESCROSSFRAMESEQUENCE = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 };
private static int[] RESEXPLODEFRAMESEQUENCE = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 };
private static int[] RESESCAPEFFRAMESEQUENCE = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5,5,6,6,7, 7,8, 8, 9, 9, 10, 10, 11, 11 };
	public static final int UPDATEDURATION = 50;

	private int resource;						//enumerovany resource pre graficku reprezentaciu
	private int color;							//index farby gemu
	private int deltaX, deltaY;				//relativny posun voci zakladnej pozicii (v 1/256 pixela)
	private int velX, velY;						//relativna rychlost voci zakladnej/aktualnej rychlosti
	private int accX, accY;						//relativne zrychlenie voci zakladnej/aktualnej rychlosti
	private int repeats;							//pocet opakovani animacie (0 = none, -1 = loop, n > 0 = n-krat)
	private int resourceFrame;				//aktualny frame animacie z resourcu

	private int bonusType;
	private int bonusFrame;



	public static int MOVE_VELOCITY;
	public static int DSP_BNSBOMB;
	public static int DSP_BNSCROSS;

	/**
	 * The sequence swap writes static fields, so building any jewel on a matching screen changes
	 * the timing for all jewels.
	 */
	public Jewel() 
	{
		reset();
		if(MainCanvas.WIDTH>=1200||MainCanvas.HEIGHT==1776)
		{
			RESROTATEFRAMESEQUENCE = new int []{0,1,2,3,4,5};
			RESSPECTRUMFRAMESEQUENCE = new int []{0,1,2,3,4,5};
			RESFALLFRAMESEQUENCE = new int[1];
			RESFALLFFRAMESEQUENCE = new int[1];
			RESCROSSFRAMESEQUENCE = new int []{0,1,2,3,4,5};
			RESEXPLODEFRAMESEQUENCE = new int []{0,1,2,3,4,5};
			RESESCAPEFFRAMESEQUENCE = new int []{0,1,2,3,4,5,6,7,8,9,10,11};
		}
	}

	public void reset()
	{
		resource = RES_ROTATE;
		color = 0;
		deltaX = 0;
		deltaY = 0;
		velX = 0;
		velY = 0;
		accX = 0;
		accY = 0;
		repeats = 0;
		resourceFrame = 0;
		bonusType = BONUS_NONE;
		bonusFrame = 0;
	}

	public void update() {
		updatePosition();
		updateAnimation();
		updateBonus();
	}

	public void updateFall() {
		updatePositionFall();
		updateAnimation();
		updateBonus();
	}

	/**
	 * Unlike updatePosition there is no snap to the cell, so the jewel keeps moving while
	 * acceleration builds up. Only the leftward speed is capped, at -1280 (5 pixels per tick), and
	 * the cap takes effect from the next tick.
	 */
	private void updatePositionFall()
	{
		deltaX += velX;
		velX += accX;
		deltaY += velY;
		velY += accY;
		if (velX < -1280)
			velX = -1280;
	}

	/**
	 * Moves each axis only while its displacement is non-zero and stops the motion once it reaches
	 * or crosses zero. For example, deltaX=512 with velX=-300 goes to 212 and then to -88, which
	 * snaps to 0 and clears velX and accX. With a zero displacement, any velocity set is ignored.
	 */
	private void updatePosition()
	{
		if (deltaX > 0)
		{
			deltaX += velX;
			velX += accX;

			if (deltaX <= 0)
			{
				deltaX = 0;
				velX = 0;
				accX = 0;
			}
		}
		else
			if (deltaX < 0)
		{
			deltaX += velX;
			velX += accX;

			if (deltaX >= 0)
			{
				deltaX = 0;
				velX = 0;
				accX = 0;
			}
		}

		if (deltaY > 0)
		{
			deltaY += velY;
			velY += accY;

			if (deltaY <= 0)
			{
				deltaY = 0;
				velY = 0;
				accY = 0;
			}
		}
		else
			if (deltaY < 0)
		{
			deltaY += velY;
			velY += accY;

			if (deltaY >= 0)
			{
				deltaY = 0;
				velY = 0;
				accY = 0;
			}
		}
	}

	/**
	 * Only RES_ROTATE and RES_SPECTRUM have a frame count, so other resources stay on frame 0 and
	 * use up one repeat per tick. With the 10-step rotate sequence and repeats=2, frames run 0..9
	 * twice over 20 ticks and then stop at 0. A value of -1 is never decremented, so it loops.
	 */
	private void updateAnimation()
	{
		if (repeats != 0)
		{
			int framesCount = 0;

			if (resource == RES_ROTATE)
				framesCount = RESROTATEFRAMESEQUENCE.length - 1;
			else
				if (resource == RES_SPECTRUM)
					framesCount = RESSPECTRUMFRAMESEQUENCE.length - 1;

			if (resourceFrame < framesCount)
				resourceFrame += 1;
			else
			{
				if (repeats > 0)
					repeats--;

				resourceFrame = 0;
			}
		}
	}

	/**
	 * Bomb and cross bonuses cycle their overlay frames endlessly, escape stays on frame 0, and
	 * other bonus types leave bonusFrame unchanged.
	 */
	private void updateBonus()
	{
		if (bonusType == BONUS_CROSS)
		{
			if (bonusFrame < RESCROSSFRAMESEQUENCE.length - 1)
				bonusFrame += 1;
			else
				bonusFrame = 0;
		}
		else if (bonusType == BONUS_BOMB)
		{
			if (bonusFrame < RESEXPLODEFRAMESEQUENCE.length - 1)
				bonusFrame += 1;
			else
				bonusFrame = 0;
		}
		else if (bonusType == BONUS_ESCAPE)
		{
			bonusFrame = 0;
		}
	}

	/**
	 * Draws an optional background sprite and then a bonus overlay at the cell origin plus the
	 * displacement in whole pixels. The sprites are shared, so the frame and position are set
	 * again on every call before painting.
	 */
	public void paint(Graphics g, int startX, int startY, boolean inTension)
	{
		int colorFrame;
		int buffX = 0;
		int buffY = 0;
		int buff = 0;
		Sprite resFG;
		Sprite resBG;
		int bonType = bonusType;
		int resType = resource;
		int resFrm = resourceFrame;

		resBG = Resources.resSprs[Resources.SPR_GAM_DIAROTATE];


		colorFrame = color;

		// render resource
		if (resType == RES_ROTATE)
		{
			// Keeps the index within the current sequence, which may be shorter than the frame
			// value reached earlier.
			if(resFrm>=RESROTATEFRAMESEQUENCE.length)resFrm=0;
			buff = RESROTATEFRAMESEQUENCE[resFrm];
			// In tension, the rotating jewel is shifted by a random offset from RandomNum so that
			// it shakes.
			if (inTension)
			{
				buffX = RandomNum.getRandomInt(2);
				buffY = RandomNum.getRandomInt(2);
			}
		}
		else if (resType == RES_FADE)
		{
		}
		else if (resType == RES_SPECTRUM)
		{
			resBG = Resources.resSprs[Resources.SPR_GAM_BNSSPECTRUM];
			buff = RESSPECTRUMFRAMESEQUENCE[resFrm];
			colorFrame = 0;
		}
		else if (resType == RES_FALL)
		{
			resBG = Resources.resSprs[Resources.SPR_GAM_BNSESC];
			buff = 0;
			colorFrame=0;
		}
		else if (resType == RES_FADEFALL)
		{
			resBG = Resources.resSprs[Resources.SPR_GAM_BNSESC];
			buff = 0;	
			colorFrame=0;
			
		}
		// Each colour takes a block of six frames, so colour 2 at step 3 shows frame 2*6+3=15. The
		// frame is set only for jewels with no bonus.
		if (bonusType == BONUS_NONE)
			resBG.setFrame(colorFrame * 6 + buff);
		if (resBG != null)
			resBG.setPosition((deltaX >> 8) + startX + buffX, (deltaY >> 8) + startY + buffY);
		// Bomb and cross bonuses replace the background with their own larger overlay.
		if (bonType != BONUS_BOMB && bonType != BONUS_CROSS)
		{
			if (resBG != null)
				resBG.paint(g);
		}
		// render bonus
		if (bonType == BONUS_BOMB)
		{
			resFG = Resources.resSprs[Resources.SPR_GAM_BNSBOMB];
			
			resFG.setFrame(colorFrame * 6 + RESEXPLODEFRAMESEQUENCE[bonusFrame]);
			// The overlay is moved up and left by DSP_BNSBOMB so that it stays centred over the
			// cell.
			resFG.setPosition((deltaX >> 8) + startX - DSP_BNSBOMB, (deltaY >> 8) + startY - DSP_BNSBOMB);

			resFG.paint(g);
			
		}
		else
			if (bonType == BONUS_ESCAPE)
		{
			resFG = Resources.resSprs[Resources.SPR_GAM_BNSESC];
			
			resFG.setFrame(colorFrame);
			resFG.setPosition((deltaX >> 8) + startX , (deltaY >> 8) + startY );

			resFG.paint(g);
		}
		else
			if (bonType == BONUS_FALL)
		{
			resFG = Resources.resSprs[Resources.SPR_GAM_BNSESC];

			resFG.setFrame(7);
			resFG.setPosition((deltaX >> 8) + startX, (deltaY >> 8) + startY);

			resFG.paint(g);
		}
		
			else if (bonType == BONUS_CROSS)
		{
			resFG = Resources.resSprs[Resources.SPR_GAM_BNSCROSS];
			resFG.setFrame(colorFrame * 6 + RESCROSSFRAMESEQUENCE[bonusFrame]);
			
			resFG.setPosition((deltaX >> 8) + startX - DSP_BNSCROSS, (deltaY >> 8) + startY - DSP_BNSCROSS);

			resFG.paint(g);
		}
		else
			if (bonType == BONUS_SPECTRUM)
		{
			resFG = Resources.resSprs[Resources.SPR_GAM_BNSSPECTRUM];
			resFG.setFrame(RESSPECTRUMFRAMESEQUENCE[resFrm]);
			resFG.setPosition((deltaX >> 8) + startX - DSP_BNSCROSS, (deltaY >> 8) + startY - DSP_BNSCROSS);

			resFG.paint(g);
		}

	}

	public int getResource()
	{
		return this.resource;
	}

	public int getColor()
	{
		return color;
	}

	public int getDeltaX()
	{
		return deltaX >> 8;
	}

	public int getDeltaY()
	{
		return deltaY >> 8;
	}

	public int getVelX()
	{
		return velX;
	}

	public int getVelY()
	{
		return velY;
	}

	public int getAccY()
	{
		return accY;
	}

	public int getAccX()
	{
		return accX;
	}

	public int getAnimationRepeats()
	{
		return repeats;
	}

	public int getAnimationFrame()
	{
		return resourceFrame;
	}

	public void setResource(int reside)
	{
		this.resource = reside;
	}

	public void setColor(int col)
	{
		color = col;
	}

	public void setVelX(int vel)
	{
		velX = vel;
	}

	public void setVelY(int vel)
	{
		velY = vel;
	}

	public void setAccY(int acc)
	{
		accY = acc;
	}

	public void setAccX(int acc)
	{
		accX = acc;
	}

	/**
	 * The argument is in pixels and is stored in 1/256 pixel units, so -40 becomes -10240.
	 */
	public void setDeltaX(int disp)
	{
		deltaX = disp << 8;
		if(MainCanvas.WIDTH>=1200||MainCanvas.HEIGHT==1776)
		{
			
			deltaX = disp << 8;
		}
	}

	public void setDeltaY(int disp)
	{
		deltaY = disp << 8;
		if(MainCanvas.WIDTH>=1200||MainCanvas.HEIGHT==1776)
		{
			
			deltaY = disp << 8;
		}
	}

	/**
	 * Only the displacement counts, so a jewel resting in its cell with a velocity still set is
	 * reported as not moving.
	 */
	public boolean isMoving()
	{
		return (deltaX != 0 || deltaY != 0);
	}

	public void startAnimation(int repeat)
	{
		repeats = repeat;
		resourceFrame = 0;
	}

	public void stopAnimation()
	{
		repeats = 0;
		resourceFrame = 0;
	}

	/**
	 * Choosing a bonus always resets the resource to rotate; spectrum and fall switch to their own
	 * resource with a looping animation.
	 */
	public void setBonus(int t)
	{
		bonusType = t;
		bonusFrame = 0;
		resource=RES_ROTATE;
		if (bonusType == BONUS_SPECTRUM)
		{
			resource=RES_SPECTRUM;
			startAnimation( -1);
		}
		else
			if (bonusType == BONUS_FALL)
		{
			resource=RES_FALL;
			startAnimation(-1);
		}
	}

	public int getBonus()
	{
		return bonusType;
	}
	/**
	 * Spectrum and fall jewels are the only ones reported as not bound to a colour.
	 */
	public boolean isColorDepended()
	{
		return (bonusType != BONUS_SPECTRUM&&bonusType!=BONUS_FALL);
	}
/**
 * Gives the checkerboard parity of a cell on an 8x8 board, returning 0 when i+j is even and 1 when
 * it is odd, so (0,1) gives 1. Coordinates outside 0..7 fall through to 0, and the jewel's own
 * state is not used.
 */
public int getTileColor(int i,int j)
	{
		for(int q=0;q<8;q++)
			for(int w=0;w<8;w++)
				if((q+w)%2==0)
					{
						if(q==i&&w==j)
						return 0;
					}
					else if(q==i&&w==j)return 1;
		return 0;
	}
	/**
	 * Reads fields in exactly the order that save() writes them. The deltas are raw 1/256 pixel
	 * values, not passed through setDeltaX, so any change to the field order must be made in both
	 * methods.
	 */
	public void load(DataInputStream dataInputStream) throws IOException {
		resource = dataInputStream.readInt();
		resourceFrame = dataInputStream.readInt();
		repeats = dataInputStream.readInt();
		color = dataInputStream.readInt();
		deltaX = dataInputStream.readInt();
		deltaY = dataInputStream.readInt();
		velX = dataInputStream.readInt();
		velY = dataInputStream.readInt();
		accX = dataInputStream.readInt();
		accY = dataInputStream.readInt();
		bonusType = dataInputStream.readInt();
		bonusFrame = dataInputStream.readInt();
	}

	public void save(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(resource);
		dataOutputStream.writeInt(resourceFrame);
		dataOutputStream.writeInt(repeats);
		dataOutputStream.writeInt(color);
		dataOutputStream.writeInt(deltaX);
		dataOutputStream.writeInt(deltaY);
		dataOutputStream.writeInt(velX);
		dataOutputStream.writeInt(velY);
		dataOutputStream.writeInt(accX);
		dataOutputStream.writeInt(accY);
		dataOutputStream.writeInt(bonusType);
		dataOutputStream.writeInt(bonusFrame);
	}
}
