/*
 * Plays a short flame animation on each cell of the 64-cell board. setFlame starts a cell, update
 * moves every active cell on one step and then ends it, and getFrame maps that step to an image
 * frame, or -1 when the cell is idle.
 */
package sk.minotra.jewelexplosion;

public class Flame {

	private static int flames[] = new int[64];

	private static int RESFLAMEFRAMESEQUENCE[] = 
	{0, 0, 
	1, 1,
	2, 2,
	3, 3,
	4, 4,
	5, 5,
	6, 6,
	7};
	
	public Flame() {
		if(MainCanvas.WIDTH >= 1200)
		{

		RESFLAMEFRAMESEQUENCE = new int[]  
		{0, 
		1,
		2,
		3,
		4,
		5,
		6,
		7};
		}
	}
	
	public static void reset()
	{
		for(int i = 0; i < 64; i++)
			flames[i]= -1;
	}
	
	public static void update()
	{
		for(int i = 0; i < 64; i++)
		{
			if(flames[i] >= 0)
			{
				if(flames[i] < RESFLAMEFRAMESEQUENCE.length-1)
					flames[i]++;
				else
					flames[i] = -1;
			}			
		}
		
	}

	public static void setFlame( int id ) {
		flames[id] = 0 ;
	}

	public static int getFrame( int id ) {
		return  ( flames[id] < 0 )? -1 : RESFLAMEFRAMESEQUENCE[flames[id]];
	}	
}
