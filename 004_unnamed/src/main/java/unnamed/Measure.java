/*
 * Maps measure kinds to tags; fromTag parses a tag back, returning null when no constant's tag
 * matches.
 */
package unnamed;

public enum Measure {
	area("area"),
	w("w");
	
	private String tag;
	
	private Measure(String tag) {
		this.tag = tag;
	}
	
	public static Measure fromTag(String tag) {
		return
		area.tag.equals(tag) ? area :
		w.tag.equals(tag) ? w : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
