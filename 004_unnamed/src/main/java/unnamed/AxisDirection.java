/*
 * Pairs X and Y with the tags "x" and "y"; toString gives the tag, and fromTag reverses it,
 * returning null for anything else.
 */
package unnamed;

public enum AxisDirection {
    X("x"),
    Y("y");
    private String tag;

	private AxisDirection(String tag) {
		this.tag = tag;
	}
  
  public static AxisDirection fromTag(String tag) {
		if(X.tag.equals(tag)) {
			return X;
		} else if(Y.tag.equals(tag)) {
			return Y;
		} else {
			return null;
		}
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}

}
