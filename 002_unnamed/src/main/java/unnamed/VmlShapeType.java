/*
 * Binding for a VML shapetype element on PathShape with no getters of its own; initializing the
 * class registers stroke, fill, formulas and textbox child bindings under keys prefixed with
 * shapetype, but not imagedata as VmlShape does.
 */
package unnamed;

import org.dom4j.Element;

public class VmlShapeType extends PathShape
{
    private static final String[] NAMES = { "shapetype" };
    public static final Class<?> TYPE   = VmlShapeType.class;

    /**
     * Registers the bindings for the child elements of a shapetype.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shapetype-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shapetype-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shapetype-formulas", Formulas.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shapetype-textbox", VmlTextBox.TYPE );
    }

    public VmlShapeType(Element node)
    {
        super(node);
    }
}
