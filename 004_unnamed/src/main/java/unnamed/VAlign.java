/*
 * Holds vertical alignments whose toString yields the tag, e.g. B writes "b".
 */
package unnamed;

public enum VAlign {
	B("b"),
	CTR("ctr"),
	DIST("dist"),
	JUST("just"),
	T("t");
	
	private String tag;
	
	private VAlign(String tag) {
		this.tag = tag;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
