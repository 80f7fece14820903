package unnamed;

/**
 * Element for the HTML "span" tag; no behaviour beyond HtmlElement.
 */
public class SpanElement extends HtmlElement {

    public SpanElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "span";
    }
}
