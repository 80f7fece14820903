/*
 * Default painter for the frame tree. render checks that the node in RenderState.current is
 * visible, inside the clip and allowed by the mode, calls the overridable paint, and then walks
 * grouped children through renderChildren. renderChildren rebinds current to each child in turn
 * and dispatches to the painter that RenderFactory gives for it. Subclasses override paint and
 * reuse drawPicture for picture fills and drawBorder for table-style edges. The topWidth and
 * bottomWidth fields carry state between drawBorder calls, so top and bottom edges should be drawn
 * before left and right.
 */
package unnamed;

public class BasePainter implements Painter
{
    public static TaskExecutor sharedTable;
    /**
     * Width of the last top border drawn; left and right edges are extended by half of it above
     * the top.
     */
    private float topWidth = 0.0F;
    private float bottomWidth = 0.0F;

    /**
     * The canvas fill is first reset to a fully transparent color and replaced only when the
     * stroke has a shape whose type is not 3. This stops a fill left over from an earlier draw
     * from being reused.
     */
    private static void drawLine(RenderState aRS, float aLeft, float aTop, float aRight, float aBottom, LineFormat2 aStroke)
    {
        TextRenderer2 aCanvas = aRS.getCanvas();
        aCanvas.setFillState(new FillShape(ColorMath.argb(0, 0, 0, 0)));
        if ((aStroke.getShape() != null) && (aStroke.getShape().getType() != 3))
        {
            aCanvas.setFillState(aStroke.getShape());
        }
        aCanvas.setAlpha2(aStroke.getWidth());
        FloatPoint pt1 = new FloatPoint(aLeft, aTop);
        FloatPoint pt2 = new FloatPoint(aRight, aBottom);
        aCanvas.drawDashedLine(aStroke.getStyle(), pt1, pt2);
    }

