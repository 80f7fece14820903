/*
 * Binding for a VML rect element with no getters of its own beyond VmlShapeBase; initializing the
 * class registers stroke, fill and textbox child bindings keyed with the rect prefix.
 */
package unnamed;

import org.dom4j.Element;

public class VmlRect extends VmlShapeBase
{
    private static final String[] NAMES = { "rect" };
    public static final Class<?> TYPE   = VmlRect.class;

    /**
     * Registers the bindings for the child elements of a rect.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "rect-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "rect-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "rect-textbox", VmlTextBox.TYPE );
    }

    public VmlRect(Element node)
    {
        super(node);
    }
}
