/*
 * Draws a marker's connection to its anchor node and, when interactive handles are not requested,
 * its frame, content and corner controls. drawMarker first stores the context, element and clip on
 * this renderer, which getBounds and the scale helpers read. It then converts the anchor's layout
 * position into the container's coordinates to find where the leader starts. From there it strokes
 * a plain line or, for kind 4, an arrowed path.
 */
package unnamed;

/**
 * Draws a marker's leader line to its parent node and, unless suppressed,
 * its rounded frame and handles.
 */
public final class DataPointPainter extends PictureBlock {

    /** Reusable bounds of the parent node. */
    MutableRectF labelSize = new MutableRectF();

    /**
     * Zoomed view settings supply the horizontal scale, otherwise the page view's scale is used;
     * getZoom picks the vertical counterpart the same way.
     */
    private float getUnitScale() {
        if (renderContext.getViewSettings().isZoomed) {
            return renderContext.getViewSettings().scaleX;
        }
        return renderContext.getPageView().getScale();
    }

    private float getZoom() {
        if (renderContext.getViewSettings().isZoomed) {
            return renderContext.getViewSettings().scaleY;
        }
        return renderContext.getPageView().getZoom();
    }

    /**
     * A marker counts as selected when its index equals the view's active index; selection doubles
     * the leader width and switches which corner control is drawn.
     */
    private boolean isSelected() {
        return renderContext.getViewSettings().activeIndex == element.getIndex();
    }

    /**
     * Created once with a tail arrow and shared by all instances; each kind-4 draw overwrites its
     * color and width before use.
     */
    private static LineFormat sharedLinePaint = null;

