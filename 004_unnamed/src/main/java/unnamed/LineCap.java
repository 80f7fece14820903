/*
 * Three line cap constants with the tags "flat", "rnd" and "sq"; toString returns the tag and
 * fromTag returns the match or null.
 */
package unnamed;

public enum LineCap {
    FLAT("flat"),
    RND("rnd"),
	SQ("sq");

	private String tag;

	private LineCap(String tag) {
		this.tag = tag;
	}

	public static LineCap fromTag(String tag) {
		if(FLAT.tag.equals(tag)) {
			return FLAT;
		} else if(RND.tag.equals(tag)) {
			return RND;
		} else if(SQ.tag.equals(tag)) {
			return SQ;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
