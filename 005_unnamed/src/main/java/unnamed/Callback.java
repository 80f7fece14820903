package unnamed;

/**
 * Callback interface used by the <code>DrawState</code> class to report
 * its status flags to listeners.
 */
public interface Callback {
	/**
	 * Receives DrawState's status flags, OR-combined.
	 */
	void onEvent(int code);
}
