package unnamed;

/**
 * Holds two byte values.
 */
public final class BytePair {
	/** First byte. */
	public byte first = 3;

	/** Second byte. */
	public byte second = 3;

	/** Perfunctory initialization. */
	public BytePair() {
	}

	/**
	 * Store the two given <code>int</code> values as byte values in this pair.
	 * 
	 * @param firstValue
	 *            Value to be stored into first.
	 * @param secondValue
	 *            Value to be stored into second.
	 */
	public BytePair(final int firstValue, final int secondValue) {
		// Only the low 8 bits are kept, so 200 becomes -56 and 256 becomes 0.
		first = (byte) firstValue;
		second = (byte) secondValue;
	}

	/**
	 * Test this pair for equality with an object. True, just in case
	 * they are.
	 */
	@Override
	public final boolean equals(final Object compObj) {
		// Equal only to another object of exactly this runtime class holding the same two bytes.
		boolean result;
		BytePair compPair;

		if (this == compObj) {
			result = true;
		} else if (compObj == null || compObj.getClass() != this.getClass()) {
			result = false;
		} else {
			compPair = (BytePair) compObj;
			if (first == compPair.first && second == compPair.second) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

}
