/*
 * Holds the settings of the current level in static fields, filled in by one of two numbered
 * lookups: getLevel for the main levels 0 to 59 and getBonusLevel for the bonus levels 0 to 19.
 * Each lookup first calls reset, then its switch assigns only the fields that level needs, and
 * finally copies type into gameMode. Every field is static and public, so all code reads one
 * shared current level. Each lookup overwrites whatever the previous call left.
 */
package sk.minotra.jewelexplosion;

public class Level {
	/**
	 * Codes 0 to 8 are assigned to type by the switches below; levels choose one by comparing type
	 * against these values.
	 */
	public static int TYPE_MOVES = 0;
	public static int TYPE_TIME_ATTACK = 1;
	public static int TYPE_ESCAPE = 2;
	public static int TYPE_DOWNFALL = 3;
	public static int TYPE_MIXED_TIME_AND_BLOCKS = 4;
	public static int TYPE_BLOCKER = 5;
	public static int TYPE_MIXED_TIME_AND_ESCAPE = 6;
	public static int TYPE_MIXED_TIME_AND_MOVES = 7;
	public static int TYPE_MIXED_BLOCKS_ESCAPE = 8;
	/**
	 * Is 60 in every timed case (time attack and the two mixed-time types) and stays 0 from reset
	 * in all others.
	 */
	public static long time = 0;
	/**
	 * Is 0 for most timed levels, either set explicitly or left from reset. Cases such as getLevel
	 * 39 and getBonusLevel 4 set both time and moves.
	 */
	public static int moves = 0;
	/**
	 * minScore, midleScore and highScore are three score thresholds. In every case of both
	 * switches they rise strictly, for example 1500, 2500 and 3500 for main level 0.
	 */
	public static int minScore = 0;
	public static int midleScore = 0;
	public static int highScore = 0;
	/**
	 * Holds one of the TYPE_ codes. It is the value both lookups end by copying into gameMode.
	 */
	public static int type = 0;
	/**
	 * Is not assigned by either switch, so after either lookup it is always the 0 written by
	 * reset.
	 */
	public static int type2 = 0;
	/**
	 * Ranges from 4 to 7 across the cases of both switches.
	 */
	public static int colors = 0;
	/**
	 * Always equals type once either lookup returns, because both end with gameMode = type.
	 */
	public static int gameMode = 0;
	/**
	 * Is only zeroed here. getLevel and getBonusLevel take a parameter of the same name, so their
	 * switches read the argument instead of this field.
	 */
	public static int level = 0;
	/**
	 * Is set only in blocker and mixed-time-and-blocks cases. It takes a distinct value in each: 1
	 * to 15 in getLevel and 16 to 21 in getBonusLevel.
	 */
	public static int level2 = 0;
	/**
	 * Stays true after every lookup except getLevel(59), the only case that assigns false.
	 */
	public static boolean lock = true;
	/**
	 * Is set true only by getLevel cases 0, 2, 4, 12 and 22; getBonusLevel never sets it.
	 */
	public static boolean tutorial = false;
	/**
	 * Is nonzero only in downfall-type cases, for example 5 for main level 12.
	 */
	public static int diamondsCount = 0;
	/**
	 * Is nonzero in escape-type cases and also in main level 15, whose type is TYPE_MOVES.
	 */
	public static int escapedJewels = 0;

	/**
	 * Resets Level.java to default parametrs
	 */
	private static void reset() {
		// Restores every field to its starting value so that nothing leaks from the previous
		// level. For example, after getLevel(4) leaves time at 60, getLevel(5) never assigns time,
		// so only this reset brings it back to 0.
		time = 0;
		moves = 0;
		minScore = 0;
		midleScore = 0;
		highScore = 0;
		type = 0;
		type2 = 0;
		colors = 0;
		gameMode = 0;
		level = 0;
		level2 = 0;
		lock = true;
		diamondsCount = 0;
		escapedJewels = 0;
		// Also clears a counter kept in MainCanvas, so each new level starts that count from zero
		// as well.
		MainCanvas.moveCounter = 0;
		tutorial = false;
	}

