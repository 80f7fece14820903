/*
 * Converts label positions to and from string tags.
 */
package unnamed;

public enum LabelPosition2 {
	HIGH("high"),
	LOW("low"),
	NEXTTO("nextTo"),
	NONE("none");
	
	private String tag;
	
	private LabelPosition2(String tag) {
		this.tag = tag;
	}
	
	/**
	 * NONE is a real tag, distinct from the null returned for unknown input, so "none" parses to
	 * NONE.
	 */
	public static LabelPosition2 fromTag(String tag) {
		return 
		HIGH.tag.equals(tag) ? HIGH :
		LOW.tag.equals(tag) ? LOW :
		NEXTTO.tag.equals(tag) ? NEXTTO :
		NONE.tag.equals(tag) ? NONE : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
