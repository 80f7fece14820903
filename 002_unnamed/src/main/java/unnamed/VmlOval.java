/*
 * Binding for a VML oval element that adds no getters to VmlShapeBase and, when the class is
 * initialized, registers stroke, fill and textbox child bindings under keys prefixed with oval.
 */
package unnamed;

import org.dom4j.Element;

public class VmlOval extends VmlShapeBase
{
    private static final String[] NAMES = { "oval" };
    public static final Class<?> TYPE   = VmlOval.class;

    /**
     * Registers the bindings for the child elements of an oval.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "oval-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "oval-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "oval-textbox", VmlTextBox.TYPE );
    }

    public VmlOval(Element node)
    {
        super(node);
    }

}
