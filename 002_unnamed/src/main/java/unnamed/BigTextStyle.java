/*
 * Handler built on ElementHandlerBase whose getSizeKey returns the fixed key "big".
 */
package unnamed;

public final class BigTextStyle extends ElementHandlerBase {

	public BigTextStyle(DocumentListener listener, InstanceCache cache) {
		super(listener, cache);
	}

	public static String getSizeKey() {
		return "big";
	}
}
