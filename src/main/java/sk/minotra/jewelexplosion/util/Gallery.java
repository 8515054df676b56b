/*
 * Records which gallery pictures are unlocked, one boolean per picture, and persists that state
 * through the RMSHandler callbacks. save and load write and read one boolean per picture in index
 * order, so stored data only loads correctly into a Gallery built with the same picture count.
 * setDefault writes that same number of false values, which describes a fully locked gallery.
 */
package sk.minotra.jewelexplosion.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.jewelexplosion.rms.RMSHandler;

public class Gallery implements RMSHandler {

	/**
	 * Concrete pictures in Gallery, which are unlocked and can be watched.
	 */
	private boolean[] picUnlocked = null;

	/**
	 * Constructor of Gallery class.
	 * 
	 * @param galleryItemsCount
	 *            Number of pictures in Gallery.
	 */
	public Gallery(int galleryItemsCount) {
		picUnlocked = new boolean[galleryItemsCount];
	}

	public int getPicturesCount() {
		return picUnlocked.length;
	}

	/**
	 * picIdx must be between 0 and getPicturesCount() - 1, otherwise the array access throws.
	 */
	public boolean isPictureUnlocked(int picIdx) {
		return picUnlocked[picIdx];
	}

	public void setPictureUnlocked(int picIdx, boolean unlocked) {
		picUnlocked[picIdx] = unlocked;
	}

	@Override
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		for (int i = 0; i < picUnlocked.length; ++i) {
			dos.writeBoolean(picUnlocked[i]);
		}
	}

	@Override
	public void load(DataInputStream dis, String rmsName) throws IOException {
		for (int i = 0; i < picUnlocked.length; ++i) {
			picUnlocked[i] = dis.readBoolean();
		}
	}

	@Override
	public void setDefault(DataOutputStream dos, String rmsName)
			throws IOException {
		for (int i = 0; i < picUnlocked.length; ++i) {
			dos.writeBoolean(false);
		}
	}
}
