package unnamed;

/**
 * Element for the HTML "span" tag; no behaviour beyond ElementHandlerBase.
 */
public class SpanElement extends ElementHandlerBase {

    public SpanElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "span";
    }
}
