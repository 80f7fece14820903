/*
 * cw and ccw are tagged with their own names; fromTag returns null for unknown input, and toString
 * gives the tag.
 */
package unnamed;

public enum Rotation {
    cw("cw"),
    ccw("ccw");

	private String tag;

	private Rotation(String tag) {
		this.tag = tag;
	}

	public static Rotation fromTag(String tag) {
		if(cw.tag.equals(tag)) {
			return cw;
		} else if(ccw.tag.equals(tag)) {
			return ccw;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
