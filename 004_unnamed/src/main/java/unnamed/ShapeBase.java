/*
 * Base shape that forwards node, bounds, index and data to LayoutHelper, or nulls and zeros when
 * built without arguments. getShapeInfo stays null unless a subclass's getGeometry returns a node.
 */
package unnamed;

public class ShapeBase extends LayoutHelper
{
    public ShapeBase()
    {
        super(null, null, 0, 0);
    }

    public ShapeBase(Node2 partNode, FloatRectangle boudingRect, int clientIndex, int data)
    {
        super(partNode, boudingRect, clientIndex, data);
    }

    protected TimeNodeBase getGeometry()
    {
        return null;
    }

    public final TextPosition getShapeInfo() {
        return getGeometry() != null ? new TextPosition(getGeometry(), getMinHeight()) : null;
    }
}
