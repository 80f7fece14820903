package unnamed;

/**
 * Element for the HTML "sup" tag; no behaviour beyond HtmlElement.
 */
public final class SuperscriptElement extends HtmlElement {

    public SuperscriptElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "sup";
    }
}
