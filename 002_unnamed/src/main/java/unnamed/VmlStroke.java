/*
 * Binding for a VML stroke element whose getters each read one attribute and return null when it
 * is absent. Enumerated settings come back as EnumElement wrappers built over the attribute,
 * without the value being resolved here. Dash style and weight stay raw strings.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlStroke extends XmlBinding
{
    private final static String[] NAMES = { "stroke" };
    public final static Class<?> TYPE = VmlStroke.class;

    public VmlStroke(Element node)
    {
        this.document = null;
        this.node = node;
    }

    public final BooleanFlag2 getOn()
    {
        Attribute attr = this.node.attribute("on");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    /**
     * The id attribute is wrapped in a SignedTwips rather than returned as text.
     */
    public final SignedTwips getId()
    {
        Attribute attr = this.node.attribute("id");
        return (attr != null) ? new SignedTwips(attr) : null;
    }

    public final TwipsValue getColor()
    {
        Attribute attr = this.node.attribute("color");
        return (attr != null) ? new TwipsValue(attr) : null;
    }

    public final String getDashStyle()
    {
        Attribute attr = this.node.attribute("dashstyle");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * Returns the wrapper itself; the VmlFillType.Value comes from its inherited getEnumValue,
     * unlike VmlShadow.getType, which resolves directly.
     */
    public final VmlFillType getFillType()
    {
        Attribute attr = this.node.attribute("filltype");
        return (attr != null) ? new VmlFillType(attr) : null;
    }

    /**
     * Start and end arrows read separate attribute sets but share the same three wrapper types, so
     * a start width of wide and an end width of narrow are read independently.
     */
    public final VmlArrowType getStartArrow()
    {
        Attribute attr = this.node.attribute("startarrow");
        return (attr != null) ? new VmlArrowType(attr) : null;
    }

    public final VmlArrowWidth getStartArrowWidth()
    {
        Attribute attr = this.node.attribute("startarrowwidth");
        return (attr != null) ? new VmlArrowWidth(attr) : null;
    }

    public final VmlArrowLength getStartArrowLength()
    {
        Attribute attr = this.node.attribute("startarrowlength");
        return (attr != null) ? new VmlArrowLength(attr) : null;
    }

    public final VmlArrowType getEndArrow()
    {
        Attribute attr = this.node.attribute("endarrow");
        return (attr != null) ? new VmlArrowType(attr) : null;
    }

    public final VmlArrowWidth getEndArrowWidth()
    {
        Attribute attr = this.node.attribute("endarrowwidth");
        return (attr != null) ? new VmlArrowWidth(attr) : null;
    }

    public final VmlArrowLength getEndArrowLength()
    {
        Attribute attr = this.node.attribute("endarrowlength");
        return (attr != null) ? new VmlArrowLength(attr) : null;
    }

    public final String getWeight()
    {
        Attribute attr = this.node.attribute("weight");
        return (attr != null) ? attr.getValue() : null;
    }

    public final VmlJoinStyle getJoinStyle()
    {
        Attribute attr = this.node.attribute("joinstyle");
        return (attr != null) ? new VmlJoinStyle(attr) : null;
    }

    /**
     * VmlEndCap is the only wrapper returned here that declares a typed accessor, getCap; the
     * others shown rely on getEnumValue from EnumElement.
     */
    public final VmlEndCap getEndCap()
    {
        Attribute attr = this.node.attribute("endcap");
        return (attr != null) ? new VmlEndCap(attr) : null;
    }
}
