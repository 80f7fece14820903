/*
 * Binding for a VML path element that exposes six capability flags, each read from its own
 * attribute and wrapped in a new BooleanFlag2 on every call.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlPath2 extends XmlBinding
{
    private final static String[] NAMES = { "path" };
    public final static Class<?> TYPE   = VmlPath2.class;

    /**
     * Keeps only the element and leaves document null, the same setup as the other bindings here.
     */
    public VmlPath2(Element node)
    {
        this.document = null;
        this.node = node;
    }

    /**
     * Returns null when fillok is absent, so callers must handle a missing flag apart from a false
     * one; a present attribute is wrapped without its text being checked here.
     */
    public final BooleanFlag2 getFillOk()
    {
        Attribute attr = this.node.attribute("fillok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getStrokeOk()
    {
        Attribute attr = this.node.attribute("strokeok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getShadowOk()
    {
        Attribute attr = this.node.attribute("shadowok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getGradientShapeOk()
    {
        Attribute attr = this.node.attribute("gradientshapeok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getTextPathOk()
    {
        Attribute attr = this.node.attribute("textpathok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getExtrusionOk()
    {
        Attribute attr = this.node.attribute("extrusionok");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }
}
