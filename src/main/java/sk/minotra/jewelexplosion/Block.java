/*
 * Holds an 8x8 board as 64 ints in row-major order (index = row*8 + column), where 0 is an empty
 * cell and a positive value is a jewel that loses one point on each destroy. createBlockShape
 * fills the board for a level by stamping shapes, and later stamps overwrite earlier cells. Stamps
 * write only their own cells, so reset must clear the board before a new layout. count reports how
 * many cells remain occupied, and destroy reports a hit or a miss through Game.blockChecker.
 */
package sk.minotra.jewelexplosion;

import sk.minotra.jewelexplosion.util.RandomNum;

public class Block {
	/**
	 * Static and shared by every caller; index 9 is row 1, column 1.
	 */
	public static int blocks[] = new int[64];

	public static void reset()
	{
		for(int i = 0; i < 64; i++)
			blocks[i] = 0;
	}
	
	/**
	 * A cell valued 3 needs three calls to reach 0. Hitting an empty cell leaves it at 0 and sets
	 * Game.blockChecker to false, so callers can tell a miss from a hit.
	 */
	public static void destroy(int target)
	{
		if(blocks[target] > 0)
		{
			blocks[target]--;
			Game.blockChecker = true;
		}
		else
		Game.blockChecker = false;		
	}
	
	/**
	 * Counts occupied cells, not remaining hits: a board with a single cell at 3 returns 1.
	 */
	public static int count()
	{
		int counter = 0;
		for(int i = 0; i < 64; i++)
			if(blocks[i] > 0)
				counter++;
		return counter;
	}
	
	public static int getValue(int target)
	{
		return blocks[target];
	}
	
	public static void setValue(int target, int color)
	{
		blocks[target] = color;
	}
	
	/**
	 * Later calls in a case overwrite cells set by earlier ones. On level 7 the 6x6 fill of value
	 * 1 is stamped first, then the 4x4 ring of value 2 replaces part of it. Levels outside 1 to
	 * 21, including 0 and negatives, get a random layout.
	 */
	public static void createBlockShape(int level)
	{
		switch(level)
		{
		case 1: createBlockFillSquare(1,2); break;
		case 2: createBlockFillSquare(1,2); createBlockFourCorners(1,3); break;
		case 3: createBlockCircle(2,1); createBlockFourCorners(1,3); break;
		case 4: createBlockHline(1,1); createBlockSquare(2,1); break;
		case 5: createBlockFillSquare(1,3); break;
		case 6: createBlockVline(1,1); createBlockHline(1,1); createBlockCircle(2,2); createBlockFourCorners(2,2); break;
		case 7: createBlockFillSquare(1,3); createBlockSquare(2,2); break;
		case 8: createBlockCircle(1,2); createBlockFourCorners(2,2); createBlockSquare(3,1); break;
		case 9: createBlockVline(1,2); createBlockHline(1,2); createBlockFourCorners(2,2); break;
		case 10: createBlockSquare(3,1); createBlockFourCorners(1,2); createBlockFourCorners(1,3); createBlockFourCorners(1,4); break;
		case 11: createBlockSquare(3,1); createBlockFourCorners(3,2); createBlockSquare(2,3); break;
		case 12: createBlockCircle(3,1); createBlockFourCorners(2,2); break;
		case 13: createBlockSquare(3,1); createBlockSquare(2,2); createBlockSquare(1,3); break;
		case 14: createBlockFillSquare(3,2); break;
		case 15: createBlockVline(2,1); break;
		case 16: createBlockFillSquare(3,4); break;
		case 17: createBlockFillSquare(2,4); break;
		case 18: createBlockSquare(2,3); createBlockFourCorners(2,4); break;
		case 19: createBlockFillSquare(1,4); break;
		case 20: createBlockCircle(1,2); break;
		case 21: createBlockVline(1,2); createBlockHline(1,2); break;
		default: createDefaultBlock(); break;
		}
	}

