/*
 * Maps each WrapType to an integer code with a switch; TopOfText and BottomOfText share code 3,
 * while None and Inline both give 0.
 */
package unnamed;

public final class WrapTypeCodes {
	public static int toCode(WrapType code) {
		int wrapType = 0;
		// A null argument throws NullPointerException here, as any switch on an enum does.
		switch (code) {
			case Square: {
				wrapType = 2;
				break;
			}
			case Tight: {
				wrapType = 4;
				break;
			}
			case Through: {
				wrapType = 5;
				break;
			}
			case TopBottom: {
				wrapType = 1;
				break;
			}
			case TopOfText:
			case BottomOfText: {
				wrapType = 3;
				break;
			}
			default: {
				wrapType = 0;
				break;
			}
		}
		return wrapType;
	}
}
