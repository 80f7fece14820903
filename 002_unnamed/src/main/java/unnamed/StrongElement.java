package unnamed;

/**
 * Element for the HTML "strong" tag; no behaviour beyond HtmlElement.
 */
public final class StrongElement extends HtmlElement {

    public StrongElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "strong";
    }
}