    /**
     * Draws a picture fill into aBounds, but only while the state is in presentation mode. The
     * bitmap comes from BitmapCache2 when it is cached and is otherwise decoded at the destination
     * size. aInitRect holds per-side fractions to trim from the source bitmap.
     */
    public static void drawPicture(RenderState aRS, FloatRectangle aBounds, PictureShape2 aPic, int aCrop, int aBlend, FloatRectangle aInitRect)
    {
        ImageFile aSource = aPic.getSource();
        if ((aRS.isInPresentation()) && (aSource != null))
        {
            TextRenderer2 aCanvas = aRS.getCanvas();

            // The target size is the bounds scaled by the canvas clip scale and then converted
            // between pixel and EMU map modes, so decoding uses the size actually drawn.
            int aDestWidth = (int) UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_EMU,
                    aBounds.getWidth() * aCanvas.getClipState().getScaleX(), Platform2.getInstance());

            int aDestHeight = (int) UnitConverter3.convert(MapMode.MAP_PIXELY, MapMode.MAP_EMU,
                    aBounds.getHeight() * aCanvas.getClipState().getScaleY(), Platform2.getInstance());
            BitmapCache2 aCache = BitmapCache2.getInstance();
            aCanvas.getClipState().getScaleX();

            BaseBitmap aBitmap = aCache.getCachedBitmap(aPic);
            // Remembered so that only a freshly decoded bitmap, which the cache does not hold, is
            // recycled after drawing.
            boolean aCached = aBitmap != null;
            if (aBitmap == null)
            {

                aBitmap = aSource.decodeBitmap(aDestWidth, aDestHeight, true);
            }

            if (aBitmap != null)
            {
                aBitmap.setCacheId(aPic.getProperties().getIndex());
                aBitmap.setRecycled(aPic.getProperties().isVisible());
                aBitmap.setOwner(aPic.getProperties().getFill());
                aBitmap.setPendingOwner(aPic.getProperties().getLine());
                if (aCrop != 0)
                {
                    aBitmap.setOffsetX(aCrop);
                }

                // Example: blend 0x01 gives offsetY 1 and depth 0, and blend 0x10 gives offsetY 0
                // and depth 1. Blend 0x11 fails both equality tests, so both values become 0.
                if (aBlend != 0)
                {
                    aBitmap.setOffsetY((aBlend & 0x01) == aBlend ? 1.0F : 0.0F);
                    aBitmap.setDepth((aBlend & 0x10) == aBlend ? 1.0F : 0.0F);
                }

                float aSubX = 0.0F;
                float aSubY = 0.0F;
                float aSubWidth = aBitmap.getWidth();
                float aSubHeight = aBitmap.getHeight();
                float aNewX = aBounds.getTop();
                float aNewY = aBounds.getLeft();
                float aFinalWidth = aBounds.getWidth();
                float aFinalHeight = aBounds.getHeight();

                // Example: a 200 by 100 bitmap with left 0.1, right 0.1, top 0.2 and bottom 0
                // gives a source offset of 20 across and 20 down and a source size of 160 by 80.
                if (aInitRect.isNotZero())
                {
                    aSubX = aInitRect.getTop() * aSubHeight;
                    aSubY = aInitRect.getLeft() * aSubWidth;
                    aSubWidth -= aInitRect.getLeft() * aSubWidth +
                            aInitRect.getRight() * aSubWidth;
                    aSubHeight -= aInitRect.getTop() * aSubHeight +
                            aInitRect.getBottom() * aSubHeight;

                }

                if (aRS.getClip() != null)
                {
                    aRS.getClip().isEmpty();
                }

                // The destination box is the full bounds and only the source rectangle is trimmed,
                // so the remaining part of the bitmap is stretched to fill the bounds.
                aCanvas.drawBitmap(aBitmap, aNewY, aNewX, aFinalWidth, aFinalHeight, aSubY, aSubX, aSubWidth, aSubHeight);

                if (!aCached)
                {
                    aBitmap.recycle();
                }

            }

        }

    }

    public void paint(RenderState aRS)
    {
    }

    /**
     * Top and bottom edges store their widths, and left and right edges are lengthened by half of
     * those widths so the vertical lines reach over the horizontal ones at the corners. Example:
     * top width 2, bottom width 4, top 10 and bottom 50 draw the left edge from 9 to 52. A null
     * border draws nothing and leaves the stored widths unchanged.
     */
    public final void drawBorder(RenderState aRS, FloatRectangle aBounds, LineFormat2 aBorder, TableBorderEdge aEdge)
    {
        if (aBorder != null)
        {
            switch (aEdge)
            {
                case top:
                    this.topWidth = aBorder.getWidth();
                    this.drawLine(aRS, aBounds.getLeft(), aBounds.getTop(), aBounds.getRight(), aBounds.getTop(), aBorder);
                    break;
                case bottom:
                    this.bottomWidth = aBorder.getWidth();
                    this.drawLine(aRS, aBounds.getLeft(), aBounds.getBottom(), aBounds.getRight(), aBounds.getBottom(), aBorder);
                    break;
                case left:
                    this.drawLine(aRS, aBounds.getLeft(), aBounds.getTop() - this.topWidth / 2.0F, aBounds.getLeft(), aBounds.getBottom() + this.bottomWidth / 2.0F, aBorder);
                    break;
                case right:
                    this.drawLine(aRS, aBounds.getRight(), aBounds.getTop() - this.topWidth / 2.0F, aBounds.getRight(), aBounds.getBottom() + this.bottomWidth / 2.0F, aBorder);
            }

        }

    }

    @Override
    public void render(RenderState aRS)
    {
        // A node is handled only if it is visible and either text rendering is enabled or the node
        // reports isOn. Mode NONE stops both painting and descent.
        if ((aRS.current.isVisible()) && (aRS.isTextEnabled() || aRS.current.isOn()))
        {
            if (aRS.getMode() != RenderMode.NONE)
            {
                boolean aClipValid = true;
                if (aRS.getClip() == null)
                {
                    aClipValid = true;
                }
                else
                {
                    FloatRectangle aBounds = new FloatRectangle();
                    aRS.current.getInnerBounds(aBounds, true);
                    // A zero width or height is raised to 1, so a line-thin or point-sized node
                    // still forms a region that can intersect the clip.
                    if (0.0F == aBounds.getWidth())
                    {
                        aBounds.setWidth(1.0F);
                    }
                    if (0.0F == aBounds.getHeight())
                    {
                        aBounds.setHeight(1.0F);
                    }

                    Region2 aBR = new Region2(aBounds);
                    aClipValid = aBR.intersects(aRS.getClip());
                }

                if (aClipValid)
                {
                    this.paint(aRS);
                }

                // Children are visited only for visible, non-collapsible grouped nodes, and never
                // in SELF mode, which limits painting to the node itself.
                if ((aRS.getMode() != RenderMode.SELF) && (aRS.isVisitChildren()))
                {
                    if ((aRS.current.isVisible()) && (!aRS.current.isCollapsible()))
                    {
                        if (aRS.current.isGrouped())
                        {
                            // SHALLOW becomes SELF for the children's render calls, so each child
                            // paints itself but does not descend further. Afterwards the mode is
                            // set to FULL, not back to SHALLOW.
                            if (aRS.getMode() == RenderMode.SHALLOW)
                            {
                                aRS.setMode(RenderMode.SELF);
                            }

                            boolean aDraw = true;
                            // For a ShapeNode with geometry, children are drawn only if
                            // skipPlaceholder is set; for one without geometry, only if
                            // outlineEnabled is set.
                            if ((aRS.current instanceof ShapeNode))
                            {
                                if (((ShapeNode) aRS.current).getGeometry() != null)
                                {
                                    aDraw = aRS.isSkipPlaceholder();
                                }
                                else
                                {
                                    aDraw = aRS.isOutlineEnabled();
                                }

                            }

                            if (aDraw)
                            {
                                this.renderChildren(aRS);
                            }

                            if (aRS.getMode() == RenderMode.SELF)
                            {
                                aRS.setMode(RenderMode.FULL);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the first child and then its next siblings, stopping at the first sibling that is not
     * a Frame, and skips the state's skipNode.
     */
    public void renderChildren(RenderState aRS)
    {
        Frame current = aRS.current;
        FrameGroup aGroup = current.getChildren();
        Frame aChild = aGroup.getFirst();

        while (aChild != null)
        {
            if (aChild != aRS.getSkipNode())
            {
                Painter aRenderer = RenderFactory.rendererFor(aChild);
                // current must be set before render is called, because every painter reads the
                // node to draw from the state rather than from a parameter.
                aRS.current = aChild;
                aRenderer.render(aRS);
            }
            aChild = aChild.getNext() instanceof Frame ? aChild.getNext() : null;
        }

        // current is reset from the group, so callers up the tree see the group's frame again
        // rather than the last child visited.
        aRS.current = aGroup.getFrame();
    }
}
