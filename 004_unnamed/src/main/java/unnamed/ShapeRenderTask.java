/*
 * Draws a shape node. It loads the node's text properties object with the node's line, fill, inner
 * bounds, margins and duration value, then hands that object to drawShape. The check that allows
 * drawing depends on geometry: a node with geometry uses the render state's skip-placeholder flag,
 * and a node without it uses the outline flag. Preset types other than UNKNOW and GEOTYPE are
 * drawn as a GraphEdge, GEOTYPE as a GraphNode, and UNKNOW draws nothing.
 */
package unnamed;

/** Render shape properties */
public final class ShapeRenderTask extends BasePainter
{
    @Override
    public final void paint(RenderState renderState)
    {
        final FloatRectangle innerBounds = new FloatRectangle();
        final ShapeNode shapeNode = (ShapeNode)renderState.getCurrent();
        shapeNode.getInnerBounds(innerBounds, true);
        //render
        final TextRenderer2 canvas = renderState.getCanvas();
        canvas.push();
        PresetShapeType shapetype = shapeNode.getTextProps().getShapeType();
        if((shapeNode.getGeometry() != null)? renderState.isSkipPlaceholder() : renderState.isOutlineEnabled())
        {
            if((shapetype != PresetShapeType.UNKNOW && shapetype != PresetShapeType.GEOTYPE))
            {
                // The cast requires the text properties object of these preset types to be a
                // GraphEdge.
                GraphEdge entity = (GraphEdge)shapeNode.getTextProps();
                entity.setPath(shapeNode.getLine());
                entity.setText(shapeNode.getFill());
                entity.setPaint(innerBounds);
                entity.setY(shapeNode.getMarginLeft2());
                entity.setRotation(shapeNode.getMarginTop2());
                entity.setX(shapeNode.getDurationMinutes());
                canvas.drawShape(entity);
            }
            else if(shapetype == PresetShapeType.GEOTYPE)
            {
                // For GEOTYPE the same object must be a GraphNode; it is filled from the same node
                // values as the other branch.
                GraphNode entity = (GraphNode)shapeNode.getTextProps();
                entity.setPath(shapeNode.getLine());
                entity.setText(shapeNode.getFill());
                entity.setPaint(innerBounds);
                entity.setY(shapeNode.getMarginLeft2());
                entity.setRotation(shapeNode.getMarginTop2());
                entity.setX(shapeNode.getDurationMinutes());

                canvas.drawShape(entity);
            }

            canvas.restore();
        }
    }
}
