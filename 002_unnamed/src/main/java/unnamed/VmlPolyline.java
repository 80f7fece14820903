/*
 * Binding for a VML polyline element with no getters of its own beyond VmlShapeBase; initializing
 * the class registers stroke, fill and textbox child bindings keyed with the polyline prefix.
 */
package unnamed;

import org.dom4j.Element;

public class VmlPolyline extends VmlShapeBase
{
    private static final String[] NAMES = { "polyline" };
    public static final Class<?> TYPE   = VmlPolyline.class;

    /**
     * Registers the bindings for the child elements of a polyline.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "polyline-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "polyline-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "polyline-textbox", VmlTextBox.TYPE );
    }

    public VmlPolyline(Element node)
    {
        super(node);
    }
}
