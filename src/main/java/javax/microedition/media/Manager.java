/*
 * Builds a player around one MediaPlayer per asset. prefetch prepares it once, start plays it and
 * stop pauses it. getState reports 4 while playing, 300 once prepared and 200 before that.
 */
package javax.microedition.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;

/**
 * Makes players for the application's assets with Android's MediaPlayer.
 */
public final class Manager {
	private static final int PLAYING = 4;
	private static final int PREFETCHED = 300;
	private static final int REALIZED = 200;

	private Manager() {
	}

	/**
	 * "/menu.mp3" plays the asset menu.mp3; any failure is a MediaException.
	 */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		// The leading slash is stripped, and try-with-resources closes the descriptor once
		// setDataSource has taken its offset and length.
		try (AssetFileDescriptor fd = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().openFd(locator.substring(1))) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			return new AssetPlayer(mediaPlayer);
		} catch (IOException | RuntimeException e) {
			throw new MediaException(e);
		}
	}

	private static final class AssetPlayer implements Player, MediaPlayer.OnCompletionListener {
		private final MediaPlayer mediaPlayer;
		private boolean prepared;
		/**
		 * This field is volatile because getState reads it without the lock while onCompletion
		 * clears it from MediaPlayer's callback.
		 */
		private volatile boolean playing;

		AssetPlayer(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
			mediaPlayer.setOnCompletionListener(this);
		}

		public int getState() {
			return playing ? PLAYING : prepared ? PREFETCHED : REALIZED;
		}

		public void setLoopCount(int count) {
			// Only -1 loops forever; any other count plays once.
			mediaPlayer.setLooping(count == -1);
		}

		public synchronized long setMediaTime(long now) throws MediaException {
			try {
				if (prepared) {
					// Converts microseconds to milliseconds: 2,500,000 gives 2500. Before prefetch
					// the time is dropped but still returned.
					mediaPlayer.seekTo((int) (now / 1000));
				}
				return now;
			} catch (RuntimeException e) {
				throw new MediaException(e);
			}
		}

		public synchronized void prefetch() throws MediaException {
			try {
				if (!prepared) {
					mediaPlayer.prepare();
					prepared = true;
				}
			} catch (IOException | RuntimeException e) {
				throw new MediaException(e);
			}
		}

		public synchronized void start() throws MediaException {
			try {
				mediaPlayer.start();
				playing = true;
			} catch (RuntimeException e) {
				throw new MediaException(e);
			}
		}

		public synchronized void stop() throws MediaException {
			try {
				playing = false;
				// Pausing rather than stopping keeps the player prepared, so start can resume
				// without another prefetch.
				mediaPlayer.pause();
			} catch (RuntimeException e) {
				throw new MediaException(e);
			}
		}

		public void onCompletion(MediaPlayer mp) {
			playing = false;
		}
	}
}
