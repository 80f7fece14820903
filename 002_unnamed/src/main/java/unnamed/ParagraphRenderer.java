/*
 * Draws one laid-out paragraph block: a top border, its text runs clipped to the container,
 * collected decoration lines and brackets, a dotted label line, and optional run markers.
 * drawParagraph feeds each run to the SegmentCollector, and the shared TextRunRenderer draws
 * directly any run the collector refuses. Both write decorations into one static DecorationBuffer,
 * which drawParagraph resets first and drains at the end. Decorations are painted after the text
 * inside the same clip, and the label is painted after the clip is restored.
 */
package unnamed;

import java.util.ArrayList;

public final class ParagraphRenderer extends RenderBase {
    private static DecorationBuffer sharedBuffer = new DecorationBuffer();
    private TextRunRenderer lineLayer;
    private SegmentCollector segmentCollector;

    public ParagraphRenderer(ViewContext viewContext) {
        super(viewContext);
        this.lineLayer = new TextRunRenderer(viewContext);
        this.segmentCollector = new SegmentCollector(this.lineLayer);
    }

    /**
     * Draws only the top border of borders, and nothing when borders is null. A block with columns
     * is handled by recursing into each column. Item types other than 1 and 2 draw nothing.
     */
    private void drawItemBorders(CellBorders2 borders, LayoutElement itemNode, LayoutContainer container) {
        if (borders != null) {
            if (itemNode.getType() == 1) {
                BlockNode blocksNode = (BlockNode) itemNode;
                if (!blocksNode.getColumns().isEmpty()) {
                    CircularList.Cursor2<ChildNode2> columnsCursor = blocksNode.getColumns().iterator();

                    while (!columnsCursor.isEnd()) {
                        ChildNode2 columnNode = columnsCursor.next();
                        this.drawItemBorders(borders, columnNode, container);
                    }

                    return;
                }
            }

            CellPlacement topBorder = borders.topBorder;
            if (topBorder != null && topBorder.isValid()) {
                Object borderBox = null;
                // A block without columns spans from x 0 to the container's content width, that is
                // width minus both margins. Example: width 600 with margins 50 and 40 gives right
                // 510.
                if (itemNode.getType() == 1) {
                    BlockNode blocksNode1 = (BlockNode) itemNode;
                    BoundsRect boxWithParent = new BoundsRect(blocksNode1.getLeft(), blocksNode1.getTop(), blocksNode1.getRight(), blocksNode1.getBottom());
                    boxWithParent.left = 0.0F;
                    if (blocksNode1.getColumns().isEmpty()) {
                        boxWithParent.right = container.width() - container.getMarginLeft() - container.getMarginRight();
                    }

                    borderBox = boxWithParent;
                } else if (itemNode.getType() == 2) {
                    ChildNode2 columnNode1 = (ChildNode2) itemNode;
                    BlockNode blocksNode2 = (BlockNode) columnNode1.getParent();
                    BoundsRect boxWithParent1 = new BoundsRect(blocksNode2.getLeft() + columnNode1.getLeft(), blocksNode2.getTop(), blocksNode2.getLeft() + columnNode1.getRight(), blocksNode2.getBottom());
                    if (columnNode1 == blocksNode2.getColumns().last()) {
                        boxWithParent1.right = container.width() - container.getMarginLeft() - container.getMarginRight();
                    }

                    borderBox = boxWithParent1;
                }

                if (borderBox != null) {
                    WriterDocumentRenderer.drawBorder(this.viewState.displayTheme, topBorder, (BoundsRect) borderBox, this.getPainter());
                }
            }

        }
    }

