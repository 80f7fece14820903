/*
 * Binding for a VML shadow element whose getters each read one attribute and either wrap it in a
 * typed object or return its raw string, giving null whenever the attribute is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlShadow extends XmlBinding
{
    public final static String[] NAMES = { "shadow" };
    public final static Class<?> TYPE = VmlShadow.class;

    public VmlShadow(Element node)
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
     * Both color attributes are wrapped in TwipsValue, each on its own attribute, so color and
     * color2 can be present or absent independently.
     */
    public final TwipsValue getColor2()
    {
        Attribute attr = this.node.attribute("color2");
        return (attr != null) ? new TwipsValue(attr) : null;
    }

    /**
     * Unlike the other typed getters this returns the resolved constant rather than a wrapper: a
     * temporary VmlShadowType is built over the attribute and its value is cast to
     * VmlShadowType.Value, so a null resolution comes back as null, the same as a missing
     * attribute.
     */
    public final VmlShadowType.Value getType()
    {
        Attribute attr = this.node.attribute("type");
        return (attr == null) ? null : (VmlShadowType.Value)(new VmlShadowType(attr)).getEnumValue();
    }

    public final BooleanFlag2 getObscured()
    {
        Attribute attr = this.node.attribute("obscured");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    /**
     * Opacity stays a raw string here, whereas VmlShapeBase wraps a shape's opacity in a
     * PointsValue.
     */
    public final String getOpacity()
    {
        Attribute attr = this.node.attribute("opacity");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * offset and offset2 are separate attributes, each returned unparsed.
     */
    public final String getOffset()
    {
        Attribute attr = this.node.attribute("offset");
        return (attr != null) ? attr.getValue() : null;
    }

    public final TwipsValue getColor()
    {
        Attribute attr = this.node.attribute("color");
        return (attr != null) ? new TwipsValue(attr) : null;
    }

    public final String getOffset2()
    {
        Attribute attr = this.node.attribute("offset2");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getMatrix()
    {
        Attribute attr = this.node.attribute("matrix");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getOrigin()
    {
        Attribute attr = this.node.attribute("origin");
        return (attr != null) ? attr.getValue() : null;
    }
}
