/*
 * Maps auto-sizing modes to lowercase string tags; toString yields the tag and fromTag parses one
 * back.
 */
package unnamed;

public enum AutoSizing {
	auto("auto"),
	cust("cust"),
	percent("percent"),
	pos("pos"),
	val("val");
	
	private String tag;
	
	private AutoSizing(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Returns null for null or unrecognised tags, and the match is case-sensitive.
	 */
	public static AutoSizing fromTag(String tag) {
		return
		auto.tag.equals(tag) ? auto :
		cust.tag.equals(tag) ? cust :
		percent.tag.equals(tag) ? percent :
		pos.tag.equals(tag) ? pos :
		val.tag.equals(tag) ? val : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
