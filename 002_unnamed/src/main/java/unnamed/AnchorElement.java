package unnamed;

/**
 * Element for the HTML "a" tag; no behaviour beyond HtmlElement.
 */
public final class AnchorElement extends HtmlElement {

    public AnchorElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "a";
    }
}
