package unnamed;

/**
 * These tags equal those of Edge.L, U, R and D.
 */
public enum Side
{
	L("l"),
	U("u"),
	R("r"),
	D("d");
	
	private String tag;

	private Side(String tag)
	{
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public final static Side fromTag(String tag)
	{
		// Null or unknown tags return null.
		return
		L.tag.equals(tag) ? L :
    	U.tag.equals(tag) ? U :
    	R.tag.equals(tag) ? R :
		D.tag.equals(tag) ? D : null;
	}
	
	public final String toString()
	{
		return tag;
	}
	
}
