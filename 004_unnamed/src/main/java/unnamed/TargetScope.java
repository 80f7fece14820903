/*
 * Maps target scopes to tags; fromTag returns the constant whose tag equals its argument exactly,
 * or null when none does, null input included.
 */
package unnamed;

public enum TargetScope {			
	ALL("all"),
	FIRST("first"),
	LAST("last");
	
	private String tag;
	
	private TargetScope(String tag) {
		this.tag = tag;
	}
	
	public static TargetScope fromTag(String tag) {
		return 
		ALL.tag.equals(tag) ? ALL :
		FIRST.tag.equals(tag) ? FIRST :
		LAST.tag.equals(tag) ? LAST : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
