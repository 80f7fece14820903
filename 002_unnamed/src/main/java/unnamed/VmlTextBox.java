/*
 * Binding for a VML textbox element that reads its inset, inset mode and style attributes and
 * gathers its txbxContent children as TextboxContent objects, registering txbxContent on class
 * initialization under the main WordprocessingML namespace rather than the VML one.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlTextBox extends XmlBinding
{
    public final static String[] NAMES = { "textbox" };
    public final static Class<?> TYPE = VmlTextBox.class;

    /**
     * A textbox can hold txbxContent elements.
     */

    static
    {
        XmlObjectFactory.register( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent", TextboxContent.TYPE );
    }

    public VmlTextBox(Element node)
    {
        this.document = null;
        this.node = node;
    }

    /**
     * Returns an empty array, not null, when there are no txbxContent children; each value[i] is
     * filled before i advances, so the result keeps the order getChildNodes gives.
     */
    public final TextboxContent[] getTxbxContents()
    {
        Element[] nodes = getChildNodes("txbxContent");
        int i = 0;
        int l = nodes.length;
        TextboxContent[] value = new TextboxContent[l];

        while (i < l)
            value[i] = new TextboxContent(nodes[i++]);

        return value;
    }

    public final String getInset()
    {
        Attribute attr = this.node.attribute("inset");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * The insetmode attribute is wrapped in a ShadowMode, built anew on each call.
     */
    public final ShadowMode getInsetMode()
    {
        Attribute attr = this.node.attribute("insetmode");
        return (attr != null) ? new ShadowMode(attr) : null;
    }

    public final String getStyle()
    {
        Attribute attr = this.node.attribute("style");
        return (attr != null) ? attr.getValue() : null;
    }
}
