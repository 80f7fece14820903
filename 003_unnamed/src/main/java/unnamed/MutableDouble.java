package unnamed;

/**
 * A number that a method fills in for its caller, e.g. a mean or a variance.
 */
public final class MutableDouble {

	public double value;

	public MutableDouble(double value) {
		this.value = value;
	}
}
