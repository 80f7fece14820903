package unnamed;

/**
 * Element for the HTML "font" tag; no behaviour beyond HtmlElement.
 */
public class FontElement extends HtmlElement {

    public FontElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "font";
    }
}
