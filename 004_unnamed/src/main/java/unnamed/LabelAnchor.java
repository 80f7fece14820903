/*
 * CTR and IN carry the tags "ctr" and "in"; fromTag returns the matching constant or null, and
 * toString returns the tag.
 */
package unnamed;

public enum LabelAnchor {
    CTR("ctr"),
	IN("in");

	private String tag;

	private LabelAnchor(String tag) {
		this.tag = tag;
	}

	public static LabelAnchor fromTag(String tag) {
		if(CTR.tag.equals(tag)) {
			return CTR;
		} else if(IN.tag.equals(tag)) {
			return IN;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
