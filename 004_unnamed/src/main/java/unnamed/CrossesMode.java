/*
 * Maps three modes to the tags "autoZero", "max" and "min"; fromTag matches exactly, so "autozero"
 * returns null, and toString gives back the tag.
 */
package unnamed;

public enum CrossesMode {
    AUTOZERO("autoZero"),
    MAX("max"),
    MIN("min");

    private String tag;

	private CrossesMode(String tag) {
		this.tag = tag;
	}
	
	public static CrossesMode fromTag(String tag) {
		if(AUTOZERO.tag.equals(tag)) {
			return AUTOZERO;
		} else if(MAX.tag.equals(tag)) {
			return MAX;
		} else if(MIN.tag.equals(tag)) {
			return MIN;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
