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
     * ExportException2.
     */
    @Override
    public final void handleElement(org.dom4j.l rootNode) throws ExportException2 {
        super.handleElement(rootNode);

        try {
            loader.addLineBreak();
        } catch (LoadException e) {
            throw new ExportException2();
        }
    }

}
