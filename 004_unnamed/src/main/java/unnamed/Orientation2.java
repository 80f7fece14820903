/*
 * horz and vert carry tags equal to their names; toString returns the tag and fromTag returns the
 * matching constant, or null for any other string.
 */
package unnamed;

public enum Orientation2 {
    horz("horz"),
    vert("vert");
    private String tag;

	private Orientation2(String tag) {
		this.tag = tag;
	}

	public static Orientation2 fromTag(String tag) {
		if(horz.tag.equals(tag)) {
			return horz;
		} else if(vert.tag.equals(tag)) {
			return vert;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
	
}
