/*
 * Places a caret at the end of the text in the shape that the current text selection tool is
 * editing. It walks to the last paragraph and then to that paragraph's last run, and picks the
 * caret offset inside that run. When the run is empty or lacks a text element, a new run takes its
 * properties and replaces it. When the paragraph has no run, one is obtained with getRun(true).
 * Each structural change is followed by markModified and by registering the focus shape with the
 * view context. The tool is switched into shape mode before the selection is set.
 */
package unnamed;

public final class InsertLineAction extends ShapeTextEditor {
    private boolean moveToStart;

    public InsertLineAction(BaseController controller, boolean moveToStart) {
        super(controller);
        this.moveToStart = moveToStart;
    }

    @Override
    public final boolean canUndo() {
        return false;
    }

    @Override
    public final boolean canRedo() {
        return true;
    }

    @Override
    public final void execute() {
        this.prepare();
        TextSelectionTool tool = (TextSelectionTool) this.getContext();
        if (tool != null) {
            // The part reference of the tool state is taken as the edited shape. A null tool,
            // shape or first paragraph leaves the selection untouched.
            ShapeElement2 shape = (ShapeElement2) tool.getState().getPartRef();
            if (shape != null) {
                SlideShapeModel pptShape = new SlideShapeModel(shape);
                ParagraphWrapper paragraph = pptShape.getFirstParagraph();
                if (paragraph != null) {
                    this.moveToStart = false;
                    if (!this.moveToStart) {
                        // Puts the caret at the end of the last paragraph.
                        while (true) {
                            ParagraphWrapper nextParagraph = paragraph.nextParagraph();
                            if (nextParagraph == null) {
                                break;
                            }
                            paragraph = nextParagraph;
                        }

                        RunCursor run = paragraph.getFirstRun();
                        int offset;
                        if (run != null) {
                            while (true) {
                                // Runs are chained through nextParagraph on the cursor. The loop
                                // stops at the run whose successor is null, which is the last run
                                // of the paragraph.
                                RunCursor nextRun = run.nextParagraph();
                                if (nextRun == null) {
                                    break;
                                }
                                run = nextRun;
                            }

                            Node2 paragraphNode = paragraph.getNode();
                            int length = run.getTextLength();
                            // A run with a text element and at least one character keeps the caret
                            // inside it. The length is nonzero here, so the offset ends as the
                            // length minus one: a length of 5 gives offset 4, the position of the
                            // last character.
                            if (run.getTextElement() != null && length != 0) {
                                offset = run.getTextLength();
                                if (offset == 0) {
                                    offset = 0;
                                } else {
                                    offset--;
                                }
                            } else {
                                // An empty run, or one without a text element, is replaced. The
                                // new run is anchored at the node after the end of the
                                // paragraph-properties child when that child exists, and otherwise
                                // at the node after the paragraph node.
                                Node2 properties = paragraphNode.getChild(OfficeXmlElement.A2006_PPR, 0);
                                RunCursor newRun;
                                if (properties != null) {
                                    newRun = RunCursor.createParagraph(properties.getEndNode().getNext());
                                } else {
                                    newRun = RunCursor.createParagraph(paragraphNode.getNext());
                                }

                                // The new run copies the old run's properties before the old run
                                // is turned into run style. The old run's layout frame is then
                                // removed from its parent's children, so the old run no longer
                                // appears in the layout tree.
                                newRun.applyProperties(run.getNode());
                                run.toRunStyle();
                                Frame frame = run.getNode().getTreeCache();
                                frame.getParent().getChildren().remove(frame);
                                this.markModified();
                                this.getContext().getApp().getViewContext().addNoteSlideContainer(this.getContext().getApp().getFocusShape());
                                // From here on the replacement run holds the caret, at offset 0.
                                run = newRun;
                                offset = 0;
                            }
                        } else {
                            // When the paragraph has no run at all, getRun(true) supplies one. The
                            // document is then marked modified and the focus shape is registered,
                            // as in the replacement case.
                            run = paragraph.getRun(true);
                            this.markModified();
                            this.getContext().getApp().getViewContext().addNoteSlideContainer(this.getContext().getApp().getFocusShape());
                            offset = 0;
                        }

                        // positionAt turns the run-relative offset into a text position. The
                        // TextRange is built from that one position alone.
                        TextPosition position = run.positionAt(offset);
                        TextRange range = new TextRange(position);
                        // Shape mode is switched on before the selection is set.
                        tool.setInShapeMode(true);
                        tool.setTextSelection(range);
                        return;
                    }

                    RunCursor run = null;
                    if (paragraph != null) {
                        run = paragraph.getFirstRun();
                    }

                    if (run == null && paragraph != null) {
                        run = pptShape.getFirstParagraph().getRun(true);
                        this.markModified();
                        this.getContext().getApp().getViewContext().addNoteSlideContainer(this.getContext().getApp().getFocusShape());
                    }

                    TextPosition position = run.positionAt(0);
                    if (position == null) {
                        // Looks for the first run that can hold the caret, dropping empty ones.
                        Node2 paragraphNode = paragraph.getNode();
                        NodeIndex index = new NodeIndex(run.getNode());

                        while (index.getNode() != paragraphNode.getEndNode()) {
                            Node2 node = index.getNode();
                            if (node.getNodeType() == OfficeXmlElement.A2006_R) {
                                RunCursor candidate = new RunCursor((ElementNode) node);
                                position = candidate.positionAt(0);
                                if (position == null) {
                                    index.setNode(node.getEndNode());
                                    index.moveNextNode();
                                    candidate.toRunStyle();
                                    Frame frame = candidate.getNode().getTreeCache();
                                    frame.getParent().getChildren().remove(frame);
                                    continue;
                                }
                                break;
                            }

                            index.setNode(node.getEndNode());
                            index.moveNextNode();
                        }
                    }

                    if (position == null) {
                        RunCursor newRun = pptShape.getFirstParagraph().getRun(true);
                        this.markModified();
                        this.getContext().getApp().getViewContext().addNoteSlideContainer(this.getContext().getApp().getFocusShape());
                        position = newRun.positionAt(0);
                    }

                    tool.setTextSelection(new TextRange(position));
                }
            }
        }
    }
}
