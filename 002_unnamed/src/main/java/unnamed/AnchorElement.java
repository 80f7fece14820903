package unnamed;

/**
 * Element for the HTML "a" tag; no behaviour beyond ElementHandlerBase.
 */
public final class AnchorElement extends ElementHandlerBase {

    public AnchorElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "a";
    }
}