	/**
	 * Stacks random shapes, so a cell shared by two shapes keeps the value of the one stamped
	 * last.
	 */
	private static void createDefaultBlock() 
	{
		int selected = RandomNum.getRandomUInt(5);
		
		if(selected < 2) 
		{ 
			createRandomShape();
		} 
		
		if(selected < 4) 
		{ 
			createRandomShape();
			createRandomShape();			
		} 
		else 
		{ 
			createRandomShape();
			createRandomShape();
			createRandomShape();
		}
	}

	/**
	 * The circle draws its variant from getRandomUInt(2)+1 because createBlockCircle has branches
	 * only for variants 1 and 2, while the other shapes take variants 1 to 4. A variant with no
	 * branch leaves the board unchanged.
	 */
	private static void createRandomShape() {
		int id;
		int color = RandomNum.getRandomUInt(3) + 1;
		int type = RandomNum.getRandomUInt(6);
		
		if( type == 0)
		{
			id = RandomNum.getRandomUInt(2) + 1;
			createBlockCircle(color, id);
		}
		else
		{
			id = RandomNum.getRandomUInt(4) + 1;
			if( type == 1 ) 
			{
				createBlockHline(color, id);
			}
			else if( type == 2 )
			{
				createBlockVline(color, id);
			}
			else if( type == 3 )
			{
				createBlockSquare(color, id);
			}
			else if( type == 4 )
			{
				createBlockFillSquare(color, id);
			}
			else if( type == 5 )
			{
				createBlockFourCorners(color, id);
			}
		}
	}
	
	/**
	 * Variant 1 is a rounded ring around the centre, from row 2 (indices 19, 20) to row 5 (43,
	 * 44). Variant 2 is a wider rounded ring that touches all four board edges.
	 */
	private static void createBlockCircle(int color, int type)
	{
		if(type == 1)
		{
			blocks[19] = color;
			blocks[20] = color;
			blocks[26] = color;
			blocks[29] = color;
			blocks[34] = color;
			blocks[37] = color;
			blocks[43] = color;
			blocks[44] = color;
		}
		else if(type == 2)
		{
			blocks[3] = color;
			blocks[4] = color;
			blocks[9] = color;
			blocks[10] = color;
			blocks[13] = color;
			blocks[14] = color;
			blocks[17] = color;
			blocks[22] = color;
			blocks[24] = color;
			blocks[31] = color;
			blocks[32] = color;
			blocks[39] = color;
			blocks[41] = color;
			blocks[46] = color;
			blocks[49] = color;
			blocks[50] = color;
			blocks[53] = color;
			blocks[54] = color;
			blocks[59] = color;
			blocks[60] = color;
		}
	}
	
	/**
	 * Variant n colours rows 4-n and 3+n. Variant 1 is the middle rows 3 and 4 (indices 24 to 39),
	 * and variant 4 is the top and bottom rows.
	 */
	private static void createBlockHline(int color, int type) {
		if( type == 1)
		{
			for(int i = 24; i < 40; i++)
				blocks[i] = color;				
		}
		else if (type == 2)
		{
			for(int i = 16; i < 24; i++)
				blocks[i] = color;
			for(int i = 40; i < 48; i++)
				blocks[i] = color;
		}
		else if (type == 3)
		{
			for(int i = 8; i < 16; i++)
				blocks[i] = color;
			for(int i = 48; i < 56; i++)
				blocks[i] = color;
		}
		else if (type == 4)
		{
			for(int i = 0; i < 8; i++)
				blocks[i] = color;
			for(int i = 56; i < 64; i++)
				blocks[i] = color;
		}			
	}
	
