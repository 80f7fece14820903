/*
 * Maps five indent styles to short tags; toString returns the tag and fromTag does the reverse,
 * returning null when nothing matches.
 */
package unnamed;

public enum IndentStyle {
    Hanging("hang"),
    Initial("init"),
    Left("l"),
    Right("r"),
    Standard("std");
    private String tag;

	private IndentStyle(String tag) {
		this.tag = tag;
	}
  
  /**
   * Input must be the tag, not the constant name: "hang" gives Hanging, but "Hanging" gives null.
   */
  public static IndentStyle fromTag(String tag) {
		if(Hanging.tag.equals(tag)) {
			return Hanging;
		} else if(Initial.tag.equals(tag)) {
			return Initial;
		} else if(Left.tag.equals(tag)) {
			return Left;
		} else if(Right.tag.equals(tag)) {
			return Right;
		} else if(Standard.tag.equals(tag)) {
			return Standard;
		} else {
			return null;
		}
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}

}
