/*
 * Maps 17 traversal orders to camelCase tags; toString writes the tag and fromTag reads it back.
 */
package unnamed;

public enum Traversal {
	WHOLE("whole"),
	DEPTHBYNODE("depthByNode"),
	DEPTHBYBRANCH("depthByBranch"),
	BREADTHBYNODE("breadthByNode"),
	BREADTHBYLVL("breadthByLvl"),
	/**
	 * CW and CCW share their tags with Rotation2's constants but belong to a separate type, so
	 * "cw" parsed here yields Traversal.CW.
	 */
	CW("cw"),
	CWIN("cwIn"),
	CWOUT("cwOut"),
	CCW("ccw"),
	CCWIN("ccwIn"),
	CCWOUT("ccwOut"),
	INBYRING("inByRing"),
	OUTBYRING("outByRing"),
	UP("up"),
	DOWN("down"),
	ALLATONCE("allAtOnce"),
	CUST("cust");
	
	private String tag;
	
	private Traversal(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Tests each tag in turn and returns the first exact match, so "cwIn" gives CWIN while "cwin"
	 * gives null; a constant added to the enum is not parsed until a branch is added here.
	 */
	public static Traversal fromTag(String tag) {
		return
		WHOLE.tag.equals(tag) ? WHOLE :
		DEPTHBYNODE.tag.equals(tag) ? DEPTHBYNODE :
		DEPTHBYBRANCH.tag.equals(tag) ? DEPTHBYBRANCH :
		BREADTHBYNODE.tag.equals(tag) ? BREADTHBYNODE :
		BREADTHBYLVL.tag.equals(tag) ? BREADTHBYLVL :
		CW.tag.equals(tag) ? CW :
		CWIN.tag.equals(tag) ? CWIN :
		CWOUT.tag.equals(tag) ? CWOUT :
		CCW.tag.equals(tag) ? CCW :
		CCWIN.tag.equals(tag) ? CCWIN :
		CCWOUT.tag.equals(tag) ? CCWOUT :
		INBYRING.tag.equals(tag) ? INBYRING :
		OUTBYRING.tag.equals(tag) ? OUTBYRING :
		UP.tag.equals(tag) ? UP :
		DOWN.tag.equals(tag) ? DOWN :
		ALLATONCE.tag.equals(tag) ? ALLATONCE :
		CUST.tag.equals(tag) ? CUST : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}
