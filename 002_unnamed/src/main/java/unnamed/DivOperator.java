package unnamed;

/**
 * Element registered under the token returned by getToken.
 */
public class DivOperator extends Element4 {

	public static String getToken() {
		return "div";
	}

	public DivOperator(ElementContext context, ElementAttributes attributes) {
		super(context, attributes);
	}

}