	/**
	 * Loads main level `level` into the static fields. The switch picks one fixed set of values
	 * per case, and only the fields named in a case change from their reset values.
	 */
	public static void getLevel(int level) {
		// Must run before the switch. The cases assign only the fields they use and rely on this
		// call for the rest.
		reset();
		switch (level) {
		// The first main level is one of the five that turn tutorial on.
		case 0:
			colors = 4;
			minScore = 1500;
			midleScore = 2500;
			highScore = 3500;
			moves = 15;
			// A chained assignment: TYPE_MOVES is stored in type, then the same value in gameMode.
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = true;
			colors = 4;
			break;
		case 1:
			colors = 5;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			moves = 20;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;
		case 2:
			colors = 5;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			moves = 15;
			// level2 is set together with TYPE_BLOCKER. Every blocker case in both switches
			// assigns its own level2 value.
			gameMode = type = TYPE_BLOCKER;
			level2 = 1;
			lock = true;
			tutorial = true;
			break;
		case 3:
			colors = 6;
			minScore = 750;
			midleScore = 1250;
			highScore = 1750;
			moves = 20;
			gameMode = type = TYPE_BLOCKER;
			level2 = 2;
			lock = true;
			tutorial = false;
			break;
		case 4:
			// A time attack level sets moves to 0 and time to 60, so it uses the timer and no move
			// budget.
			colors = 4;
			moves = 0;
			time = 60;
			minScore = 2500;
			midleScore = 3000;
			highScore = 3500;
			gameMode = type = TYPE_TIME_ATTACK;
			lock = true;
			tutorial = true;
			break;
		case 5:
			colors = 5;
			moves = 25;
			minScore = 1250;
			midleScore = 2000;
			highScore = 2750;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;
		case 6:
			colors = 6;
			moves = 15;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;

		case 7:
			colors = 5;
			moves = 15;
			minScore = 750;
			midleScore = 1250;
			highScore = 1750;
			gameMode = type = TYPE_BLOCKER;
			lock = true;
			level2 = 3;
			tutorial = false;
			break;
		case 8:
			colors = 6;
			moves = 20;
			minScore = 750;
			midleScore = 1250;
			highScore = 1750;
			gameMode = type = TYPE_BLOCKER;
			level2 = 4;
			lock = true;
			tutorial = false;
			break;
		case 9:
			colors = 5;
			moves = 0;
			time = 60;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			// Mixes time with blocks: time is 60, moves is 0, and level2 is set as in the blocker
			// cases.
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 5;
			lock = true;
			tutorial = false;
			break;
		case 10:
			colors = 4;
			gameMode = type = TYPE_MOVES;
			moves = 20;
			minScore = 2500;
			midleScore = 4500;
			highScore = 6500;
			lock = true;
			tutorial = false;
			break;
		case 11:
			colors = 5;
			gameMode = type = TYPE_MOVES;
			moves = 30;
			minScore = 2000;
			midleScore = 3000;
			highScore = 4000;
			lock = true;
			tutorial = false;
			break;

		case 12:
			colors = 4;
			// Downfall levels pair a diamondsCount with a move budget, here 5 with 20 moves.
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 5;
			moves = 20;
			minScore = 4000;
			midleScore = 5000;
			highScore = 6000;
			lock = true;
			tutorial = true;
			break;
		case 13:
			colors = 4;
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 10;
			moves = 25;
			minScore = 5000;
			midleScore = 6500;
			highScore = 8000;
			lock = true;
			tutorial = false;
			break;
		case 14:
			colors = 5;
			moves = 0;
			time = 60;
			minScore = 1000;
			midleScore = 1750;
			highScore = 2500;
			// Assigns only type. gameMode still ends as TYPE_TIME_ATTACK through the copy after
			// the switch.
			type = TYPE_TIME_ATTACK;
			lock = true;
			tutorial = false;
			break;
		case 15:
			colors = 6;
			gameMode = type = TYPE_MOVES;
			moves = 20;
			// escapedJewels is set here although the type is TYPE_MOVES, unlike the escape-type
			// cases.
			escapedJewels = 5;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			lock = true;
			tutorial = false;

			break;
		case 16:
			colors = 5;
			moves = 20;
			gameMode = type = TYPE_BLOCKER;
			level2 = 6;
			minScore = 1000;
			midleScore = 1250;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;
		case 17:
			colors = 5;
			gameMode = type = TYPE_DOWNFALL;
			moves = 15;
			minScore = 1500;
			midleScore = 2000;
			highScore = 2500;
			diamondsCount = 3;
			lock = true;
			tutorial = false;
			break;
		case 18:
			colors = 6;
			gameMode = type = TYPE_DOWNFALL;
			moves = 20;
			minScore = 1000;
			midleScore = 1250;
			highScore = 1500;
			diamondsCount = 1;
			lock = true;
			tutorial = false;
			break;
		case 19:
			colors = 5;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 7;
			moves = 0;
			time = 60;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			lock = true;
			tutorial = false;
			break;
		case 20:
			colors = 4;
			minScore = 4000;
			midleScore = 6000;
			highScore = 8000;
			moves = 25;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;
		case 21:
			colors = 5;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			moves = 25;
			gameMode = type = TYPE_BLOCKER;
			level2 = 8;
			lock = true;
			tutorial = false;
			break;
		case 22:
			colors = 5;
			// Escape levels pair an escapedJewels count with a move budget, here 5 with 15 moves.
			gameMode = type = TYPE_ESCAPE;
			escapedJewels = 5;
			moves = 15;
			minScore = 3500;
			midleScore = 4500;
			highScore = 5500;
			lock = true;
			tutorial = true;
			break;
		case 23:
			colors = 5;
			gameMode = type = TYPE_ESCAPE;
			escapedJewels = 10;
			moves = 20;
			minScore = 4500;
			midleScore = 6000;
			highScore = 7500;
			lock = true;
			tutorial = false;
			break;
		case 24:
			colors = 6;
			moves = 0;
			time = 60;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			gameMode = type = TYPE_TIME_ATTACK;
			lock = true;
			tutorial = false;
			break;
		case 25:
			colors = 5;
			gameMode = type = TYPE_MOVES;
			moves = 35;
			minScore = 2500;
			midleScore = 3500;
			highScore = 4500;
			lock = true;
			tutorial = false;
			break;
		case 26:
			colors = 6;
			gameMode = type = TYPE_ESCAPE;
			escapedJewels = 10;
			moves = 20;
			minScore = 2500;
			midleScore = 3000;
			highScore = 3500;
			lock = true;
			tutorial = false;
			break;
		case 27:
			colors = 6;
			gameMode = type = TYPE_ESCAPE;
			escapedJewels = 20;
			moves = 30;
			minScore = 7250;
			midleScore = 8250;
			highScore = 9250;
			lock = true;
			tutorial = false;
			break;
		case 28:
			colors = 5;
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 5;
			moves = 20;
			minScore = 3500;
			midleScore = 4500;
			highScore = 5500;
			lock = true;
			tutorial = false;
			break;
		case 29:
			colors = 5;
			// moves is not assigned, so it keeps 0 from reset while time is 60.
			time = 60;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 9;
			minScore = 750;
			midleScore = 1250;
			highScore = 1750;
			lock = true;
			tutorial = false;
			break;
		case 30:
			colors = 4;
			minScore = 5000;
			midleScore = 7000;
			highScore = 9000;
			moves = 30;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;
		case 31:
			colors = 5;
			gameMode = type = TYPE_ESCAPE;
			moves = 25;
			escapedJewels = 15;
			minScore = 7000;
			midleScore = 8500;
			highScore = 10000;
			lock = true;
			tutorial = false;
			break;
		case 32:
			colors = 5;
			gameMode = type = TYPE_ESCAPE;
			moves = 30;
			escapedJewels = 20;
			minScore = 8500;
			midleScore = 10000;
			highScore = 11500;
			lock = true;
			tutorial = false;
			break;
		case 33:
			colors = 6;
			moves = 30;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			gameMode = type = TYPE_BLOCKER;
			level2 = 10;
			lock = true;
			tutorial = false;
			break;
		// Leaves moves and tutorial at their reset values of 0 and false.
		case 34:
			colors = 7;
			gameMode = type = TYPE_TIME_ATTACK;
			time = 60;
			minScore = 250;
			midleScore = 500;
			highScore = 750;
			lock = true;
			break;
		case 35:
			colors = 6;
			gameMode = type = TYPE_MOVES;
			moves = 25;
			minScore = 1250;
			midleScore = 1750;
			highScore = 2250;
			lock = true;
			tutorial = false;
			break;
		case 36:
			colors = 7;
			gameMode = type = TYPE_MOVES;
			moves = 15;
			minScore = 500;
			midleScore = 750;
			highScore = 1000;
			lock = true;
			tutorial = false;
			break;
		case 37:
			colors = 6;
			gameMode = type = TYPE_ESCAPE;
			moves = 25;
			escapedJewels = 15;
			minScore = 5000;
			midleScore = 6500;
			highScore = 8000;
			lock = true;
			tutorial = false;
			break;
		case 38:
			colors = 5;
			minScore = 3000;
			midleScore = 3500;
			highScore = 4000;
			moves = 25;
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 7;
			lock = true;
			tutorial = false;
			break;
		case 39:
			colors = 5;
			gameMode = type = TYPE_TIME_ATTACK;
			time = 60;
			// A time attack case that also sets a move budget of 20 together with the 60 time.
			moves = 20;
			minScore = 1500;
			midleScore = 2000;
			highScore = 2500;
			lock = true;
			tutorial = false;
			break;
		case 40:
			colors = 4;
			gameMode = type = TYPE_MOVES;
			moves = 35;
			minScore = 7000;
			midleScore = 9000;
			highScore = 11000;
			lock = true;
			tutorial = false;
			break;
		case 41:
			colors = 5;
			gameMode = type = TYPE_BLOCKER;
			level2 = 11;
			moves = 20;
			minScore = 1250;
			midleScore = 1750;
			highScore = 2250;
			lock = true;
			tutorial = false;
			break;
		case 42:
			colors = 6;
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 3;
			moves = 25;
			minScore = 1500;
			midleScore = 2500;
			highScore = 3500;
			lock = true;
			tutorial = false;
			break;
		case 43:
			colors = 7;
			gameMode = type = TYPE_ESCAPE;
			moves = 15;
			escapedJewels = 5;
			minScore = 2500;
			midleScore = 3750;
			highScore = 5000;
			lock = true;
			tutorial = false;
			break;
		case 44:
			colors = 6;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			time = 60;
			minScore = 750;
			midleScore = 1000;
			highScore = 1250;
			level2 = 12;
			lock = true;
			tutorial = false;
			break;
		case 45:
			colors = 6;
			gameMode = type = TYPE_MOVES;
			moves = 30;
			minScore = 1500;
			midleScore = 2250;
			highScore = 3000;
			lock = true;
			tutorial = false;
			break;
		case 46:
			colors = 6;
			gameMode = type = TYPE_BLOCKER;
			level2 = 13;
			moves = 25;
			minScore = 1000;
			midleScore = 1500;
			highScore = 2000;
			lock = true;
			tutorial = false;
			break;
		case 47:
			colors = 6;
			gameMode = type = TYPE_DOWNFALL;
			diamondsCount = 5;
			moves = 30;
			minScore = 2000;
			midleScore = 2500;
			highScore = 3000;
			lock = true;
			tutorial = false;
			break;
		case 48:
			colors = 7;
			gameMode = type = TYPE_ESCAPE;
			moves = 20;
			escapedJewels = 10;
			minScore = 4500;
			midleScore = 5500;
			highScore = 6500;
			lock = true;
			tutorial = false;
			break;
		case 49:
			colors = 6;
			// Sets both limits for the mixed time and moves type: 60 time and 20 moves.
			gameMode = type = TYPE_MIXED_TIME_AND_MOVES;
			time = 60;
			moves = 20;
			minScore = 750;
			midleScore = 1250;
			highScore = 1750;
			lock = true;
			break;
		case 50:
			colors = 5;
			gameMode = type = TYPE_MOVES;
			moves = 40;
			minScore = 3000;
			midleScore = 4000;
			highScore = 5000;
			lock = true;
			break;
		case 51:
			colors = 7;
			gameMode = type = TYPE_MOVES;
			moves = 20;
			minScore = 750;
			midleScore = 1000;
			highScore = 1250;
			lock = true;
			break;
		case 52:
			colors = 6;
			gameMode = type = TYPE_ESCAPE;
			moves = 35;
			escapedJewels = 25;
			minScore = 10000;
			midleScore = 10500;
			highScore = 11000;
			lock = true;
			break;
		case 53:
			colors = 7;
			gameMode = type = TYPE_BLOCKER;
			moves = 25;
			minScore = 750;
			midleScore = 1000;
			highScore = 1250;
			level2 = 14;
			lock = true;
			break;
		case 54:
			// lock is not assigned here, so it keeps the true written by reset.
			colors = 6;
			time = 60;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 15;
			minScore = 1000;
			midleScore = 1250;
			highScore = 1500;
			break;
		case 55:
			colors = 6;
			gameMode = type = TYPE_MOVES;
			moves = 35;
			minScore = 1750;
			midleScore = 2500;
			highScore = 3250;
			lock = true;
			break;
		case 56:
			colors = 7;
			gameMode = type = TYPE_MOVES;
			moves = 25;
			minScore = 1000;
			midleScore = 1250;
			highScore = 1500;
			lock = true;
			break;
		case 57:
			colors = 7;
			gameMode = type = TYPE_ESCAPE;
			moves = 25;
			escapedJewels = 15;
			minScore = 5000;
			midleScore = 6000;
			highScore = 7000;
			lock = true;
			break;
		case 58:
			colors = 7;
			gameMode = type = TYPE_DOWNFALL;
			moves = 20;
			minScore = 500;
			midleScore = 750;
			highScore = 1000;
			diamondsCount = 1;
			lock = true;
			break;
		case 59:
			colors = 7;
			gameMode = type = TYPE_MIXED_TIME_AND_MOVES;
			time = 60;
			moves = 20;
			minScore = 500;
			midleScore = 750;
			highScore = 1000;
			// The only case in either switch that leaves lock false.
			lock = false;
			break;
		// An out-of-range number changes nothing after reset. For example, getLevel(100) leaves
		// type 0, which is TYPE_MOVES, with moves 0 and all thresholds 0.
		default:
			break;

		}
		// Makes gameMode match type for every case, including those that assign only type.
		gameMode = type;
	}

