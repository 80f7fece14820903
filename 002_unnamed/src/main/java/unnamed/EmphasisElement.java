package unnamed;

/**
 * Element for the HTML "em" tag; no behaviour beyond HtmlElement.
 */
public final class EmphasisElement extends HtmlElement {

    public EmphasisElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "em";
    }
}
