/*
 * Maps three constants to the tags "both", "minus" and "plus"; toString returns the tag, and
 * fromTag returns the matching constant or null when none matches.
 */
package unnamed;

public enum ErrBarType {
    BOTH("both"),
    MINUS("minus"),
    PLUS("plus");

	private String tag;

	private ErrBarType(String tag) {
		this.tag = tag;
	}

	public static ErrBarType fromTag(String tag) {
		if(BOTH.tag.equals(tag)) {
			return BOTH;
		} else if(MINUS.tag.equals(tag)) {
			return MINUS;
		} else if(PLUS.tag.equals(tag)) {
			return PLUS;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
