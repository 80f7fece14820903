package unnamed;

/**
 * Element for the HTML "var" tag; no behaviour beyond ElementHandlerBase.
 */
public final class VariableElement extends ElementHandlerBase {

    public VariableElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "var";
    }
    
}
