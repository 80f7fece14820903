package unnamed;

public enum Orientation3
{
	HORZ("horz"),
	VERT("vert");
	
	private String tag;
	
	private Orientation3(String tag)
	{
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public final static Orientation3 fromTag(String tag)
	{
		// Only "horz" and "vert" match. Unknown or null gives null, unlike TextDirection, which
		// falls back to HORZ.
		return HORZ.tag.equals(tag) ? HORZ :
			   VERT.tag.equals(tag) ? VERT : null;
	}
	
	public final String toString()
	{
		return tag;
	}
	
	
}
