/*
 * Maps scopes to tags; getTag and toString return the same tag, and fromTag reverses them, giving
 * null on no match.
 */
package unnamed;

public enum ParentScope
{
	PARENT("parent"),
	LAYOUT("layout");
	
	private String tag;
	
	private ParentScope(String tag)
	{
		this.tag = tag;
	}
	
	public static ParentScope fromTag(String tag)
	{
		return
		PARENT.tag.equals(tag) ? PARENT :
		LAYOUT.tag.equals(tag) ? LAYOUT : null;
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
