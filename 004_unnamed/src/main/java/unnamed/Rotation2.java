/*
 * Maps rotation directions to tags; fromTag returns CW or CCW for an exact tag match and null
 * otherwise.
 */
package unnamed;

public enum Rotation2 {
	CW("cw"),
	CCW("ccw");             
	
	private String tag;
	
	private Rotation2(String tag) {
		this.tag = tag;
	}
	
	public static Rotation2 fromTag(String tag) {
		return
		CW.tag.equals(tag) ? CW :
		CCW.tag.equals(tag) ? CCW : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
