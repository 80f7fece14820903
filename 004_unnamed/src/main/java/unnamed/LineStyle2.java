/*
 * Maps line styles to tags; every constant's name equals its tag, so toString and name() give the
 * same text.
 */
package unnamed;

public enum LineStyle2 {
	none("none"),
	line("line"),
	lineMarker("lineMarker"),
	marker("marker"),
	smooth("smooth"),
	smoothMarker("smoothMarker");
	
	private String tag;
	
	private LineStyle2(String tag) {
		this.tag = tag;
	}
	
	/**
	 * A new constant needs its own branch here or fromTag returns null for it; unknown or null
	 * tags also give null.
	 */
	public static LineStyle2 fromTag(String tag) {
		return
		none.tag.equals(tag) ? none :
		line.tag.equals(tag) ? line :
		lineMarker.tag.equals(tag) ? lineMarker :
		marker.tag.equals(tag) ? marker :
		smooth.tag.equals(tag) ? smooth :
		smoothMarker.tag.equals(tag) ? smoothMarker : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
