/*
 * Maps shadow kinds to tags.
 */
package unnamed;

public enum Shadow {
	NONE("none"),
	SQUARE("square");
	
	private String tag;
	
	private Shadow(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Any text except "square", null included, parses to NONE, so this never returns null.
	 */
	public static Shadow fromTag(String tag) {
		return
		(SQUARE.toString().equals(tag)) ? SQUARE : NONE;
	}
	
	
	@Override
    public final String toString() {
		return tag;
    }

}
