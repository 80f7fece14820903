/*
 * Three constants whose tags equal their names; toString yields the tag, and fromTag maps a tag
 * back, returning null for unknown or null input.
 */
package unnamed;

public enum CenterLevel {
    ctr("ctr"),
    lvl("lvl"),
    none("none");

	private String tag;

	private CenterLevel(String tag) {
		this.tag = tag;
	}

	public static CenterLevel fromTag(String tag) {
		if(ctr.tag.equals(tag)) {
			return ctr;
		} else if(lvl.tag.equals(tag)) {
			return lvl;
		} else if(none.tag.equals(tag)) {
			return none;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
