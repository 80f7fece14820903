package unnamed;

/**
 * Constants carry their own names as tags, so name() and toString() give the same text.
 */
public enum PointType
{
	asst("asst"),
	doc("doc"),
	node("node"),
	parTrans("parTrans"),
	pres("pres"),
	sibTrans("sibTrans");

	private String tag;

    private PointType(String tag)
    {
    	this.tag = tag;
    }
    
    public final String toString()
    {
		return(tag);
    }
    
    /**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
    public static PointType fromTag(String tag)
    {
		// A null argument yields null, because each test calls equals on the constant's tag.
		return
    	asst.tag.equals(tag) ? asst :
		doc.tag.equals(tag) ? doc :
		node.tag.equals(tag) ? node :		
		parTrans.tag.equals(tag) ? parTrans :
	    pres.tag.equals(tag) ? pres :
	    sibTrans.tag.equals(tag) ? sibTrans : null;
    } 
}
