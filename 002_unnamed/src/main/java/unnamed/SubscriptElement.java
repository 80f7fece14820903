package unnamed;

/**
 * Element for the HTML "sub" tag; no behaviour beyond ElementHandlerBase.
 */
public final class SubscriptElement extends ElementHandlerBase {

    public SubscriptElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "sub";
    }
}
