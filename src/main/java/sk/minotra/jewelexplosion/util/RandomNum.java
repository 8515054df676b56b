/*
 * Integer math helpers built on one shared Random.
 */
package sk.minotra.jewelexplosion.util;

import java.util.Random;

public class RandomNum {

	final static Random randGenerator = new Random();

	/**
	 * Computes value * stretchVal / maxValue in fixed point. For example, 50, 100 and 200 give
	 * (3276800 / 25600) = 128, then 128 * 51200 >> 16 = 100.
	 */
	public final static int barValue(int value, int maxValue, int stretchVal) {
		// values are shifted to fixed point before dividing to keep precision
		return (int) (((((((long) value<<8)<<8) / (maxValue<<8)) * (stretchVal<<8)) >> 8) >> 8);
	}

	/**
	 * The % operator keeps the sign of nextInt(), so the result ranges from -(max - 1) to max - 1.
	 */
	public final static int getRandomInt(int max) {
		return ((randGenerator.nextInt() % max));
	}

	public final static int getRandomInt(int max, int min) {
		int rozptyl = max - min;

		int p = randGenerator.nextInt() % rozptyl;
		if (p > 0) {
			p += min;
		} else {
			p -= min;
		}

		return (p);
	}

	public final static int getRandomUInt(int max) {
		if (max == 1)
			return 0;

		return Math.abs(randGenerator.nextInt() % max);
	}

	public final static byte getRandomByte(int max) {
		return (byte) Math.abs(getRandomInt(max));
	}
}
