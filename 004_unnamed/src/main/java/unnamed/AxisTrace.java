/*
 * Maps each trace constant to a short tag and back; toString returns the tag and fromTag tests the
 * four tags in turn, returning null on no match.
 */
package unnamed;

public enum AxisTrace {
    NONE("none"),
    HORIZONTAL("x"),
    HORIZONTAL_AND_VERTICAL("xy"),
    VERTICAL("y");
    private String tag;

	private AxisTrace(String tag) {
		this.tag = tag;
	}
  
  /**
   * Example: fromTag("xy") gives HORIZONTAL_AND_VERTICAL, while "yx" matches nothing and gives
   * null.
   */
  public static AxisTrace fromTag(String tag) {
		if(NONE.tag.equals(tag)) {
			return NONE;
		} else if(HORIZONTAL.tag.equals(tag)) {
			return HORIZONTAL;
		} else if(HORIZONTAL_AND_VERTICAL.tag.equals(tag)) {
			return HORIZONTAL_AND_VERTICAL;
		} else if(VERTICAL.tag.equals(tag)) {
			return VERTICAL;
		} else {
			return null;
		}
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}
	
}
