package unnamed;

/**
 * Element for the HTML "em" tag; no behaviour beyond ElementHandlerBase.
 */
public final class EmphasisElement extends ElementHandlerBase {

    public EmphasisElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "em";
    }
}