	/**
	 * Loads bonus level `level` with the same reset, switch and copy steps as getLevel. Every
	 * bonus case uses thresholds of 500, 1000 and 1500, and none turns tutorial on.
	 */
	public static void getBonusLevel(int level) {
		// Clears the previous level, so fields this switch does not assign, such as tutorial, keep
		// their defaults.
		reset();
		switch (level) {
		// The first bonus level is a 10-move level with 4 colors.
		case 0:
			colors = 4;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			moves = 10;
			gameMode = type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			colors = 4;
			break;

		case 1:
			colors = 4;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			moves = 25;
			level2 = 16;
			gameMode = type = TYPE_BLOCKER;
			lock = true;
			tutorial = false;
			break;

		case 2:
			colors = 4;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			moves = 20;
			// The 40 escaped jewels required are the largest escapedJewels value in either switch.
			escapedJewels = 40;
			gameMode = type = TYPE_ESCAPE;
			lock = true;
			tutorial = false;
			break;

		case 3:
			colors = 4;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			moves = 30;
			diamondsCount = 20;

			gameMode = type = TYPE_DOWNFALL;
			lock = true;
			tutorial = false;
			break;

		case 4:
			colors = 4;
			moves = 30;
			time = 60;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;

			// This time attack case also sets 30 moves together with the 60 time.
			gameMode = type = TYPE_TIME_ATTACK;
			lock = true;
			tutorial = false;
			break;

		case 5:
			colors = 5;
			moves = 15;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			// Assigns only type. The copy after the switch still makes gameMode TYPE_MOVES.
			type = TYPE_MOVES;
			lock = true;
			tutorial = false;
			break;

		case 6:
			colors = 5;
			moves = 25;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			// Assigns type but not gameMode; the final copy sets gameMode to TYPE_BLOCKER.
			type = TYPE_BLOCKER;
			lock = true;
			level2 = 17;
			tutorial = false;
			break;

		case 7:
			colors = 5;
			moves = 15;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			escapedJewels = 30;
			gameMode = type = TYPE_ESCAPE;
			lock = true;
			tutorial = false;
			break;

		case 8:
			colors = 5;
			// A downfall level with 10 diamonds and a budget of only 3 moves.
			moves = 3;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			diamondsCount = 10;
			gameMode = type = TYPE_DOWNFALL;
			lock = true;
			tutorial = false;
			break;

		case 9:
			colors = 5;
			time = 60;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 18;
			lock = true;
			tutorial = false;
			break;
		case 10:
			colors = 6;
			gameMode = type = TYPE_MOVES;
			moves = 40;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 11:
			colors = 6;
			gameMode = type = TYPE_BLOCKER;
			level2 = 19;
			moves = 30;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 12:
			colors = 6;
			escapedJewels = 25;
			gameMode = type = TYPE_ESCAPE;
			moves = 35;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 13:
			colors = 5;
			diamondsCount = 7;
			gameMode = type = TYPE_DOWNFALL;
			moves = 35;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 14:
			colors = 6;
			time = 60;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			gameMode = type = TYPE_MIXED_TIME_AND_BLOCKS;
			level2 = 20;
			lock = true;
			tutorial = false;
			break;
		case 15:
			colors = 7;
			gameMode = type = TYPE_MOVES;
			moves = 30;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 16:
			colors = 7;
			gameMode = type = TYPE_BLOCKER;
			level2 = 21;
			moves = 20;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 17:
			colors = 7;
			escapedJewels = 25;
			gameMode = type = TYPE_ESCAPE;
			moves = 25;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			tutorial = false;
			break;

		case 18:
			colors = 7;
			gameMode = type = TYPE_DOWNFALL;
			moves = 25;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			diamondsCount = 5;
			lock = true;
			tutorial = false;
			break;

		case 19:
			colors = 7;
			// Sets 25 moves here and the 60 time further down, before break.
			gameMode = type = TYPE_MIXED_TIME_AND_MOVES;
			moves = 25;
			minScore = 500;
			midleScore = 1000;
			highScore = 1500;
			lock = true;
			time = 60;
			tutorial = false;
			break;

		// As in getLevel, an unknown number leaves every field at its reset value.
		default:
			break;
		}
		// Same final copy as in getLevel, so gameMode equals type on return.
		gameMode = type;
	}
}
