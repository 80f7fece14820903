package unnamed;

/**
 * Adds only a constructor passing to BaseHandler and a static identifier.
 */
public final class HexNumbering extends BaseHandler {
    public HexNumbering(DocumentListener elementContext,
	    InstanceCache attributes) {
	super(elementContext, attributes);
    }

    public static String getId() {
	return "h4";
    }
}
