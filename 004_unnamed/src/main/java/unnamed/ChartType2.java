/*
 * Two constants, pie and bar, tagged with their own names; fromTag returns null for any other
 * string, and toString returns the tag.
 */
package unnamed;

public enum ChartType2 {
    pie("pie"),
	bar("bar");
	private String tag;

	private ChartType2(String tag) {
		this.tag = tag;
	}

	public static ChartType2 fromTag(String tag) {
		if(pie.tag.equals(tag)) {
			return pie;
		} else if(bar.tag.equals(tag)) {
			return bar;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
