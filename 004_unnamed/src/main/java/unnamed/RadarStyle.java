package unnamed;

public enum RadarStyle
{
	standard("standard"),
	marker("marker"),
    filled("filled");

	private String tag;

    private RadarStyle(String tag)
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
    public static RadarStyle fromTag(String tag)
    {
		// A null or unrecognised tag falls through every test and returns null, and the comparison
		// is case-sensitive.
		return
    	standard.tag.equals(tag) ? standard :
		marker.tag.equals(tag) ? marker :
		filled.tag.equals(tag) ? filled : null;
    } 
}
