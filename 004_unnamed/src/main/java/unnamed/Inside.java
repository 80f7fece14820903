package unnamed;

/**
 * The tags are only "out" and "in", the same "in" that HitZone.INSIDE uses.
 */
public enum Inside
{
	OUT("out"),
	IN("in");
	
	private String tag;
	private Inside(String tag)
	{
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public final static Inside fromTag(String tag)
	{
		// Anything other than these two tags, including null, returns null.
		return
		OUT.tag.equals(tag) ? OUT :
		IN.tag.equals(tag) ? IN : null;
	}
	
	public final String toString()
	{
		return(tag);
	}
	
}
