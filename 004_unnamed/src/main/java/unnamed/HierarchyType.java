/*
 * Two constants, sib and tree, tagged with their own names; fromTag returns null for other input
 * and toString returns the tag.
 */
package unnamed;

public enum HierarchyType {
    sib("sib"),
    tree("tree");

	private String tag;

	private HierarchyType(String tag) {
		this.tag = tag;
	}

	public static HierarchyType fromTag(String tag) {
		if(sib.tag.equals(tag)) {
			return sib;
		} else if(tree.tag.equals(tag)) {
			return tree;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}


}
