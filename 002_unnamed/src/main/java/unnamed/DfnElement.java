package unnamed;

/**
 * Element for the HTML "dfn" tag; no behaviour beyond ElementHandlerBase.
 */
public final class DfnElement extends ElementHandlerBase {

    public DfnElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName(){
        return "dfn";
    }
}