	/**
	 * Variant n colours columns 4-n and 3+n, stepping by 8 through all eight rows. Each loop bound
	 * stops just past row 7, e.g. 3 + 7*8 = 59 < 60.
	 */
	private static void createBlockVline(int color, int type) {
		if( type == 1)
		{
			for(int i = 3; i < 60; i+=8)
				blocks[i] = color;
			for(int i = 4; i < 61; i+=8)
				blocks[i] = color;
		}
		else if (type == 2)
		{
			for(int i = 2; i < 59; i+=8)
				blocks[i] = color;
			for(int i = 5; i < 62; i+=8)
				blocks[i] = color;
		}
		else if (type == 3)
		{
			for(int i = 1; i < 58; i+=8)
				blocks[i] = color;
			for(int i = 6; i < 63; i+=8)
				blocks[i] = color;
		}
		else if (type == 4)
		{
			for(int i = 0; i < 57; i+=8)
				blocks[i] = color;
			for(int i = 7; i < 64; i+=8)
				blocks[i] = color;
		}					
	}
	
	/**
	 * Variant n fills a centred 2n by 2n block. Variant 2 starts at index 18 (row 2, column 2) and
	 * writes four cells in each of rows 2 to 5; variant 4 fills the whole board.
	 */
	private static void createBlockFillSquare(int color, int type) {
		if( type == 1)
		{
			blocks[27] = color;
			blocks[28] = color;
			blocks[35] = color;
			blocks[36] = color;			
		}
		else if (type == 2)
		{
			for(int i = 18; i < 50; i+=8)
			{
				for(int j = 0; j < 4; j++)
				{
					blocks[i+j] = color;
				}
			}			
		}
		else if (type == 3)
		{
			for(int i = 9; i < 57; i+=8)
			{
				for(int j = 0; j < 6; j++)
				{
					blocks[i+j] = color;
				}
			}			
		}
		else if (type == 4)
		{
			for(int i = 0; i < 64; i+=8)
			{
				for(int j = 0; j < 8; j++)
				{
					blocks[i+j] = color;
				}
			}
		}			
	}	
	
	/**
	 * Marks the corners of the centred square of matching size. Variant 1 writes the same central
	 * 2x2 as the other stamps, and variant 2 marks 18, 21, 42 and 45.
	 */
	private static void createBlockFourCorners(int color, int type) {
		if( type == 1)
		{
			blocks[27] = color;
			blocks[28] = color;
			blocks[35] = color;
			blocks[36] = color;			
		}
		else if (type == 2)
		{
			blocks[18] = color;  
			blocks[21] = color;

			blocks[42] = color;  
			blocks[45] = color;					
		}
		else if (type == 3)
		{
			blocks[9] = color;  
			blocks[14] = color; 

			blocks[49] = color;  
			blocks[54] = color;			
		}
		else if (type == 4)
		{
			blocks[0] = color;  
			blocks[7] = color; 

			blocks[56] = color;  
			blocks[63] = color;
		}			
	}

	/**
	 * Draws the outline of the centred 2n by 2n square. Variant 3 writes rows 1 and 6 across
	 * columns 1 to 6, then columns 1 and 6 for rows 2 to 5 (indices 17 to 41 in steps of 8, and 22
	 * to 46).
	 */
	private static void createBlockSquare(int color, int type) {
		if( type == 1)
		{
			blocks[27] = color;
			blocks[28] = color;
			blocks[35] = color;
			blocks[36] = color;			
		}
		else if (type == 2)
		{
			for(int i = 18; i < 22; i++)
				blocks[i] = color;
			blocks[26] = color;
			blocks[29] = color;

			blocks[34] = color;
			blocks[37] = color;
			
			for(int i = 42; i < 46; i++)
				blocks[i] = color;				
		}
		else if (type == 3)
		{
			for(int i = 9; i < 15; i++)
				blocks[i] = color;
			for(int i = 49; i < 55; i++)
				blocks[i] = color;
			for(int i = 17; i < 49; i+=8)
				blocks[i] = color;
			for(int i = 22; i < 54; i+=8)
				blocks[i] = color;
			
		}
		else if (type == 4)
		{
			for(int i = 0; i < 8; i++)
				blocks[i] = color;
			for(int i = 56; i < 64; i++)
				blocks[i] = color;
			for(int i = 8; i < 56; i+=8)
				blocks[i] = color;
			for(int i = 15; i < 63; i+=8)
				blocks[i] = color;				
		}			
	}		
	
	
}
