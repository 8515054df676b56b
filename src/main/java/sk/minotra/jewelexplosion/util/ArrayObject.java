/*
 * Static helpers for fixed-size Object arrays in which null marks an empty slot, matching how
 * ArrayInt uses INT_NULL for int arrays.
 */
package sk.minotra.jewelexplosion.util;

public class ArrayObject {

	final static int objectsInArray(Object[] objArray) {
		int counter = 0;
		for (int i = 0; i < objArray.length; ++i) {
			if (objArray[i] != null)
				++counter;
		}
		return counter;
	}

	/**
	 * Returns the index-th non-null element, counting only filled slots; for example [null, A,
	 * null, B] with index 1 gives B. An index past the filled count yields null.
	 */
	final static Object objectInArray(Object[] objArray, int index) {
		int counter = 0;
		for (int i = 0; i < objArray.length; ++i) {
			if (objArray[i] != null) {
				if (counter == index) {
					return objArray[i];
				} else
					++counter;
			}
		}

		return null;
	}

	final static void resetObjectsArray(Object[] objArray) {
		if (objArray != null) {
			for (int i = 0; i < objArray.length; ++i) {
				objArray[i] = null;
			}
		}
	}

	final static void addObjectToArray(Object[] objArray, Object obj) {
		for (int i = 0; i < objArray.length; ++i) {
			if (objArray[i] == null) {
				objArray[i] = obj;
				break;
			}
		}
	}

	/**
	 * Compares by reference (==), not equals(), so only the exact same instance counts as present.
	 */
	final static boolean arrayContainsObject(Object[] objArray, Object obj) {
		for (int i = 0; i < objArray.length; ++i) {
			if (objArray[i] == obj)
				return true;
		}

		// if object isn't in array
		return false;
	}

	final static void freeArray(Object[] objArray) {
		if (objArray != null) {
			final int length = objArray.length;
			for (int i = 0; i < length; i++) {
				objArray[i] = null;
			}
		}
	}
}
