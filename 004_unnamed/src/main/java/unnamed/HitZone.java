package unnamed;

public enum HitZone {
	CROSS("cross"),
	/**
	 * INSIDE's tag is "in", so fromTag("inside") returns null.
	 */
	INSIDE("in"),
	NONE("none"),
	OUT("out");
	
	private String tag;
	
	private HitZone(String tag) {
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public static HitZone fromTag(String tag) {
		// Null is handled here and yields null like any unknown tag.
		return CROSS.tag.equals(tag) ? CROSS :
			   INSIDE.tag.equals(tag) ? INSIDE :
			   NONE.tag.equals(tag) ? NONE :
			   OUT.tag.equals(tag) ? OUT : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
