/*
 * Handler bound to the token "div" that passes its context and cache straight to BaseHandler.
 */
package unnamed;

public class DivOperator extends BaseHandler {

	public static String getToken() {
		return "div";
	}

	public DivOperator(DocumentListener context, InstanceCache attributes) {
		super(context, attributes);
	}

}
