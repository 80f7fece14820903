/*
 * INNER and OUTER pair with the tags "inner" and "outer"; fromTag reverses toString and returns
 * null for unknown or null input.
 */
package unnamed;

public enum LayoutTarget {
    INNER("inner"),
    OUTER("outer");

	private String tag;

	private LayoutTarget(String tag) {
		this.tag = tag;
	}

	public static LayoutTarget fromTag(String tag) {
		if(INNER.tag.equals(tag)) {
			return INNER;
		} else if(OUTER.tag.equals(tag)) {
			return OUTER;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
