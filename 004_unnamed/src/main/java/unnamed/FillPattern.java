/*
 * Associates eleven fill pattern constants with tags; toString returns the tag, and fromTag walks
 * the constants in declaration order until one tag equals the input, returning null if none does.
 */
package unnamed;

public enum FillPattern {
    AUTO("auto"),
    BLACK("black"),
    BLACKGRAY("blackGray"),
    BLACKWHITE("blackWhite"),
    /**
     * The tag here is "clr", not "color", so fromTag("color") returns null.
     */
    COLOR("clr"),
    GRAY("gray"),
    GRAYWHITE("grayWhite"),
    HIDDEN("hidden"),
    INVGRAY("invGray"),
    LTGRAY("ltGray"),
    WHITE("white");
    private String tag;

	private FillPattern(String tag) {
		this.tag = tag;
	}
  
  /**
   * Matching is case-sensitive: "ltGray" gives LTGRAY, while "ltgray" gives null.
   */
  public static FillPattern fromTag(String tag) {
		if(AUTO.tag.equals(tag)) {
			return AUTO;
		} else if(BLACK.tag.equals(tag)) {
			return BLACK;
		} else if(BLACKGRAY.tag.equals(tag)) {
			return BLACKGRAY;
		} else if(BLACKWHITE.tag.equals(tag)) {
			return BLACKWHITE;
		} else if(COLOR.tag.equals(tag)) {
			return COLOR;
		} else if(GRAY.tag.equals(tag)) {
			return GRAY;
		} else if(GRAYWHITE.tag.equals(tag)) {
			return GRAYWHITE;
		} else if(HIDDEN.tag.equals(tag)) {
			return HIDDEN;
		} else if(INVGRAY.tag.equals(tag)) {
			return INVGRAY;
		} else if(LTGRAY.tag.equals(tag)) {
			return LTGRAY;
		} else if(WHITE.tag.equals(tag)) {
			return WHITE;
		} else {
			return null;
		}
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}
}
