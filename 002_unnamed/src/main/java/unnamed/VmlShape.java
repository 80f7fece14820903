/*
 * Binding for a general VML shape element built on PathShape that adds the type attribute as a raw
 * string, and whose class initialization registers five child bindings keyed with the shape
 * prefix, including formulas and imagedata, which the line, oval and rect bindings do not
 * register.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlShape extends PathShape
{
    public static final String[] NAMES = { "shape" };
    public static final Class<?> TYPE = VmlShape.class;

    /**
     * Registers the bindings for the child elements of a shape.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shape-stroke", VmlStroke.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shape-fill", FillElement.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shape-formulas", Formulas.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shape-textbox", VmlTextBox.TYPE );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:vml", "shape-imagedata", ImageData2.elementClass );
    }

    public VmlShape(Element node)
    {
        super(node);
    }

    /**
     * The type attribute is returned as written and not looked up against any other element.
     */
    public final String getType()
    {
        Attribute attr = this.node.attribute("type");
        return (attr != null) ? attr.getValue() : null;
    }
}
