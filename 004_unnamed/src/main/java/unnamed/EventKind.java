/*
 * Maps event kinds to tags; fromTag returns the constant whose tag equals its argument, or null
 * for null or unknown input.
 */
package unnamed;

public enum EventKind {
	EVT("evt"), 
	CALL("call"),
	VERB("verb");
	
	private String tag;
	
	private EventKind(String tag) {
		this.tag = tag;
	}
	
	public static EventKind fromTag(String tag) {
		return 
		EVT.tag.equals(tag) ? EVT :
		CALL.tag.equals(tag) ? CALL :
		VERB.tag.equals(tag) ? VERB : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
