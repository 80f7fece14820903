/*
 * Represents many empty run-level marker elements, from tab and cr to footnoteRef and pgNum, with
 * one class. Callers tell two of the kinds apart through isTab and isSoftHyphen, which compare the
 * element's local name.
 */
package unnamed;

public class RunElement extends XmlBinding {

    private static final String[] tagNames = new String[] {
    	"noBreakHyphen",
    	"softHyphen",
    	"dayShort",
    	"monthShort",
    	"yearShort",
    	"dayLong",
    	"monthLong",
    	"yearLong",
    	"annotationRef",
    	"footnoteRef",
    	"separator",
    	"continuationSeparator",
    	"pgNum",
    	"cr",
    	"tab",
    	"lastRenderedPageBreak",
    	"equation",
    	"picture",
    	"richText",
    	"citation",
    	"group",
    	"bibliography",
    	"forceUpgrade",
    	"endnoteRef",
    };

    public static final Class<?> elementClass = RunElement.class;

    public RunElement(final org.dom4j.Element node) {
        this.document = null;
        this.node = node;
    }

    public final boolean isTab() {
        final org.dom4j.Element node = this.node;
        // dom4j getName returns the local name without its prefix, so w:tab matches; the namespace
        // is not checked, and any other marker such as cr gives false.
        return node.getName().equals("tab");
    }

    public final boolean isSoftHyphen() {
        final org.dom4j.Element node = this.node;
        return node.getName().equals("softHyphen");
    }

}
