package javax.microedition.media;

/**
 * A music player; getState() gives 4 while it plays.
 */
public interface Player {
	/**
	 * 4 while playing, 300 once prefetched, 200 otherwise.
	 */
	int getState();

	void setLoopCount(int count);

	long setMediaTime(long now) throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;
}
