package unnamed;

/**
 * Element for the HTML "kbd" tag; no behaviour beyond ElementHandlerBase.
 */
public final class KeyboardElement extends ElementHandlerBase {

    public KeyboardElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "kbd";
    }
}
