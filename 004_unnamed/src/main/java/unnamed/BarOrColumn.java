/*
 * Pairs BAR and COL with the tags "bar" and "col"; fromTag returns the matching constant, or null
 * for any other string, and toString returns the tag.
 */
package unnamed;

public enum BarOrColumn {
    BAR("bar"),
    COL("col");

  private String tag;

	private BarOrColumn(String tag) {
		this.tag = tag;
	}
  
  public static BarOrColumn fromTag(String tag) {
		if(BAR.tag.equals(tag)) {
			return BAR;
		} else if(COL.tag.equals(tag)) {
			return COL;
		} else {
			return null;
		}
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}

}
