/*
 * Maps five sides to the short tags "b", "l", "r", "t" and "tr"; toString returns the tag.
 */
package unnamed;

public enum OffsetSide {
    BOTTOM("b"),
    LEFT("l"),
    RIGHT("r"),
	TOP("t"),
	TOPRIGHT("tr");

	private String tag;

	private OffsetSide(String tag) {
		this.tag = tag;
	}

	/**
	 * Whole strings are compared, so "tr" gives TOPRIGHT and never TOP; unmatched input yields
	 * null.
	 */
	public static OffsetSide fromTag(String tag) {
		if(BOTTOM.tag.equals(tag)) {
			return BOTTOM;
		} else if(LEFT.tag.equals(tag)) {
			return LEFT;
		} else if(RIGHT.tag.equals(tag)) {
			return RIGHT;
		} else if(TOP.tag.equals(tag)) {
			return TOP;
		} else if(TOPRIGHT.tag.equals(tag)) {
			return TOPRIGHT;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
