package unnamed;

/**
 * Element for the HTML "samp" tag; no behaviour beyond HtmlElement.
 */
public final class SampleElement extends HtmlElement {

    public SampleElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "samp";
    }
}
