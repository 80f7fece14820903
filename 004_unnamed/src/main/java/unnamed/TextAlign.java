/*
 * Holds text alignment values whose toString yields the tag, e.g. JUST_LOW writes "just_low".
 */
package unnamed;

public enum TextAlign {
	L("l"),
	CTR("ctr"),
	R("r"),
	DIST("dist"),
	JUST("just"),
	JUST_LOW("just_low"),
	THAI_DIST("thai_dist");
	
	private String tag;
	
	private TextAlign(String tag) {
		this.tag = tag;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
