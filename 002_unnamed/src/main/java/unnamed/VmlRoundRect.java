/*
 * Binding for a VML roundrect element with no getters of its own beyond VmlShapeBase; class
 * initialization registers stroke, fill and textbox child bindings under keys such as
 * roundrect-stroke.
 */
package unnamed;

import org.dom4j.Element;

public class VmlRoundRect extends VmlShapeBase
{
    private static final String[] NAMES = { "roundrect" };
    public static final Class<?> TYPE   = VmlRoundRect.class;

    /**
     * Registers the bindings for the child elements of a roundrect.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "roundrect-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "roundrect-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "roundrect-textbox", VmlTextBox.TYPE );
    }

    public VmlRoundRect(Element node)
    {
        super(node);
    }
}
