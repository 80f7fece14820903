package unnamed;

/**
 * Toggle values, each with a numeric code.
 */
public enum ToggleMode {
	/** Switch off. */
	OFF(0),

	/** Switch on. */
	ON(0x01),

	/** Current value. */
	CURRENT(0x80),

	/** Opposite value. */
	OPPOSITE(0x81);

	/** The code. */
	int code;

	/**
	 * Store the code of this value.
	 */
	private ToggleMode(final int code2) {
		// Codes: OFF is 0 and ON is 1; CURRENT and OPPOSITE add bit 0x80.
		this.code = code2;
	}
}
