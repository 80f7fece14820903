/*
 * Wraps an Android Canvas for one page-drawing pass. It keeps a running sum of translate calls on
 * a stack and hands the same canvas to a CanvasPainter. It also owns an Overlay that collects
 * guide lines, placeholder rectangles, selection handles and marks while the page draws. Overlay
 * points and rectangles are stored with the tracked translation already added, so all of them can
 * be painted at the end under whatever matrix the canvas then holds. setCanvas must come before
 * any drawing, and dispose2 paints the collected overlay and then empties it. drawOverlay uses the
 * static Matrix and value array of RectFactory as scratch space.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.Stack;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class CanvasDrawer {
    private Canvas canvas;
    /**
     * Holds the cumulative translation after each translate call, so the top entry is the total
     * offset in force; popTransform drops one entry for each canvas restore.
     */
    private Stack<FloatPoint2> transformStack;
    private Overlay overlay;
    /**
     * True only on the one device model checked in the constructor; drawOverlay then fills
     * placeholder rectangles through a half-alpha layer instead of calling fillRectAlpha.
     */
    private boolean needsLayerWorkaround;
    private CanvasPainter pathRenderer;

    public CanvasDrawer(LayoutDocument document, LayoutConfig config) {
        this.transformStack = new Stack<FloatPoint2>();
        this.needsLayerWorkaround = false;
        if (Build.MODEL.equals("Acer Iconia A500")) {
            this.needsLayerWorkaround = true;
        }
        
        this.pathRenderer = new CanvasPainter();
        this.overlay = new Overlay(config);
    }

    /**
     * Paints everything the overlay collected onto the current canvas and then resets it, so the
     * overlay holds only the items of one pass.
     */
    public final void dispose2() {
        this.overlay.drawOverlay();
        this.overlay.dispose();
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        this.pathRenderer.setCanvas(canvas);
    }

    public final Canvas getCanvas() {
        return this.canvas;
    }

    public final CanvasPainter getPathRenderer() {
        return this.pathRenderer;
    }

    public final Overlay getOverlay() {
        return this.overlay;
    }

    /**
     * Clips to the shape grown by one unit on each side, so a frame spanning 10 to 20 clips to 9
     * to 21.
     */
    public final void clipToRect(BoundsRect shape) {
        this.canvas.clipRect(shape.left - 1.0F, shape.top - 1.0F, shape.right + 1.0F, shape.bottom + 1.0F);
    }

    public final void saveWithFlags(int flags) {
        this.canvas.save(flags);
    }

    public final void restore() {
        this.canvas.restore();
    }

    /**
     * Undoes one canvas save and one tracked translation together. translate does not save, so a
     * save must come before the translate that this call undoes. On an empty stack only the canvas
     * is restored.
     */
    public final void popTransform() {
        this.canvas.restore();
        if (!this.transformStack.isEmpty()) {
            this.transformStack.pop();
        }
    }

    public final FloatPoint2 currentOffset() {
        // Returns a new zero point when nothing is tracked, and otherwise the live stack entry
        // itself, so a caller that changes it changes the stored offset.
        return this.transformStack.isEmpty() ? new FloatPoint2(0.0F, 0.0F) : this.transformStack.peek();
    }

    public final void save() {
        this.canvas.save();
    }

    /**
     * Pushes the new total, not the step: translate(10, 5) then translate(3, 2) pushes (10, 5) and
     * then (13, 7), so currentOffset gives the sum of the live translations.
     */
    public final void translate(float dx, float dy) {
        FloatPoint2 coord1 = this.currentOffset();
        FloatPoint2 coord2 = new FloatPoint2(dx, dy);
        coord2.x += coord1.x;
        float y = coord2.y;
        y += coord1.y;
        coord2.y = y;
        this.transformStack.push(coord2);
        this.canvas.translate(dx, dy);
    }

    public final void clipRect(float left, float top, float right, float bottom) {
        this.canvas.clipRect(left, top, right, bottom);
    }

    /**
     * Collects overlay items during drawing and draws them in one pass in drawOverlay; dispose
     * returns every list, the active point and the line length to their starting values.
     */
    public final class Overlay {
        private ArrayList<BoundsRect> rectangles;
        private ArrayList<Point2> points;
        private ArrayList<SelectionMark> selectedShapes;
        private ArrayList<SelectionMark> markedShapes;
        /**
         * A single reused point; its (-1, -1) start value, and any y at or below zero, make
         * drawOverlay skip it.
         */
        private Point2 activePoint;
        /**
         * Right-hand x end of the guide lines: each point becomes a horizontal line from its own x
         * to this x, which is 2500 unless set.
         */
        private float lineLength;
        private LayoutConfig view;

        public Overlay(LayoutConfig view) {
            this.rectangles = new ArrayList<BoundsRect>();
            this.points = new ArrayList<Point2>();
            this.selectedShapes = new ArrayList<SelectionMark>();
            this.markedShapes = new ArrayList<SelectionMark>();
            this.activePoint = new Point2(-1.0F, -1.0F, -1);
            this.lineLength = 2500.0F;
            this.view = view;
        }

        /**
         * Stores the point shifted by the current tracked translation, so it is kept in the
         * coordinates the canvas had before those translations.
         */
        public final void addPoint(float x, float y, int color) {
            FloatPoint2 coord = CanvasDrawer.this.currentOffset();
            Point2 point = new Point2(coord.x + x, coord.y + y, color);
            this.points.add(point);
        }

        public final void addSelection(BoundsProvider shape, int rotation, boolean flipX, boolean flipY, BoundsRect clipShape) {
            // Copies the provider's bounds into a new rectangle at once. The clip rectangle is
            // stored as passed, and unlike points and rectangles neither is shifted by the tracked
            // translation.
            BoundsRect bnd = new BoundsRect(shape.getLeft(), shape.getTop(), shape.getRight(), shape.getBottom());
            SelectionMark mark = new SelectionMark(bnd, rotation, flipX, flipY, clipShape);
            this.selectedShapes.add(mark);
        }

        /**
         * Overwrites the single active point in place, with the tracked translation added, so only
         * the last call before drawOverlay is drawn.
         */
        public final void setActivePoint(float x, float y, int color) {
            FloatPoint2 coord = CanvasDrawer.this.currentOffset();
            this.activePoint.setPoint(coord.x + x, coord.y + y, color);
        }

        /**
         * Records marks the same way addSelection does, but into the list that is drawn as red
         * corner brackets instead of bitmap handles.
         */
        public final void addMark(BoundsProvider shape, int rotation, boolean flipX, boolean flipY, BoundsRect clipShape) {
            BoundsRect bnd = new BoundsRect(shape.getLeft(), shape.getTop(), shape.getRight(), shape.getBottom());
            SelectionMark mark = new SelectionMark(bnd, rotation, flipX, flipY, clipShape);
            this.markedShapes.add(mark);
        }

        public final void setLineLength(float length) {
            this.lineLength = length;
        }

        public final void dispose() {
            this.rectangles.clear();
            this.points.clear();
            this.selectedShapes.clear();
            this.markedShapes.clear();
            this.activePoint.setPoint(-1.0F, -1.0F, -1);
            this.lineLength = 2500.0F;
        }

        public final void addRect(BoundsRect shape) {
            this.addRectCoords(shape.left, shape.top, shape.right, shape.bottom);
        }

        /**
         * Draws in a fixed order. First come the guide lines in the canvas's own units. Then,
         * under a matrix with the scale removed, come the rectangles, handles and marks, whose
         * coordinates are multiplied by the zoom by hand so that handle and bracket sizes stay in
         * device pixels.
         */
        public final void drawOverlay() {
            Matrix matrix = RectFactory.matrix;
            float[] values = RectFactory.matrixValues;

            // Reads the canvas's full current matrix; in the Android Matrix layout, values[0] and
            // values[4] are the x and y scale entries.
            CanvasDrawer.this.canvas.getMatrix(matrix);
            matrix.getValues(values);

            float xZoom = values[0];
            float yZoom = values[4];

            // Dividing by the y zoom keeps the line at one on-screen thickness, capped at
            // MAX_SCALE when zoomed far out; at a y zoom of 2 the width is UNIT_SCALE / 2.
            float borderStroke = Math.min(CanvasRenderer2.MAX_SCALE, CanvasRenderer2.UNIT_SCALE / yZoom);

            Point2 point;
            float length;
            int i;
            int pointCount = this.points.size();
            if (pointCount != 0) {
                // Walks the points from the last added to the first, each drawn at its own y and
                // colour.
                i = pointCount - 1;
                while (i >= 0) {
                    length = this.lineLength;
                    point = this.points.get(i);

                    CanvasDrawer.this.pathRenderer.strokeLine(point.x, point.y, length, point.y, point.color, borderStroke);
                    --i;
                }
            }

            // Skipped while the active point holds its (-1, -1) reset value; when it is drawn, its
            // line is twice as thick as the other guide lines.
            if (this.activePoint.y > 0.0F) {
                length = this.lineLength;

                CanvasDrawer.this.pathRenderer.strokeLine(this.activePoint.x, this.activePoint.y, length, this.activePoint.y, this.activePoint.color, borderStroke * 2.0F);
            }

            // draw the remaining overlays in device pixels
            matrix.preScale(1.0F / xZoom, 1.0F / yZoom);
            // This save pairs with the restore after the marks loop, so the scale-free matrix is
            // dropped once the overlay is done.
            CanvasDrawer.this.canvas.save();
            CanvasDrawer.this.canvas.setMatrix(matrix);

            int rectLeft;
            int rectTop;
            int rectRight;
            int rectBottom;
            int rectCount = this.rectangles.size();
            for (i = 0; i < rectCount; ++i) {
            	BoundsRect rect = this.rectangles.get(i);

                // The cast truncates toward zero: a left of 10.6 at zoom 2 becomes 21.2 and then
                // 21.
                rectLeft = (int) (rect.left * xZoom);
                rectTop = (int) (rect.top * yZoom);
                rectRight = (int) (rect.right * xZoom);
                rectBottom = (int) (rect.bottom * yZoom);

                // On the flagged device the fill is drawn into a layer with alpha 128, which the
                // restore composites; elsewhere a single fillRectAlpha call applies OVERLAY_ALPHA.
                if (CanvasDrawer.this.needsLayerWorkaround) {
                    CanvasDrawer.this.canvas.saveLayerAlpha(rectLeft, rectTop, rectRight, rectBottom, 128, Canvas.ALL_SAVE_FLAG);
                    CanvasDrawer.this.pathRenderer.fillRect((float) rectLeft, (float) rectTop, (float) rectRight, (float) rectBottom, CanvasRenderer2.PLACEHOLDER_COLOR);
                    CanvasDrawer.this.canvas.restore();
                } else {
                    CanvasDrawer.this.pathRenderer.fillRectAlpha((float) rectLeft, (float) rectTop, (float) rectRight, (float) rectBottom, CanvasRenderer2.PLACEHOLDER_COLOR, CanvasRenderer2.OVERLAY_ALPHA);
                }
            }

            for (i = 0; i < this.selectedShapes.size(); ++i) {
            	SelectionMark mark = this.selectedShapes.get(i);
                BoundsRect rect = mark.bounds;

                BoundsRect overlayRectUi = new BoundsRect(rect.left * xZoom, rect.top * yZoom, rect.right * xZoom, rect.bottom * yZoom);
                // The centre of the zoomed bounds is the pivot for both flips and the rotation, so
                // the selection mirrors and turns in place.
                float rx = (overlayRectUi.left + overlayRectUi.right) / 2.0F;
                float ry = (overlayRectUi.top + overlayRectUi.bottom) / 2.0F;

                // Each selection gets its own save and restore, so its clip, flips and rotation do
                // not carry over to the next one.
                CanvasDrawer.this.canvas.save();
                rect = mark.clipBounds;

                BoundsRect clipRectUi = new BoundsRect(rect.left * xZoom, rect.top * yZoom, rect.right * xZoom, rect.bottom * yZoom);
                // The clip is the selection's clip rectangle in device pixels, widened by one
                // pixel on each side by clipToRect.
                CanvasDrawer.this.clipToRect(clipRectUi);
                if (mark.flipX) {
                    CanvasDrawer.this.canvas.scale(-1.0F, 1.0F, rx, ry);
                }

                if (mark.flipY) {
                    CanvasDrawer.this.canvas.scale(1.0F, -1.0F, rx, ry);
                }

                CanvasDrawer.this.canvas.rotate(mark.rotation, rx, ry);
                int r = Environment2.getStringTable().lookupLabel("writer_select_point_24");
                // The handle image comes from the label lookup and is decoded through the view's
                // context resources for each selected shape.
                Bitmap overlayBitmap = BitmapFactory.decodeResource(this.view.getContext().getResources(), r);
                // The handles stand on the frame that HitTester3 tests them on: the page's frame
                // held to its minimum size at the view's zoom, then put on the screen.
                BoundsRect bounds = GeometryUtils.ensureMinimumSize(mark.bounds, this.view.getZoom());
                bounds = new BoundsRect(bounds.left * xZoom, bounds.top * yZoom, bounds.right * xZoom, bounds.bottom * yZoom);
                Paint overlayPaint = new Paint();
                Rect overlaySrcRect = new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
                // The target is 16 by 16 pixels, centred on the top-left corner. Each offsetTo
                // below moves its top-left corner to 8 pixels before a point, so every handle
                // stays centred on its point.
                RectF overlayDstRect = new RectF(bounds.left - 8.0F, bounds.top - 8.0F, bounds.left + 8.0F, bounds.top + 8.0F);

                // selection handles at the corners and edge midpoints
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                // The remaining three corners follow, then the four edge midpoints, which take rx
                // and ry from the bounds before the minimum-size adjustment.
                overlayDstRect.offsetTo(bounds.left - 8.0F, bounds.bottom - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(bounds.right - 8.0F, bounds.bottom - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(bounds.right - 8.0F, bounds.top - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(bounds.left - 8.0F, ry - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(rx - 8.0F, bounds.bottom - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(bounds.right - 8.0F, ry - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                overlayDstRect.offsetTo(rx - 8.0F, bounds.top - 8.0F);
                CanvasDrawer.this.canvas.drawBitmap(overlayBitmap, overlaySrcRect, overlayDstRect, overlayPaint);
                CanvasDrawer.this.canvas.restore();
            }

            for (i = 0; i < this.markedShapes.size(); ++i) {
            	SelectionMark mark = this.markedShapes.get(i);
                BoundsRect rect = mark.bounds;

                BoundsRect overlayRect = new BoundsRect(rect.left * xZoom, rect.top * yZoom, rect.right * xZoom, rect.bottom * yZoom);
                float rx = (overlayRect.left + overlayRect.right) / 2.0F;
                float ry = (overlayRect.top + overlayRect.bottom) / 2.0F;

                CanvasDrawer.this.canvas.save();
                rect = mark.clipBounds;

                BoundsRect clipRect = new BoundsRect(rect.left * xZoom, rect.top * yZoom, rect.right * xZoom, rect.bottom * yZoom);
                CanvasDrawer.this.clipToRect(clipRect);
                if (mark.flipX) {
                    CanvasDrawer.this.canvas.scale(-1.0F, 1.0F, rx, ry);
                }

                if (mark.flipY) {
                    CanvasDrawer.this.canvas.scale(1.0F, -1.0F, rx, ry);
                }

                CanvasDrawer.this.canvas.rotate(mark.rotation, rx, ry);
                // Each mark gets a new paint: red, a 2 pixel stroke, outline only.
                Paint overlayPaint = new Paint();
                overlayPaint.setColor(Color.RED);
                overlayPaint.setStrokeWidth(2.0F);
                overlayPaint.setStyle(Paint.Style.STROKE);

                // The bracket frame sits 2 pixels outside the zoomed bounds and is then held to
                // the minimum size for the view's zoom before the lines are placed.
                BoundsRect bounds = new BoundsRect(overlayRect.left - 2.0F, overlayRect.top - 2.0F, overlayRect.right + 2.0F, overlayRect.bottom + 2.0F);
                bounds = GeometryUtils.ensureMinimumSize(bounds, this.view.getZoom());
                // Twelve lines are drawn: two 12 pixel arms at each corner and a 24 pixel tick
                // centred on each edge at rx or ry.
                CanvasDrawer.this.canvas.drawLine(bounds.left, bounds.top + 12.0F, bounds.left, bounds.top, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.left, bounds.top, bounds.left + 12.0F, bounds.top, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(rx - 12.0F, bounds.top, rx + 12.0F, bounds.top, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.right, bounds.top + 12.0F, bounds.right, bounds.top, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.right, bounds.top, bounds.right - 12.0F, bounds.top, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.right, ry - 12.0F, bounds.right, ry + 12.0F, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.right, bounds.bottom - 12.0F, bounds.right, bounds.bottom, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.right, bounds.bottom, bounds.right - 12.0F, bounds.bottom, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(rx - 12.0F, bounds.bottom, rx + 12.0F, bounds.bottom, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.left, bounds.bottom - 12.0F, bounds.left, bounds.bottom, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.left, bounds.bottom, bounds.left + 12.0F, bounds.bottom, overlayPaint);
                CanvasDrawer.this.canvas.drawLine(bounds.left, ry - 12.0F, bounds.left, ry + 12.0F, overlayPaint);
                CanvasDrawer.this.canvas.restore();
            }

            // Drops the scale-free matrix that was saved before the rectangles loop.
            CanvasDrawer.this.canvas.restore();
        }

        /**
         * Shifts the rectangle by the current tracked translation, as addPoint does, so
         * drawOverlay receives every rectangle in the same untranslated coordinates.
         */
        public final void addRectCoords(float left, float top, float right, float bottom) {
            FloatPoint2 itemDelta = CanvasDrawer.this.currentOffset();
            BoundsRect rect = new BoundsRect(left, top, right, bottom);
            rect.offset(itemDelta.x, itemDelta.y);
            this.rectangles.add(rect);
        }

        /**
         * A point with a colour; setPoint lets the active point move without a new allocation.
         */
        final class Point2 {
            float x;
            float y;
            int color;

            Point2(float x, float y, int color) {
                this.x = x;
                this.y = y;
                this.color = color;
            }

            final void setPoint(float x, float y, int color) {
                this.x = x;
                this.y = y;
                this.color = color;
            }
        }

        /**
         * One recorded selection or mark: the copied bounds, the rotation in degrees passed to
         * Canvas.rotate, the flip flags and the clip rectangle.
         */
        final class SelectionMark {
            BoundsRect bounds;
            int rotation;
            boolean flipX;
            boolean flipY;
            BoundsRect clipBounds;

            public SelectionMark(BoundsRect bounds, int rotation, boolean flipX, boolean flipY, BoundsRect clipBounds) {
                this.bounds = bounds;
                this.rotation = rotation;
                this.flipX = flipX;
                this.flipY = flipY;
                this.clipBounds = clipBounds;
            }
        }
    }
}
