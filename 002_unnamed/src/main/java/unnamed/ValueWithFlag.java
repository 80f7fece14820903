package unnamed;

/**
 * Splits an integer into its low 15 bits and a flag taken from bit 15.
 * 
 */
public final class ValueWithFlag {
	/** The low 15 bits of the integer. */
	public final int value;

	/** Whether bit 15 of the integer was set. */
	public final boolean flag;

	/**
	 * Constructor take care of numeric conversions into value/flag pair.
	 * 
	 * @param i
	 *            The integer value to be converted into a value/flag pair.
	 */
	public ValueWithFlag(final int i) {
		// For example, 0x8005 gives value 5 with the flag set. Bits above 15 are dropped.
		this.value = i & 0x7fff;
		this.flag = ((i & 0x8000) != 0);
	}

	/**
	 * Equal only when both value and flag match.
	 */
	@Override
	public final boolean equals(final Object obj) {
		boolean result;
		ValueWithFlag compVal;

		if (obj == this) {
			result = true;
		} else if (obj == null || !(obj instanceof ValueWithFlag)) {
			result = false;
		} else {
			compVal = (ValueWithFlag) obj;
			if ((this.value != compVal.value) || (this.flag != compVal.flag)) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Hash code consistent with equals, built from value and flag.
	 */
	@Override
	public final int hashCode() {
		return this.value | (this.flag ? 0x8000 : 0);
	}
}
