package unnamed;

/**
 * Element for the HTML "dfn" tag; no behaviour beyond HtmlElement.
 */
public final class DfnElement extends HtmlElement {

    public DfnElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName(){
        return "dfn";
    }
}
