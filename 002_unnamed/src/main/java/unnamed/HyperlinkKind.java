/*
 * Pairs each hyperlink option with the single switch letter that getCode returns.
 */
package unnamed;

public enum HyperlinkKind {
	LocationInfile('l'), SeverSideImageMap('m'), NewBrowserWindow('n'), ScreenTip(
			'o'), TargetFrame('t');

	public final char getCode() {
		return code;
	}

	private HyperlinkKind(char c) {
		code = c;
	}

	private char code;
}
