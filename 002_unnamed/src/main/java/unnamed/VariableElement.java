package unnamed;

/**
 * Element for the HTML "var" tag; no behaviour beyond HtmlElement.
 */
public final class VariableElement extends HtmlElement {

    public VariableElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "var";
    }
    
}
