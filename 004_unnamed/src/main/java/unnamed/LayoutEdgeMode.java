/*
 * EDGE and FACTOR carry the tags "edge" and "factor"; fromTag maps a tag back to its constant or
 * null, and toString returns the tag.
 */
package unnamed;

public enum LayoutEdgeMode {
    EDGE("edge"),
	FACTOR("factor");

	private String tag;

	private LayoutEdgeMode(String tag) {
		this.tag = tag;
	}

	public static LayoutEdgeMode fromTag(String tag) {
		if(EDGE.tag.equals(tag)) {
			return EDGE;
		} else if(FACTOR.tag.equals(tag)) {
			return FACTOR;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
