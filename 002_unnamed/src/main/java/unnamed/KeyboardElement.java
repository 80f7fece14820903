package unnamed;

/**
 * Element for the HTML "kbd" tag; no behaviour beyond HtmlElement.
 */
public final class KeyboardElement extends HtmlElement {

    public KeyboardElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "kbd";
    }
}
