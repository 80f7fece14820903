/*
 * Maps position modes to tags, read through getTag or toString and parsed by fromTag, which
 * returns null for null or unknown text.
 */
package unnamed;

public enum PositionMode
{
	RELATIVE("relative"),
	FIXED("fixed");
	
	private String tag;
	
	private PositionMode(String tag)
	{
		this.tag = tag;
	}
	
	public static PositionMode fromTag(String tag)
	{
		return
		RELATIVE.tag.equals(tag) ? RELATIVE :
		FIXED.tag.equals(tag) ? FIXED : null;
	}
	
	public final String getTag()
	{
		return tag;
	}
	
	public final String toString()
	{
		return tag;
	}
}
