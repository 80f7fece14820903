/*
 * Maps two constants to the tags "between" and "midCat" and back; fromTag compares
 * case-sensitively, so "midcat", null or any other text yields null.
 */
package unnamed;

public enum AxisCrossBetween {
    BETWEEN("between"),
    MIDCAT("midCat");
    private String tag;

	private AxisCrossBetween(String tag) {
		this.tag = tag;
	}
  
  public static AxisCrossBetween fromTag(String tag) {
      if(BETWEEN.tag.equals(tag)) {
          return BETWEEN;
      } else if(MIDCAT.tag.equals(tag)) {
          return MIDCAT;
      } else {
          return null;
      }
  }
  
  @Override
	public final String toString() {
		return this.tag;
	}

}
