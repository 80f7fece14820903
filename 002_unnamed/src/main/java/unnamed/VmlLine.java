/*
 * Binding for a VML line element that adds its from and to endpoints, returned as raw attribute
 * strings, to the shape getters of VmlShapeBase, and whose class initialization registers stroke,
 * fill and textbox child bindings under keys that prefix the child tag with line, such as
 * line-stroke.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlLine extends VmlShapeBase
{
    private static final String[] NAMES = { "line" };
    public static final Class<?> TYPE   = VmlLine.class;

    /**
     * Registers the bindings for the child elements of a line.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "line-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "line-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "line-textbox", VmlTextBox.TYPE );
    }

    public VmlLine(Element node)
    {
        super(node);
    }

    /**
     * The endpoint text is not split into coordinates; an absent from attribute gives null.
     */
    public final String getFrom()
    {
        Attribute attr = this.node.attribute("from");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getTo()
    {
        Attribute attr = this.node.attribute("to");
        return (attr != null) ? attr.getValue() : null;
    }
}
