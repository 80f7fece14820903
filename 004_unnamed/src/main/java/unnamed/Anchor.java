/*
 * Maps each anchor position to a short string tag and back: toString yields the tag, and fromTag
 * returns the constant whose tag equals its argument.
 */
package unnamed;

public enum Anchor {
	BOTTOM("b"),
	BOTTOM_LEFT("bl"),
	BOTTOM_RIGHT("br"),
	CENTER("ctr"),
	LEFT("l"),
	RIGHT("r"),
	TOP("t"),
	TOP_LEFT("tl"),
	TOP_RIGHT("tr");
	
	private String tag;
	
	private Anchor(String tag) {
		this.tag = tag;
	}
	
	/**
	 * The match is exact and case-sensitive, so null or an unknown tag returns null.
	 */
	public static Anchor fromTag(String tag) {
		return
		BOTTOM.tag.equals(tag) ? BOTTOM :
		BOTTOM_LEFT.tag.equals(tag) ? BOTTOM_LEFT :
		BOTTOM_RIGHT.tag.equals(tag) ? BOTTOM_RIGHT :
		CENTER.tag.equals(tag) ? CENTER :
		LEFT.tag.equals(tag) ? LEFT :
		RIGHT.tag.equals(tag) ? RIGHT :
		TOP.tag.equals(tag) ? TOP :
		TOP_LEFT.tag.equals(tag) ? TOP_LEFT :
		TOP_RIGHT.tag.equals(tag) ? TOP_RIGHT : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
