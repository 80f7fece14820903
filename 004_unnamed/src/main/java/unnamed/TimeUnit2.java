/*
 * Maps time units to lowercase tags; fromTag parses "days", "months" or "years" exactly and
 * returns null for anything else, null included.
 */
package unnamed;

public enum TimeUnit2 {
	days("days"),
	months("months"),
	years("years");
	
	private String tag;
	
	private TimeUnit2(String tag) {
		this.tag = tag;
	}
	
	public static TimeUnit2 fromTag(String tag) {
		return days.tag.equals(tag) ? days :
			   months.tag.equals(tag) ? months :
			   years.tag.equals(tag) ? years : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
