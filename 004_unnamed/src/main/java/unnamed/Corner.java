package unnamed;

/**
 * These tags reappear in Edge, so a tag such as "lu" resolves in both enums.
 */
public enum Corner
{
	LU("lu"),
	RU("ru"),
	LD("ld"),
	RD("rd");
	
	
	private String tag;
	
	private Corner(String tag)
	{
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public final static Corner fromTag(String tag)
	{
		return
		LU.tag.equals(tag) ? LU :
		RU.tag.equals(tag) ? RU :
		LD.tag.equals(tag) ? LD :
		RD.tag.equals(tag) ? RD : null;
	}
	
	public final String toString()
	{
		return tag;
	}

}
