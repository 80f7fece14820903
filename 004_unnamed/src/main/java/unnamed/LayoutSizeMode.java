/*
 * Three constants with the tags "el", "wd" and "lt"; toString returns the tag, and fromTag returns
 * the matching constant or null for anything else.
 */
package unnamed;

public enum LayoutSizeMode {
    EL("el"),
    WD("wd"),
    LT("lt");

	private String tag;

	private LayoutSizeMode(String tag) {
		this.tag = tag;
	}

	public static LayoutSizeMode fromTag(String tag) {
		if(EL.tag.equals(tag)) {
			return EL;
		} else if(WD.tag.equals(tag)) {
			return WD;
		} else if(LT.tag.equals(tag)) {
			return LT;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
