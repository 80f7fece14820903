package unnamed;

/**
 * Singleton sentinel returned when an operation yields no valid position.
 */
public final class EmptyPosition extends TextLayoutItem {

	/**
	 * Holds the reused empty-position singleton.
	 * <br>May be null.
	 */
	private static EmptyPosition instance = null;

	/**
	 * Creates one empty-position.
	 */
	private EmptyPosition() {
		rect = new BoundsRect();
	}

	/**
	 * Returns the shared empty-position singleton.
	 */
	public static final TextLayoutItem getInstance() {
		// Created on the first request and reused afterwards, so every caller gets the same
		// object. Anything written into its rect is seen by all later callers.
		if (instance == null) {
			instance = new EmptyPosition();
		}
		return instance;
	}
}
