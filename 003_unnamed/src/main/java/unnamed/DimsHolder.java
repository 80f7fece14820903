package unnamed;

/**
 * A whole number that a method fills in for its caller: a count, a rank or one dimension of a range.
 */
public final class DimsHolder {

	public int count;

	public DimsHolder(int count) {
		this.count = count;
	}
}
