package unnamed;

/**
 * Element for the HTML "samp" tag; no behaviour beyond ElementHandlerBase.
 */
public final class SampleElement extends ElementHandlerBase {

    public SampleElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "samp";
    }
}
