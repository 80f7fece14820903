/*
 * Maps eleven marker symbols to lower-case tags spelling each constant's name; toString returns
 * the tag and fromTag maps it back by exact comparison.
 */
package unnamed;

public enum MarkerSymbol {
    CIRCLE("circle"),
    DASH("dash"),
    DIAMOND("diamond"),
	DOT("dot"),
	NONE("none"),
	PICTURE("picture"),
	PLUS("plus"),
	SQUARE("square"),
	STAR("star"),
	TRIANGLE("triangle"),
	X("x");

	private String tag;

	private MarkerSymbol(String tag) {
		this.tag = tag;
	}

	/**
	 * Each branch tests one tag in declaration order; "square" returns SQUARE, while "SQUARE" and
	 * null both fall through to the final null.
	 */
	public static MarkerSymbol fromTag(String tag) {
		if(CIRCLE.tag.equals(tag)) {
			return CIRCLE;
		} else if(DASH.tag.equals(tag)) {
			return DASH;
		} else if(DIAMOND.tag.equals(tag)) {
			return DIAMOND;
		} else if(DOT.tag.equals(tag)) {
			return DOT;
		} else if(NONE.tag.equals(tag)) {
			return NONE;
		} else if(PICTURE.tag.equals(tag)) {
			return PICTURE;
		} else if(PLUS.tag.equals(tag)) {
			return PLUS;
		} else if(SQUARE.tag.equals(tag)) {
			return SQUARE;
		} else if(STAR.tag.equals(tag)) {
			return STAR;
		} else if(TRIANGLE.tag.equals(tag)) {
			return TRIANGLE;
		} else if(X.tag.equals(tag)) {
			return X;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}

}
