/*
 * MINMAX and MAXMIN carry the tags "minMax" and "maxMin"; fromTag compares case-sensitively,
 * returning null otherwise, and toString returns the tag.
 */
package unnamed;

public enum ScalingOrder {
    MINMAX("minMax"),
	MAXMIN("maxMin");

	private String tag;

	private ScalingOrder(String tag) {
		this.tag = tag;
	}

	public static ScalingOrder fromTag(String tag) {
		if(MINMAX.tag.equals(tag)) {
			return MINMAX;
		} else if(MAXMIN.tag.equals(tag)) {
			return MAXMIN;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
