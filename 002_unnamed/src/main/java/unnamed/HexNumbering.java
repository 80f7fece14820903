package unnamed;

/**
 * Adds only a constructor passing to Element4 and a static identifier.
 */
public final class HexNumbering extends Element4 {
    public HexNumbering(ElementContext elementContext,
	    ElementAttributes attributes) {
	super(elementContext, attributes);
    }

    public static String getId() {
	return "h4";
    }
}
