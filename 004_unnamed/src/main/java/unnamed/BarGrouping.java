/*
 * Links four grouping constants to their tags; toString writes the tag and fromTag reads it back
 * by exact, case-sensitive comparison.
 */
package unnamed;

public enum BarGrouping {
    CLUSTERED("clustered"),
    PERCENTSTACKED("percentStacked"),
    STACKED("stacked"),
    STANDARD("standard");

	private String tag;

	private BarGrouping(String tag) {
		this.tag = tag;
	}

	/**
	 * fromTag takes "percentStacked", not the constant name PERCENTSTACKED that valueOf expects;
	 * unknown or null input gives null instead of throwing.
	 */
	public static BarGrouping fromTag(String tag) {
		if(CLUSTERED.tag.equals(tag)) {
			return CLUSTERED;
		} else if(PERCENTSTACKED.tag.equals(tag)) {
			return PERCENTSTACKED;
		} else if(STACKED.tag.equals(tag)) {
			return STACKED;
		} else if(STANDARD.tag.equals(tag)) {
			return STANDARD;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
