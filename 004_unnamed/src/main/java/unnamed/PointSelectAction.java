/*
 * Turns a click point into a caret in the text of the focused shape. The shape frame under the
 * point is looked up once, in the constructor. execute does nothing unless that lookup found a
 * frame and the context is a text selection tool. When the gesture handler maps the point to a
 * text position, the run holding that offset is measured to decide whether the tool enters or
 * leaves shape mode, and a caret is set at that position. Otherwise a hit text body is selected
 * whole if its run is empty, or else gets a caret at the start of its first run.
 */
package unnamed;

public final class PointSelectAction extends ShapeTextEditor {
    private int pointX;
    private int pointY;
    private Frame layer;

    public PointSelectAction(BaseController controller, int pointX, int pointY) {
        super(controller);
        this.pointX = pointX;
        this.pointY = pointY;
        // The lookup runs at construction, so it reflects the focus shape at that moment rather
        // than when execute runs.
        this.layer = PresentationContextImpl.findShapeAt(controller.getApp().getFocusShape(), this.pointX, this.pointY);
    }

    @Override
    public final boolean canUndo() {
        return false;
    }

    @Override
    public final void execute() {
        this.prepare();
        if (this.layer != null && this.getContext() instanceof TextSelectionTool) {
            // Two tools are involved: the app's active tool receives the selection, while the
            // context tool has its shape mode switched.
            TextSelectionTool activeTool = (TextSelectionTool) this.getContext().getApp().getActiveTool();
            if (activeTool != null) {
                ShapeElement2 shape = (ShapeElement2) activeTool.getState().getPartRef();
                if (shape != null) {
                    FloatPoint point = new FloatPoint(this.pointX, this.pointY);
                    TextPosition position = activeTool.getApp().getGestureHandler().positionForPoint(point);
                    if (position != null) {
                        boolean vertical = activeTool.isEaVertical();
                        TextSelectionTool currentTool = (TextSelectionTool) this.getContext();
                        TextRun run = (TextRun) position.getNode().getStartNode().getStartNode().getTreeCache();

                        while (run != null) {
                            // A run covers offsets from getMinHeight through getMinHeight plus
                            // getMinWidth minus one. With 10 and 5 it covers 10 to 14, and an
                            // offset of 12 gives charIndex 2. Runs that don't cover the offset are
                            // skipped via getNext2; if none covers it, shape mode stays as it was.
                            int first = run.getMinHeight();
                            int last = run.getMinWidth() + first - 1;
                            if (first > position.getOffset() || position.getOffset() > last) {
                                run = (TextRun) run.getNext2();
                                continue;
                            }
                            int charIndex = position.getOffset() - run.getMinHeight();
                            float[] widths = run.measureCharWidths(this.getContext().getApp().getRenderer(), true);
                            float extent = 0.0F;

                            // extent sums the widths up to and including the hit character, and
                            // middle backs off half of that character's width. Widths 4, 6 and 8
                            // with charIndex 2 give an extent of 18 and a middle of 14.
                            for (int i = 0; i <= charIndex; ++i) {
                                extent += widths[i];
                            }

                            float middle = extent - widths[charIndex] / 2.0F;
                            FloatRectangle bounds = run.measureInto(new FloatRectangle());
                            // Compares the hit point with the middle of the hit character.
                            float distance;
                            // In vertical text the distance is measured from the top. Otherwise it
                            // is the run width minus the point's distance from the left edge when
                            // the run has text, and the plain distance from the left edge when it
                            // doesn't. A distance of at least middle turns shape mode on; a
                            // smaller one turns it off.
                            if (vertical) {
                                distance = point.getY() - bounds.getTop();
                            } else if (run.hasText()) {
                                distance = run.getWidth() - (point.getX() - bounds.getLeft());
                            } else {
                                distance = point.getX() - bounds.getLeft();
                            }

                            if (distance >= middle) {
                                if (!currentTool.isInShapeMode()) {
                                    currentTool.setInShapeMode(true);
                                }
                            } else if (currentTool.isInShapeMode()) {
                                currentTool.setInShapeMode(false);
                            }
                            break;
                        }

                        // The caret is set at the hit position whether or not a covering run was
                        // found.
                        activeTool.setSelection((EditRange) (new TextRange(position)));
                        return;
                    }

                    TextBodyNode body = (TextBodyNode) ShapeUtil.findAncestor(activeTool.getApp().getGestureHandler().hitTest(point), TextBodyNode.class);
                    if (body != null) {
                        if (ShapeUtil.isEmptyRun(body, true)) {
                            activeTool.setSelection(new ComponentHolder(body));
                        } else {
                            SlideShapeModel pptShape = new SlideShapeModel(shape);
                            RunCursor cursor = pptShape.getFirstParagraph().getFirstRun();
                            // A first paragraph with no run gets one from getRun(true). After that
                            // the document is marked modified and the focus shape is registered
                            // with the view context.
                            if (cursor == null) {
                                cursor = pptShape.getFirstParagraph().getRun(true);
                                this.markModified();
                                this.getContext().getApp().getViewContext().addNoteSlideContainer(this.getContext().getApp().getFocusShape());
                            }

                            TextPosition start = cursor.positionAt(0);
                            activeTool.setSelection((EditRange) (new TextRange(start)));
                        }
                    }
                }
            }
        }
    }
}
