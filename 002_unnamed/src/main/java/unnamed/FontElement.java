package unnamed;

/**
 * Element for the HTML "font" tag; no behaviour beyond ElementHandlerBase.
 */
public class FontElement extends ElementHandlerBase {

    public FontElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "font";
    }
}
