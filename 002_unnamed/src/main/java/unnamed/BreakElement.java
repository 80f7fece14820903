package unnamed;

public class BreakElement extends HtmlElement {

    public BreakElement(ElementContext elementContext, ElementAttributes elementAttributes) {
        super(elementContext, elementAttributes);
    }

    public static String tagName() {
        return "br";
    }

    /**
     * After the base handling, a line break is added. A LoadException is rethrown as
     * ExportException.
     */
    @Override
    public final void onStart(org.dom4j.ElementPath rootNode) throws ExportException {
        super.onStart(rootNode);

        try {
            loader.addLineBreak();
        } catch (LoadException e) {
            throw new ExportException();
        }
    }

}
