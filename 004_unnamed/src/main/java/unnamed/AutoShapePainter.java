/*
 * Paints an auto shape node in two stages: first the node's preset shape through the canvas, then
 * any picture fill on top of it. Before drawShape runs, the line, fill, bounds, the two margin
 * flags and the duration value are copied onto the shape-properties object. The same margin flags
 * are also packed into a bit mask, which drawPicture receives as its blend argument.
 */
package unnamed;

public final class AutoShapePainter
        extends BasePainter
{
    @Override
    public final void paint(RenderState aRS)
    {
        FloatRectangle aBounds = new FloatRectangle();
        FillBoundsNode aFNode = (FillBoundsNode) aRS.current;
        aFNode.getInnerBounds(aBounds, true);
        TextRenderer2 aCanvas = aRS.getCanvas();
        // Bit 0x01 marks marginLeft2 == 1 and bit 0x10 marks marginTop2 == 1, so both together
        // give 0x11. When neither is set the mask stays 0, and drawPicture then ignores it.
        int aCropStyle = 0;
        if (aFNode.getMarginLeft2() == 1)
        {
            aCropStyle = 0x01;
        }

        if (aFNode.getMarginTop2() == 1)
        {
            aCropStyle += 0x10;
        }

        int aDuration = aFNode.getDurationMinutes();
        if (aFNode.getTextProps() != null)
        {
            PresetShapeType aShapeType = aFNode.getTextProps().getShapeType();
            // UNKNOW draws nothing, GEOTYPE takes the GraphNode path, and every other type is cast
            // to GraphEdge, so the text props must be of the matching class.
            if ((aShapeType == PresetShapeType.UNKNOW) || (aShapeType == PresetShapeType.GEOTYPE))
            {
                if (aShapeType == PresetShapeType.GEOTYPE)
                {
                    GraphNode aNode = (GraphNode) aFNode.getTextProps();
                    aNode.setPath(aFNode.getLine());
                    aNode.setText(aFNode.getFill());
                    aNode.setPaint(aBounds);
                    aNode.setY(aFNode.getMarginLeft2());
                    aNode.setRotation(aFNode.getMarginTop2());
                    aNode.setX(aFNode.getDurationMinutes());
                    aCanvas.drawShape(aNode);
                }

            }
            else
            {
                GraphEdge aEdge = (GraphEdge) aFNode.getTextProps();
                aEdge.setPath(aFNode.getLine());
                aEdge.setText(aFNode.getFill());
                aEdge.setPaint(aBounds);
                aEdge.setY(aFNode.getMarginLeft2());
                aEdge.setRotation(aFNode.getMarginTop2());
                aEdge.setX(aFNode.getDurationMinutes());
                aCanvas.drawShape(aEdge);
            }

        }

        // The fill style is cast to PictureShape2 before its source is checked, so any non-null
        // fill style reaching this point must be a picture.
        if ((aFNode.getFillStyle() != null) && (((PictureShape2) aFNode.getFillStyle()).getSource() != null))
        {
            if ((aFNode.getBounds() != null) && (aFNode.getBounds().isNotZero()))
            {
                // The duration value is passed as drawPicture's crop argument and the margin mask
                // as its blend argument.
                this.drawPicture(aRS, aBounds,
                        (PictureShape2) aFNode.getFillStyle(), aDuration, aCropStyle, aFNode.getBounds());
            }
            else
            {
                // An all-zero rectangle fails drawPicture's isNotZero test, so the whole bitmap is
                // drawn uncropped.
                FloatRectangle aRect = new FloatRectangle(0f, 0f, 0f, 0f);
                this.drawPicture(aRS, aBounds,
                        (PictureShape2) aFNode.getFillStyle(), aDuration, aCropStyle, aRect);
            }
        }

    }
}
