/*
 * Draws a shape node's preset outline through the canvas. The line, fill, bounds, margin flags and
 * duration are copied onto the shape-properties object before drawShape is called. The canvas
 * state is pushed before the drawing and restored after it.
 */
package unnamed;

public final class GeometryPainter
        extends BasePainter
{
    @Override
    public final void paint(RenderState aRS)
    {
        FloatRectangle aBounds = new FloatRectangle();
        ShapeNode aShapeNode = (ShapeNode) aRS.current;
        aShapeNode.getInnerBounds(aBounds, true);
        TextRenderer2 aGS = aRS.getCanvas();
        aGS.push();
        // getTextProps is dereferenced before any check, so every ShapeNode reaching this painter
        // must have text props.
        PresetShapeType aShapeType = aShapeNode.getTextProps().getShapeType();
        // The preset shape is drawn only when the node has no geometry of its own, or when
        // skipPlaceholder forces it.
        if ((aShapeNode.getGeometry() == null) || aRS.isSkipPlaceholder())
        {
            // UNKNOW draws nothing; GEOTYPE needs a GraphNode, and any other type needs a
            // GraphEdge.
            if ((aShapeType == PresetShapeType.UNKNOW) || (aShapeType == PresetShapeType.GEOTYPE))
            {
                if (aShapeType == PresetShapeType.GEOTYPE)
                {
                    GraphNode aNode = (GraphNode) aShapeNode.getTextProps();
                    aNode.setPath(aShapeNode.getLine());
                    aNode.setText(aShapeNode.getFill());
                    aNode.setPaint(aBounds);
                    aNode.setY(aShapeNode.getMarginLeft2());
                    aNode.setRotation(aShapeNode.getMarginTop2());
                    aNode.setX(aShapeNode.getDurationMinutes());
                    aGS.drawShape(aNode);
                }

            }
            else
            {
                GraphEdge aElement = (GraphEdge) aShapeNode.getTextProps();
                aElement.setPath(aShapeNode.getLine());
                aElement.setText(aShapeNode.getFill());
                aElement.setPaint(aBounds);
                aElement.setY(aShapeNode.getMarginLeft2());
                aElement.setRotation(aShapeNode.getMarginTop2());
                aElement.setX(aShapeNode.getDurationMinutes());
                aGS.drawShape(aElement);
            }
        }

        aGS.restore();
    }
}
