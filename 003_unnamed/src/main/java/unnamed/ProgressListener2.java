package unnamed;

/**
 * Interface to a class that wishes to be notified of progress in some
 * multi-step operation.
 */
public interface ProgressListener2 {

	/**
	 * Event call back for progress.
	 * @param steps The number of ticks to advance the progress by.
	 */
	void onProgress(int steps);

}
