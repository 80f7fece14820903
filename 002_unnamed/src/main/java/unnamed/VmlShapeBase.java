/*
 * Common getters for VML shapes, layered on VmlElementBase, that read fill and stroke settings
 * from the element's attributes, building a new wrapper per call, or returning the raw string for
 * strokeweight, and yielding null when the attribute is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class VmlShapeBase extends VmlElementBase
{
    public VmlShapeBase(Element node)
    {
        super(node);
    }

    /**
     * Opacity is wrapped in a PointsValue rather than returned as text.
     */
    public final PointsValue getOpacity()
    {
        Attribute attr = this.node.attribute("opacity");
        return (attr != null) ? new PointsValue(attr) : null;
    }

    public final BooleanFlag2 getFilled()
    {
        Attribute attr = this.node.attribute("filled");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final TwipsValue getFillColor()
    {
        Attribute attr = this.node.attribute("fillcolor");
        return (attr != null) ? new TwipsValue(attr) : null;
    }

    public final BooleanFlag2 getStroked()
    {
        Attribute attr = this.node.attribute("stroked");
        return (attr != null) ? new BooleanFlag2(attr) : null;
    }

    public final TwipsValue getStrokeColor()
    {
        Attribute attr = this.node.attribute("strokecolor");
        return (attr != null) ? new TwipsValue(attr) : null;
    }

    public final String getStrokeWeight()
    {
        Attribute attr = this.node.attribute("strokeweight");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * spt is wrapped as an IntegerElement without any check on its text here, so whatever that
     * class does with non-numeric text applies.
     */
    public final IntegerElement getSpt()
    {
        Attribute attr = this.node.attribute("spt");
        return (attr != null) ? new IntegerElement(attr) : null;
    }

}
