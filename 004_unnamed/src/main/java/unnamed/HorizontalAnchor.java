/*
 * Three anchor constants tagged "ctr", "l" and "r"; toString gives the tag, and fromTag maps a tag
 * back or returns null if unmatched.
 */
package unnamed;

public enum HorizontalAnchor {
    CTR("ctr"),
	L("l"),
	R("r");

	private String tag;

	private HorizontalAnchor(String tag) {
		this.tag = tag;
	}

	public static HorizontalAnchor fromTag(String tag) {
		if(CTR.tag.equals(tag)) {
			return CTR;
		} else if(L.tag.equals(tag)) {
			return L;
		} else if(R.tag.equals(tag)) {
			return R;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
