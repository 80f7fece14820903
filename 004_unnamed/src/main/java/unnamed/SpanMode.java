/*
 * span, cycle and repeat carry tags equal to their names; toString returns the tag and fromTag
 * returns the matching constant, or null for unknown or null input.
 */
package unnamed;

public enum SpanMode {
    span("span"),
    cycle("cycle"),
    repeat("repeat");
    private String tag;

	private SpanMode(String tag) {
		this.tag = tag;
	}

	public static SpanMode fromTag(String tag) {
		if(span.tag.equals(tag)) {
			return span;
		} else if(cycle.tag.equals(tag)) {
			return cycle;
		} else if(repeat.tag.equals(tag)) {
			return repeat;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
