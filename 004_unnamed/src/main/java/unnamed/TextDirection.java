/*
 * Maps text directions to tags.
 */
package unnamed;

public enum TextDirection {
	EAVERT("eaVert"),
	HORZ("horz"),
	MONGOLIANVERT("mongolianVert"),
	VERT("vert"),
	VERT270("vert270"),
	WORDATRVERT("wordArtVert"),
	WORDATRVERTRTL("wordArtVertRtl");
	
	private String tag;
	
	private TextDirection(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Scans values() in declaration order and falls back to HORZ for unknown text, so new
	 * constants parse without extra code; a null tag throws NullPointerException because equals is
	 * called on it.
	 */
	public static TextDirection fromTag(String tag) {
		TextDirection t = HORZ;
		for (TextDirection tl : TextDirection.values()) {
			if (tag.equals(tl.toString())) {
				t = tl;
				break;
			}
		}
		return t;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
