/*
 * Maps text overflow modes to tags, with toString writing and fromTag reading them; unknown or
 * null input yields null.
 */
package unnamed;

public enum Overflow {
	overflow("overflow"),
	clip("clip");
		
	private String tag;

	private Overflow(String tag) {
		this.tag = tag;
    }

	public static Overflow fromTag(String tag) {
		return
	    overflow.tag.equals(tag) ? overflow :
		clip.tag.equals(tag) ? clip : null;
	}

	@Override
    public final String toString() {
		return(tag);
    }
}
