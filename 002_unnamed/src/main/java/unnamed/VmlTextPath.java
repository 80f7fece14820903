/*
 * Binding for a VML textpath element with five on/off attributes wrapped as BooleanFlag2 and the
 * style and string attributes returned as raw text, each getter giving null when its attribute is
 * absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class VmlTextPath extends XmlBinding
{
    public final static String[] NAMES = { "textpath" };
    public final static Class<?> TYPE = VmlTextPath.class;

    public VmlTextPath(Element node)
    {
        this.document = null;
        this.node = node;
    }

    /**
     * Each flag getter builds a new BooleanFlag2 over the same attribute on every call; how its
     * text maps to true or false is left to that class.
     */
    public final BooleanFlag2 getOn()
    {
        Attribute attr = this.node.attribute("on");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getFitShape()
    {
        Attribute attr = this.node.attribute("fitshape");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getFitPath()
    {
        Attribute attr = this.node.attribute("fitpath");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getTrim()
    {
        Attribute attr = this.node.attribute("trim");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final BooleanFlag2 getXScale()
    {
        Attribute attr = this.node.attribute("xscale");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final String getStyle()
    {
        Attribute attr = this.node.attribute("style");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * Returned as stored, with any entity references already resolved by the XML parser; an empty
     * attribute gives an empty string, not null.
     */
    public final String getString()
    {
        Attribute attr = this.node.attribute("string");
        return (attr != null) ? attr.getValue() : null;
    }
}
