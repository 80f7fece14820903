package unnamed;

public class BreakElement extends ElementHandlerBase {

    public BreakElement(DocumentListener elementContext, InstanceCache elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "br";
    }

    /**
     * After the base handling, a line break is added. An XmlException is rethrown as
     * ExportException.
     */
    @Override
    public final void onStart(org.dom4j.ElementPath rootNode) throws ExportException {
        super.onStart(rootNode);

        try {
            sink.flushStream();
        } catch (XmlException e) {
            throw new ExportException();
        }
    }

}
