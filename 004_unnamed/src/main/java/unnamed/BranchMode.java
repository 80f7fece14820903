/*
 * The lower-case constants branch, none and one each carry a tag equal to their name; fromTag
 * checks them in that order and returns null for unmatched or null input.
 */
package unnamed;

public enum BranchMode {
    branch("branch"),
    none("none"),
    one("one");
    private String tag;

	private BranchMode(String tag) {
		this.tag = tag;
	}

		public static BranchMode fromTag(String tag) {
		if(branch.tag.equals(tag)) {
			return branch;
		} else if(none.tag.equals(tag)) {
			return none;
		} else if(one.tag.equals(tag)) {
			return one;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
}