    /**
     * Does nothing for a block without content. The clip spans the container from -marginLeft to
     * width minus marginLeft, its full width in block coordinates, with half a unit extra below.
     */
    public final void drawParagraph(BlockNode blockNode, LayoutContainer container) {
        MutableRect blockRect = new MutableRect();
        blockNode.fillFrom(blockRect);
        if (blockNode.hasContent()) {
            this.drawItemBorders(blockNode.owner, blockNode, container);
            TextRun4 lastRun = blockNode.getLastChild();
            BoundsRect clipRect = new BoundsRect(blockRect);
            clipRect.left = -container.getMarginLeft();
            clipRect.right = container.width() - container.getMarginLeft();
            float right;
            // leave room for the overhang of italic text
            if (lastRun.props != null && lastRun.props.getItalic() && lastRun.isNormalRun()) {
                right = clipRect.right;
                // Example: a last run of height 20 widens the clip by 8.
                right += lastRun.height() * 0.4F;
                clipRect.right = right;
            }

            clipRect.bottom += 0.5F;
            // This save pairs with the restore after the brackets, so everything drawn in between
            // is clipped.
            this.drawContext.save();
            this.drawContext.clipToRect(clipRect);
            // The buffer is static and shared by every instance, so init must run before each
            // paragraph to drop the previous paragraph's decorations.
            DecorationBuffer buffer = sharedBuffer;
            buffer.init();
            ElementIterator runs = blockNode.getSegmentIterator();
            this.lineLayer.start();
            this.segmentCollector.reset();
            MutableRect runRect = new MutableRect();

            TextRun4 run;
            while (!runs.isDone()) {
                run = runs.current();
                runs.computeRunBounds(runRect);
                // A run the collector does not accept first flushes the segments gathered so far,
                // so output keeps run order. The line layer then draws that run on its own.
                if (!this.segmentCollector.addRun(run, runRect)) {
                    this.segmentCollector.drawSegments(container, blockNode, blockRect, buffer);
                    this.lineLayer.setup(container, blockNode, blockRect, run, runRect, 0);
                    this.lineLayer.draw(buffer);
                }

                runs.next();
            }

            // Flushes the segments still held after the last run; lineLayer.end closes the earlier
            // start call.
            this.segmentCollector.drawSegments(container, blockNode, blockRect, buffer);
            this.lineLayer.end();
            LineSegment segment;
            int index;
            int count;
            // lines stays null until something adds to it. Each segment is drawn as a horizontal
            // line at its y.
            if (buffer.lines != null) {
                index = 0;

                for (count = buffer.lines.size(); index < count; ++index) {
                    segment = buffer.lines.get(index);
                    this.getPainter().drawLineStyle(segment.style, segment.color, segment.lineWidth, segment.left, segment.y, segment.right, segment.y);
                }
            }

            // Brackets span the padded content area, from top to top plus contentHeight. Stroke
            // types 0, 1 and 2 draw left, right and both brackets, and other types draw nothing.
            float top = blockRect.top + blockNode.paddingTop;
            float height = blockNode.contentHeight;
            Stroke stroke;
            if (!buffer.strokes.isEmpty()) {
                index = 0;

                for (count = buffer.strokes.size(); index < count; ++index) {
                    stroke = buffer.strokes.get(index);
                    if (stroke.type == 0) {
                        this.getPainter().drawLeftBracket(top, stroke.x, top + height, stroke.color, stroke.extent);
                    } else if (stroke.type == 1) {
                        this.getPainter().drawRightBracket(top, stroke.x, top + height, stroke.color, stroke.extent);
                    } else if (stroke.type == 2) {
                        this.getPainter().drawBrackets(top, stroke.x, top + height, stroke.color, stroke.extent);
                    }
                }
            }

            // Restoring before the label lets the dotted lines and their text draw outside the
            // clip.
            this.drawContext.restore();
            // init sets startX to -1, so a value of 0 or more means a label range was recorded
            // during this paragraph.
            if (buffer.startX >= 0.0F) {
                // dotted lines on both sides of a centred label
                FontMetricsCache.MetricsHolder metrics = FontMetricsCache.get(this.view.getPageView());
                BoundsRect markRect = new BoundsRect(buffer.startX, blockNode.getTop(), buffer.endX, blockNode.getBottom());
                CanvasDrawer drawer = this.drawContext;
                ViewSettings2 settings = this.viewState;
                float textTop = markRect.bottom - metrics.height;
                // Both dotted lines (style 9) sit at the vertical middle of the text line that
                // ends at the block bottom and stop half the text width short of the centre. With
                // left 0, right 200 and text width 40 they run from 0 to 80 and from 200 to 120,
                // and the text starts at x 80.
                drawer.getPathRenderer().drawLineStyle(9, settings.displayTheme.getHighlightColor(), 0.5F, markRect.left, metrics.height / 2.0F + textTop, markRect.centerX() - metrics.width / 2.0F, metrics.height / 2.0F + textTop);
                drawer.getPathRenderer().drawLineStyle(9, settings.displayTheme.getHighlightColor(), 0.5F, markRect.right, metrics.height / 2.0F + textTop, markRect.centerX() + metrics.width / 2.0F, metrics.height / 2.0F + textTop);
                drawer.getPathRenderer().setTextStyle(settings.displayTheme.getTextColor(), 10.5F, "Times New Roman", false, false);
                drawer.getPathRenderer().drawText(metrics.pageBreakText, markRect.centerX() - metrics.width / 2.0F, metrics.lineGap + textTop);
            }

            // Second pass over the runs, after reset, for markers at the bottom of the content
            // area. runRect is computed before next, so it belongs to the current run.
            if (!this.viewState.isPrinting && this.viewState.showMarkers) {
                float markerY = blockRect.top + blockNode.paddingTop + blockNode.contentHeight;
                runs.reset();

                while (!runs.isDone()) {
                    run = runs.current();
                    runs.computeRunBounds(runRect);
                    runs.next();
                    if (run.isSpecial()) {
                        PageState line = container.getPage();
                        if (line.background != null) {
                            DrawingObject startItem = line.background.findStartItem(run.getEndIndex());
                            if (startItem != null) {
                                float markerX = runRect.right;
                                int color = SeriesColors.colorFor(startItem.getSecondaryIndex());
                                this.getTextCache().addPoint(markerX, markerY, color);
                                // Highlighted runs get an upward triangle and others a downward
                                // one, at the run's right edge.
                                if (run.isHighlighted()) {
                                    this.painter.fillTriangleUp(markerX, markerY, color);
                                } else {
                                    this.painter.fillTriangleDown(markerX, markerY, color);
                                }

                                if (run.getEndIndex() == this.viewState.activeIndex) {
                                    this.getTextCache().setActivePoint(markerX, markerY, color);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Gives the TextRunRenderer that the segment collector also draws through.
     */
    protected final TextRunRenderer getLineLayer() {
        return this.lineLayer;
    }

    /**
     * Per-paragraph decoration store, written while runs are drawn and read back in drawParagraph.
     * startX and endX bound the label range and are -1 when there is none.
     */
    static final class DecorationBuffer {
        float startX;
        float endX;
        LineSegment currentLine = null;
        ArrayList<LineSegment> lines = null;
        ArrayList<Stroke> strokes = new ArrayList();

        public final void addStroke(int type, float x, int color, float extent) {
            this.strokes.add(new Stroke(type, x, color, extent));
        }

        /**
         * Keeps the lists allocated and only clears them, so one buffer can be reused for every
         * paragraph.
         */
        public final void init() {
            this.currentLine = null;
            if (this.lines != null) {
                this.lines.clear();
            }

            this.strokes.clear();
            this.startX = -1.0F;
            this.endX = -1.0F;
        }
    }

    /**
     * A bracket request: type selects left, right or both, drawn at x with the given color and
     * extent.
     */
    public static final class Stroke {
        float extent;
        float x;
        int type;
        int color;

        Stroke(int type, float x, int color, float extent) {
            this.type = type;
            this.x = x;
            this.color = color;
            this.extent = extent;
        }
    }

    /**
     * A horizontal line from left to right at height y, drawn with drawLineStyle.
     */
    public static final class LineSegment {
        public float left;
        public float y;
        public float right;
        public int style;
        public int color;
        public float lineWidth;
    }
}
