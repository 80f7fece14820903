/*
 * Maps nine label positions to tags, some single letters and some camel-case words; toString
 * returns the tag and fromTag scans the constants in declaration order for an exact match.
 */
package unnamed;

public enum LabelPosition {
    BOTTOM("b"),
    BESTFIT("bestFit"),
    /**
     * CENTER uses the tag "ctr", so fromTag("center") returns null.
     */
    CENTER("ctr"),
    INBASE("inBase"),
    INEND("inEnd"),
    LEFT("l"),
    OUTEND("outEnd"),
    RIGHT("r"),
    TOP("t");

    private String tag;

	  private LabelPosition(String tag) {
  		this.tag = tag;
	  }

	  /**
	   * No two tags are equal, so declaration order never changes the result; unmatched or null
	   * input returns null.
	   */
	  public static LabelPosition fromTag(String tag) {
  		if(BOTTOM.tag.equals(tag)) {
  			return BOTTOM;
  		} else if(BESTFIT.tag.equals(tag)) {
  			return BESTFIT;
  		} else if(CENTER.tag.equals(tag)) {
  			return CENTER;
  		} else if(INBASE.tag.equals(tag)) {
  			return INBASE;
  		} else if(INEND.tag.equals(tag)) {
  			return INEND;
  		} else if(LEFT.tag.equals(tag)) {
  			return LEFT;
  		} else if(OUTEND.tag.equals(tag)) {
  			return OUTEND;
  		} else if(RIGHT.tag.equals(tag)) {
  			return RIGHT;
  		} else if(TOP.tag.equals(tag)) {
  			return TOP;
  		} else {
  			return null;
  		}
	  }

	  @Override
	  public final String toString() {
  		  return this.tag;
	  }

}
