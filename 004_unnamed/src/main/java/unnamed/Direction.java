package unnamed;

public enum Direction {
	IN("in"),
	OUT("out"),
	NONE("none");
	
	private String tag;

	private Direction(String tag) {
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public static Direction fromTag(String tag) {
		// NONE is a real constant with tag "none", yet an unrecognised tag still returns null, not
		// NONE.
		return
		IN.tag.equals(tag) ? IN :
		OUT.tag.equals(tag) ? OUT :
		NONE.tag.equals(tag) ? NONE : null;
	}
	
	@Override
	public final String toString() {
		return tag;
	}
	
}
