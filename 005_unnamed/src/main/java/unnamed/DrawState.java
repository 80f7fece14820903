package unnamed;

/**
 * Singleton holding a mode and status flags, which are reported to a
 * listener on request.
 */
public final class DrawState {
	/**
	 * Created eagerly when the class loads.
	 */
	private static DrawState instance = new DrawState();

	/**
	 * Listener that is notified with the current status flags.
	 */
	private Callback listener;
	/** Current mode. **/
	private int mode;
	/** Current status flags. **/
	private int flags;
	/** Index of the page most recently set up for drawing. **/
	private int currentIndex;

	/** @category Initialization **/
	private DrawState() {
		this.mode = 1;
		this.flags = 0;
	}

	public static DrawState getInstance() {
		return DrawState.instance;
	}

	/** @category Methods **/
	public final void setMode(final int mode) {
		this.mode = mode;
	}

	public final void setCurrentIndex(final int index) {
		this.currentIndex = index;
	}

	public final void addFlags(final int flag) {
		// Flags accumulate until clear: adding 1 and then 4 leaves 5.
		this.flags |= flag;
	}

	public final void setListener(final Callback callback) {
		this.listener = callback;;
	}

	/**
	 * Notifies the listener, if any, of the current status flags.
	 */
	public final void notifyListener() {
		if (this.listener != null) {
			// Called on the caller's thread with the flags as they are now; mode is not reported.
			this.listener.onEvent(this.flags);
		}
	}

	/**
	 * Clears all status flags.
	 */
	public final void clear() {
		this.flags = 0;
	}
}
