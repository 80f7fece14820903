/*
 * Links five error value types to their tags; toString returns the tag and fromTag maps it back.
 */
package unnamed;

public enum ErrorValueType {
    CUST("cust"),
    FIXEDVAL("fixedVal"),
    PERCENTAGE("percentage"),
    STDDEV("stdDev"),
    STDERR("stdErr");

    private String tag;

	private ErrorValueType(String tag) {
		this.tag = tag;
	}

	/**
	 * Tags differ in case from constant names: "stdDev" gives STDDEV, but "STDDEV" or "stddev"
	 * gives null.
	 */
	public static ErrorValueType fromTag(String tag) {
		if(CUST.tag.equals(tag)) {
			return CUST;
		} else if(FIXEDVAL.tag.equals(tag)) {
			return FIXEDVAL;
		} else if(PERCENTAGE.tag.equals(tag)) {
			return PERCENTAGE;
		} else if(STDDEV.tag.equals(tag)) {
			return STDDEV;
		} else if(STDERR.tag.equals(tag)) {
			return STDERR;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
