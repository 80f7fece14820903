/*
 * Maps 3D shape kinds to camelCase tags, written by toString and parsed by fromTag.
 */
package unnamed;

public enum ShapeType {
	BOX("box"),
	CONE("cone"),
	CONETOMAX("coneToMax"),
	CYLINDER("cylinder"),
	PYRAMID("pyramid"),
	PYRAMIDTOMAX("pyramidToMax");
	
	private String tag;
	
	private ShapeType(String tag) {
		this.tag = tag;
	}
	
	/**
	 * The comparison is case-sensitive, so "conetomax" returns null rather than CONETOMAX; branch
	 * order does not matter because all tags differ.
	 */
	public static ShapeType fromTag(String tag) {
		return
		BOX.tag.equals(tag) ? BOX :
		CONE.tag.equals(tag) ? CONE :
		CONETOMAX.tag.equals(tag) ? CONETOMAX :
		CYLINDER.tag.equals(tag) ? CYLINDER :
		PYRAMID.tag.equals(tag) ? PYRAMID :
		PYRAMIDTOMAX.tag.equals(tag) ? PYRAMIDTOMAX : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}
