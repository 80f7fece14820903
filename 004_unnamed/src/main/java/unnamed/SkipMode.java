/*
 * Maps skip modes to tags.
 */
package unnamed;

public enum SkipMode {	
	NONE("none"),
	SKIPTIMED("skipTimed");
	
	private String tag;
	
	private SkipMode(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Returns null for null or unknown text, while "none" parses to the NONE constant rather than
	 * to null.
	 */
	public static SkipMode fromTag(String tag) {
		return 
		NONE.tag.equals(tag) ? NONE :
		SKIPTIMED.tag.equals(tag) ? SKIPTIMED : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
