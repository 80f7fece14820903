package unnamed;

/**
 * Element for the HTML "q" tag; no behaviour beyond ElementHandlerBase.
 */
public final class QuoteElement extends ElementHandlerBase {

    public QuoteElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName(){
        return "q";
    }
}
