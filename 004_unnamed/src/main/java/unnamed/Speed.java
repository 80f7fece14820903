/*
 * Maps speeds to tags; fromTag checks FAST, MED, then SLOW, an order that cannot change the result
 * because the tags all differ.
 */
package unnamed;

public enum Speed {
	SLOW("slow"),
	MED("med"),
	FAST("fast");
	
	private String tag;
	
	private Speed(String tag) {
		this.tag = tag;
	}
	
	public final static Speed fromTag(String tag) {
		return
		FAST.tag.equals(tag) ? FAST :
		MED.tag.equals(tag) ? MED :
		SLOW.tag.equals(tag) ? SLOW : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
