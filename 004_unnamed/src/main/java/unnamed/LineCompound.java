/*
 * Maps five compound line constants to tags; toString returns the tag and fromTag converts it
 * back.
 */
package unnamed;

public enum LineCompound {
    DBL("dbl"),
    SNG("sng"),
    THICKTHIN("thickThin"),
    THINTHICK("thinThick"),
    TRI("tri");

	private String tag;

	private LineCompound(String tag) {
		this.tag = tag;
	}

	/**
	 * Case matters: "thickThin" gives THICKTHIN, while "thickthin" gives null, as does null input.
	 */
	public static LineCompound fromTag(String tag) {
		if(DBL.tag.equals(tag)) {
			return DBL;
		} else if(SNG.tag.equals(tag)) {
			return SNG;
		} else if(THICKTHIN.tag.equals(tag)) {
			return THICKTHIN;
		} else if(THINTHICK.tag.equals(tag)) {
			return THINTHICK;
		} else if(TRI.tag.equals(tag)) {
			return TRI;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
