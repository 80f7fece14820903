/*
 * Maps three blank modes to the tags "gap", "span" and "zero"; toString returns the tag and
 * fromTag does the reverse, yielding null when nothing matches.
 */
package unnamed;

public enum BlankMode {
    GAP("gap"),
    SPAN("span"),
    ZERO("zero");

	private String tag;

	private BlankMode(String tag) {
		this.tag = tag;
	}

	public static BlankMode fromTag(String tag) {
		if(GAP.tag.equals(tag)) {
			return GAP;
		} else if(SPAN.tag.equals(tag)) {
			return SPAN;
		} else if(ZERO.tag.equals(tag)) {
			return ZERO;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