    public final void drawMarker(ViewContext viewContext, DrawingObject element, BoundsRect clipRect, boolean drawInteractiveHandles) {
        this.renderContext = viewContext;
        this.element = element;
        this.clipRect = clipRect;
        viewContext.getPageView();
        int markerKind = element.getKind();
        int seriesColor = SeriesColors.colorFor(element.getSecondaryIndex());
        CanvasPainter painter = viewContext.getPainter().getPathRenderer();
        // Markers without an anchor draw nothing at all.
        if (element.getAnchor() != null) {
            float leaderX = -element.getContainer().getMarginLeft();
            float leaderY;
            ChildNode labelNode = (ChildNode) element.getAnchor();
            ViewSettings2 settings = renderContext.getViewSettings();
            float zoom = getZoom();
            element.getAnchor().layoutWithinLine(this.labelSize);
            float labelBaseY;
            // Type 3 nodes use their top edge; block nodes use the bottom of their content, or the
            // middle of it for kind 4. For example, top 100, padding 4 and content height 20 give
            // 124, or 114 for kind 4.
            if (labelNode.getType() == 3) {
                labelBaseY = labelSize.getTop();
            } else {
                BlockNode blockNode = (BlockNode) labelNode;
                if (markerKind != 4) {
                    labelBaseY = labelSize.getTop();
                    labelBaseY += blockNode.paddingTop + blockNode.contentHeight;
                } else {
                    labelBaseY = labelSize.getTop() + blockNode.paddingTop;
                    labelBaseY += blockNode.contentHeight / 2.0f;
                }
            }
            // The layout y is scaled by zoom in pixels and shifted by the viewport offset. It is
            // then converted back to units, divided by the horizontal scale and made relative to
            // the container top.
            float screenY = zoom * UnitConverter4.toPixels(labelBaseY);
            float labelPixelY = screenY + settings.viewportOffset;
            float unitScale = getUnitScale();
            leaderY = UnitConverter4.fromPixels(labelPixelY) / unitScale;
            leaderY -= element.getContainer().getTop();
            // The width is the smaller of UNIT_SCALE times zoom over the horizontal scale, and
            // MAX_SCALE divided by the horizontal scale times UnitConverter4.scaleX.
            float leaderWidth = CanvasRenderer2.UNIT_SCALE * getZoom() / getUnitScale();
            float leaderStrokeWidth = getUnitScale() * UnitConverter4.scaleX;
            leaderStrokeWidth = Math.min(leaderWidth, CanvasRenderer2.MAX_SCALE / leaderStrokeWidth);
            if (isSelected()) {
                leaderStrokeWidth *= 2;
            }
            // Both branches connect the leader point with a point 5 units below the element's
            // top-left corner.
            if (markerKind != 4) {
                painter.strokeLine(leaderX, leaderY, element.getLeft(),
                        element.getTop() + 5, seriesColor, leaderStrokeWidth);
            } else {
                DrawingTarget cursor = viewContext.getCursor();
                if (sharedLinePaint == null) {
                    sharedLinePaint = new LineFormat(CanvasRenderer2.BLUE_COLOR, CanvasRenderer2.UNIT_SCALE);
                    sharedLinePaint.setTailArrow(1, 1, 1);
                }
                sharedLinePaint.setColor(seriesColor);
                sharedLinePaint.setWidth(leaderStrokeWidth);
                LineFormat linePaint = sharedLinePaint;
                linePaint.setWidth(leaderStrokeWidth);
                PathData leaderPath = new PathData();
                leaderPath.setClosed(true);
                leaderPath.addSegment(PathSegment.moveTo(element.getLeft(),
                        element.getTop() + 5));
                leaderPath.addSegment(PathSegment.lineTo(leaderX, leaderY));
                cursor.drawShape(leaderPath, linePaint, null);
            }
            // The frame, the content and the controls are drawn only when handles are not
            // requested.
            if (!drawInteractiveHandles) {
                BoundsRect bounds = getBounds();
                painter.strokeRoundRect(bounds, 5, 5, seriesColor, leaderStrokeWidth);
                ViewSettings2 renderSettings = viewContext.getViewSettings();
                if (element.getKind() == 5 && renderSettings.displayTheme.isDefault()) {
                    painter.fillRoundRectAlpha(bounds, 5, 5, seriesColor,
                            CanvasRenderer2.DIM_ALPHA);
                }
                new DefaultRenderer().render(viewContext, element, clipRect);
                if (element.isVisible() && !isSelected()) {
                    // A 30 by 15 handle in the bottom-right corner holds three dots spaced 7.5
                    // units apart at bottom - 7.
                    BoundsRect handleBounds = new BoundsRect(bounds.right - 30, bounds.bottom - 15.0f, bounds.right, bounds.bottom);
                    painter.fillRoundRectAlpha(handleBounds, 5, 5, -1, 1);
                    painter.strokeRoundRect(handleBounds, 5, 5, CanvasRenderer2.BLUE_COLOR, leaderStrokeWidth);
                    float dotY = bounds.bottom - 7;
                    painter.fillCircle(bounds.right - 22.5f, dotY, 2.0f, -16777216);
                    painter.fillCircle(bounds.right - 15, dotY, 2.0f, -16777216);
                    painter.fillCircle(bounds.right - 7.5f, dotY, 2.0f, -16777216);
                }
                if (isSelected() && element.getKind() == 5) {
                    // The circle is inset by its radius 7 plus half the stroke so that it and its
                    // outline stay inside the corner; two 6-unit diagonals through its center form
                    // a cross.
                    float halfStroke = leaderStrokeWidth / 2;
                    float circleCx = bounds.right - 7 - halfStroke;
                    float circleCy = bounds.bottom - 7 - halfStroke;
                    painter.fillCircleGradient(circleCx, circleCy, 7.0f,
                            14358084, 15405884);
                    painter.strokeCircle(circleCx, circleCy, 7.0f,
                            14358084, halfStroke / 4);
                    painter.strokeLine(circleCx - 3.0f, circleCy - 3.0f, circleCx + 3.0f, circleCy + 3.0f,
                            -1, halfStroke);
                    painter.strokeLine(circleCx - 3.0f, circleCy + 3.0f, circleCx + 3.0f, circleCy - 3.0f,
                            -1, halfStroke);
                }
            }
        }
    }
}
