package unnamed;

/**
 * Element for the HTML "q" tag; no behaviour beyond HtmlElement.
 */
public final class QuoteElement extends HtmlElement {

    public QuoteElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName(){
        return "q";
    }
}
