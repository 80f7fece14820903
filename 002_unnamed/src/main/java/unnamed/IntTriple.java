/*
 * Mutable holder of three int values, all starting at 0, each read and set on its own and compared
 * together by equals.
 */
package unnamed;

/**
 * Holds three integer values.
 */
public final class IntTriple {

    /** The first integer value. */
    private int first = 0;

    /** The second integer value. */
    private int second = 0;

    /** The third integer value. */
    private int third = 0;

    public final int getFirst() {
		return first;
	}

	public final int getSecond() {
		return second;
	}

	public final int getThird() {
		return third;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		IntTriple intTriple;
		// instanceof is false for null, so a null argument returns false without a separate check;
		// all three values must match for true.
		if (obj instanceof IntTriple) {
			intTriple = (IntTriple) obj;
			result = (this.first == intTriple.first)
				&& (this.second == intTriple.second)
				&& (this.third == intTriple.third);
		}
		return result;
	}

	public final void setFirst(final int value) {
		this.first = value;
	}

	public final void setSecond(final int value) {
		this.second = value;
	}

	public final void setThird(final int value) {
		this.third = value;
	}

}
