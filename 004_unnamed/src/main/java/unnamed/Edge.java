package unnamed;

/**
 * Holds the four Side tags plus the four Corner tags, and fromTag matches both groups.
 */
public enum Edge
{
	L("l"),
	U("u"),
	R("r"),
	D("d"),
	LU("lu"),
	RU("ru"),
	LD("ld"),
	RD("rd");
	
	private String tag;
	
	private Edge(String tag) {
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public final static Edge fromTag(String tag) {
		// Null or unknown tags return null.
		return
		L.tag.equals(tag) ? L :
		U.tag.equals(tag) ? U :
		R.tag.equals(tag) ? R :
		D.tag.equals(tag) ? D :
		LU.tag.equals(tag) ? LU :
		RU.tag.equals(tag) ? RU :
		LD.tag.equals(tag) ? LD :
		RD.tag.equals(tag) ? RD : null;
	}
	
	public final String toString() {
		return tag;
	}
	
}
