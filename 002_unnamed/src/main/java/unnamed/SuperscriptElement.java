package unnamed;

/**
 * Element for the HTML "sup" tag; no behaviour beyond ElementHandlerBase.
 */
public final class SuperscriptElement extends ElementHandlerBase {

    public SuperscriptElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "sup";
    }
}
