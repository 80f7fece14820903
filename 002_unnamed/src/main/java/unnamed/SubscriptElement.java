package unnamed;

/**
 * Element for the HTML "sub" tag; no behaviour beyond HtmlElement.
 */
public final class SubscriptElement extends HtmlElement {

    public SubscriptElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "sub";
    }
}
