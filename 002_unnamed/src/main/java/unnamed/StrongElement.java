package unnamed;

/**
 * Element for the HTML "strong" tag; no behaviour beyond ElementHandlerBase.
 */
public final class StrongElement extends ElementHandlerBase {

    public StrongElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "strong";
    }
}
