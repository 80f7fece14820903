/*
 * Maps four sides to the one-letter tags "b", "l", "r" and "t"; toString returns the tag.
 */
package unnamed;

public enum EdgeSide {
    BOTTOM("b"),
    LEFT("l"),
    RIGHT("r"),
    TOP("t");

    private String tag;

	private EdgeSide(String tag) {
		this.tag = tag;
	}
    
    /**
     * Comparison is exact: fromTag("B") or fromTag("bottom") returns null, and only "b" gives
     * BOTTOM.
     */
    public static EdgeSide fromTag(String tag) {
		if(BOTTOM.tag.equals(tag)) {
			return BOTTOM;
		} else if(LEFT.tag.equals(tag)) {
			return LEFT;
		} else if(RIGHT.tag.equals(tag)) {
			return RIGHT;
		} else if(TOP.tag.equals(tag)) {
			return TOP;
		} else {
			return null;
		}
    }
    
    @Override
	public final String toString() {
		return this.tag;
	}

}
