package sk.minotra.jewelexplosion.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class for handling dynamic int arrays.
 */
public class ArrayInt {

	/**
	 * Int constant for determining, if value in int array is undefined (null).
	 */
	public final static int INT_NULL = -9999999;

	/**
	 * Reset all values of int array to constant value INT_NULL
	 * 
	 * @param array
	 *            Int array to reset
	 */
	public static void resetArray(int[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = INT_NULL;
		}
	}

	/**
	 * Move all non null values to begin of array. Position for holding first
	 * null symbol is determined as last position for nonnull value.
	 * 
	 * @param array
	 *            Resource array
	 */
	public static void splitArray(int[] array) {
		// Write cursor; every slot before it already holds a non-empty value, so values keep their
		// relative order.
		int firstEmptyPos = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != INT_NULL) {
				// Skipping the self-copy matters: writing then clearing the same slot would erase
				// the value.
				if (firstEmptyPos != i) {
					array[firstEmptyPos] = array[i];
					array[i] = INT_NULL;
				}
				firstEmptyPos++;
			}
		}
	}

	/**
	 * Get position of int value in int array.
	 * 
	 * @param array
	 *            Resource array.
	 * @param value
	 *            Searched value
	 * @return Index of value in int array. If value doesn't exist, function
	 *         return -1.
	 */
	public static int getIndexOfValue(int[] array, int value) {
		// Linear scan returning the first match; searching for INT_NULL finds the first empty
		// slot.
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		
		// if there is no such value
		return -1;		
	}

	/**
	 * Determine, if value exist in int array.
	 * 
	 * @param array
	 *            Resource array.
	 * @param value
	 *            Value to search for.
	 * @return True if value is present in array, false otherwise.
	 */
	public static boolean existValue(int[] array, int value) {
		return getIndexOfValue(array, value) != -1;
	}

	/**
	 * Add value to array on next empty position, if the value isn't already
	 * present in array.<br>
	 * If all values in array are non empty, another value will not be added.
	 * 
	 * @param array
	 *            Resource array
	 * @param value
	 *            Int value to add.
	 */
	public static void addUniqueValue(int[] array, int value) {
		// With a full array the value is silently dropped, so callers cannot rely on it being
		// present afterwards.
		if (!existValue(array, value)) {
			addValue(array, value);
		}
	}
	
	/**
	 * Add value to array on next empty position. If all values in array are
	 * non-empty, value will not be added.
	 * 
	 * @param array
	 *            Resource array
	 * @param value
	 *            Int value to add.
	 */
	public static void addValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == INT_NULL) {
				array[i] = value;
				break;
			}
		}
	}

	/**
	 * Remove int value from array.
	 * 
	 * @param array
	 *            Resource array
	 * @param value
	 *            Value to remove
	 * @return Return number of cut values.
	 */
	public static int removeValue(int[] array, int value) {
		// Every occurrence is cleared, not just the first; holes are left in place, so call
		// splitArray to compact.
		int removedCount = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				array[i] = INT_NULL;
				removedCount++;
			}
		}
		return (removedCount);
	}

	/**
	 * Determine, how much values in array are non-empty.
	 * 
	 * @param array
	 *            Resource array
	 * @return Count of non-empty values
	 */
	public static int getNonNullValuesCount(int[] array) {
		int count = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != INT_NULL) {
				count++;
			}
		}
		return (count);
	}

	/**
	 * Swap values of indexes in IntArray.
	 * 
	 * @param idx1 Id of first value in array.
	 * @param idx2 Id of second value in array.
	 * 
	 * @param intArray Array, which values will be swapped.
	 */
	public static void swapIntArrayVals(int[] intArray, int idx1, int idx2) {
		int tmp = intArray[idx1];
		intArray[idx1] = intArray[idx2];
		intArray[idx2] = tmp;
	}

	/**
	 * Add integer value on position in int array and shift all values which are
	 * standing after this position. Shift is done to the end of array.
	 * 
	 * @param intArray
	 *            Array, which will be updated.
	 * @param intVal
	 *            Int value to add.
	 * @param pos
	 *            Position in intArray.
	 */
	public static void addIntArrayOnPos(int[] intArray, int intVal, int pos) {
		// A pos beyond the last index is ignored. The last element is dropped to make room, e.g.
		// [1,2,3] with 9 at 1 becomes [1,9,2].
		if (intArray.length - 1 >= pos) {
			for (int i = intArray.length - 2; i >= pos; --i) {
				intArray[i + 1] = intArray[i];
			}
			intArray[pos] = intVal;
		} else {
			return;
		}
	}

	/**
	 * Move all non empty values to beginning of array. First freePosition stays
	 * on position where first empty value was found and is iterated with every
	 * non empty, which was shifted of array.
	 * 
	 * @param intArray
	 *            Int array.
	 */
	public static void shiftEmptyValuesToEnd(int[] intArray) {
		// Same compaction as splitArray, e.g. [N,5,N,7] becomes [5,7,N,N] where N is INT_NULL.
		int firstNullPos = 0;
		final int len = intArray.length;
		for (int i = 0; i < len; ++i) {
			if (intArray[i] != INT_NULL) {
				if (firstNullPos != i) {
					intArray[firstNullPos] = intArray[i];
					intArray[i] = INT_NULL;
				}
				++firstNullPos;
			}
		}
	}

	/**
	 * Get first int value from array which is not empty form the back of array.
	 * 
	 * @param intArray
	 * @return Last non-empty value, or INT_NULL if all values are empty.
	 */
	public static int getLastNonEmptyValue(int[] intArray) {
		// INT_NULL doubles as the "nothing found" result, so an array holding only empties is
		// indistinguishable from no array content.
		int res = INT_NULL;
		final int len = intArray.length;
		for (int i = len - 1; i >= 0; --i) {
			if (intArray[i] != INT_NULL) {
				res = intArray[i];
				break;
			}
		}

		return res;
	}

	/**
	 * Vrati index posledneho zaplneneho prvku pola od konca.
	 * 
	 * @param intArray
	 * @return Index posledneho zaplneneho prvku, alebo INT_NULL.
	 */
	public static int getLastNonEmptyValueIdx(int[] intArray) {
		// Returns INT_NULL rather than -1 when no slot is filled, so callers must compare against
		// INT_NULL.
		int res = INT_NULL;
		final int len = intArray.length;
		for (int i = len - 1; i >= 0; --i) {
			if (intArray[i] != INT_NULL) {
				res = i;
				break;
			}
		}

		return res;
	}

	/**
	 * Nastavi vsetky hodnoty pola na hodnotu @value
	 * 
	 * @param intArray
	 * @param value
	 */
	public static void resetArrayToValue(int[] intArray, int value) {
		for (int i = 0; i < intArray.length; ++i) {
			intArray[i] = value;
		}
	}

	/**
	 * Writes exactly length ints with no count prefix; the loader must use an array of the same
	 * length.
	 */
	public static void saveIntArrayValues(int[] intArray, DataOutputStream data)
			throws IOException {
		for (int i = 0; i < intArray.length; ++i) {
			data.writeInt(intArray[i]);
		}
	}

	/**
	 * Reads length ints in order, matching saveIntArrayValues only when both arrays have equal
	 * length.
	 */
	final static void loadIntArrayValues(int[] intArray, DataInputStream data)
			throws IOException {
		for (int i = 0; i < intArray.length; ++i) {
			intArray[i] = data.readInt();
		}
	}
}
