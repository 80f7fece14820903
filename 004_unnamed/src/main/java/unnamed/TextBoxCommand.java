/*
 * Adds a text box holding the given text, centred on a slide, and removes it on undo. execute
 * refreshes the part, points parentNode and the slot at the part's current root, and either moves
 * the tree saved by undo back and rebinds it by shapeId, or builds a new box with createTextBox.
 * For a new box the first line goes into the first run and later lines go through
 * RunCursor.setLines; an spAutoFit element is ensured under bodyPr while the box is laid out at a
 * fixed size, the laid-out size is written back, and that spAutoFit node is removed again. undo
 * mirrors ShapeCreateCommand's undo and also records pos.
 */
package unnamed;

public final class TextBoxCommand extends BaseShapeCommand {

    private int pos;
    private String text;
    /**
     * Slide the box is added to; execute replaces it with the part's current root when the tree
     * has been reloaded.
     */
    private SlideElement parentNode;

    public TextBoxCommand(BaseController controller, SlideElement slide, String text) {
        super(controller, slide);
        this.text = text;
        this.parentNode = slide;
    }

    // Returns the first child of the given type, inserting it with its end node when missing.
    private static Node2 findOrCreateChild(Node2 parent, OfficeXmlElement elementType) {
        Node2 child = parent.getChild(elementType, 0);
        if (child == null) {
            NodeIndex index = new NodeIndex(parent);
            index.moveNextNode();
            child = NodeFactory.acquireNode(index, elementType, null);
            NodeFactory.acquireNode(index, OfficeXmlElement.ENDNODE, (ElementNode) child);
        }
        return child;
    }

    @Override
    public final void execute() {

        super.refreshShape();

        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);

        if (parentNode != null) {
            if (parentNode != (SlideElement) part.getSource().getRoot()) {
                parentNode = (SlideElement) part.getSource().getRoot();
                setSlot(parentNode);
            }
            if (getSlot() == null) {
                setSlot(parentNode);
            }
        }

        getShape();
        if (getTextBody() != null && getSlot() != null) {
            SlideShapeModel.moveNodeTo(getSlot(), (ElementNode) getShape(), (ElementNode) getTextBody().getRoot());
            super.findAndBindShape();
            targetShape.setTreeCache((Frame) null);

            if (parentNode.getTreeCache() != null) {
                parentNode.getTreeCache().setDirty(true);
            }

            getContext().getApp().updateSlideContext(this.parentNode);

        } else {
            SlideShapeModel pptShape = unnamed.SlideShapeModel.createTextBox(parentNode, (ElementNode) null);
            targetShape = pptShape.getShape();

            ElementNode cNvSpPr = (ElementNode) targetShape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
            if (cNvSpPr != null) {
                ElementNode cNvPr = (ElementNode) cNvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
                Property property = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                shapeId = (int) property.getValue();
            }

            ParagraphWrapper firstParagraph = pptShape.getFirstParagraph();
            TextPosition textPosition = firstParagraph.findRunAt(0);

            if (text != null) {
                // Carriage-return/line-feed pairs and lone carriage returns become line feeds, so
                // "a\r\nb" becomes "a\nb".
                String originalText = text.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
                // Leading line feeds are dropped, so a text that starts with two line feeds before
                // ab becomes ab, and a text made only of line breaks becomes empty.
                while (originalText.startsWith("\n") && originalText.length() > 0) {
                    originalText = originalText.substring(1);
                }

                // The first line goes into the first run, the remaining lines are added after it.
                int idx = originalText.indexOf("\n");
                // idx cannot be 0 after the stripping above, so any line feed gives idx > 0; for
                // the lines a, b and c the run gets a and setLines gets b and c, while split drops
                // trailing empty lines.
                if (idx > 0) {
                    firstParagraph.insertText(textPosition, originalText.substring(0, idx));
                    firstParagraph.getFirstRun().setColor(Color2.white());
                    ElementNode firstRunNode = firstParagraph.getFirstRun().getNode();
                    RunCursor.setLines(firstRunNode, originalText.substring(idx + 1).split("\n"));
                } else {
                    firstParagraph.insertText(textPosition, originalText);
                    firstParagraph.getFirstRun().setColor(Color2.white());
                }
            } else {
                // A null text still gets an empty white first run, and no spAutoFit is added
                // below.
                firstParagraph.insertText(textPosition, "");
                firstParagraph.getFirstRun().setColor(Color2.white());
            }

            float offsetX, offsetY;
            float slideHeight, slideWidth;
            SlideBase slideFrame;
            slideFrame = (SlideBase) this.parentNode.getTreeCache();
            slideWidth = slideFrame.getWidth();
            slideHeight = slideFrame.getHeight();

            Node2 spAutoFitNode = null;

            if (text != null) {
                Node2 txBodyNode = pptShape.getShape().getChild(OfficeXmlElement.P2006_TXBODY, 0);
                if (txBodyNode != null) {
                    Node2 bodyPrNode = findOrCreateChild(txBodyNode, OfficeXmlElement.A2006_BODYPR);
                    spAutoFitNode = findOrCreateChild(bodyPrNode, OfficeXmlElement.A2006_SPAUTOFIT);
                }
            }

            // The box gets a fixed size, centred without the slide frame's offset: a slide width
            // of 12000000 gives (12000000 - 3240360) / 2 = 4379820.
            offsetX = (slideWidth - 3240360F) / 2;
            offsetY = (slideHeight - 369332F) / 2;
            pptShape.setOffset((int)offsetX, (int)offsetY);
            pptShape.setSize(3240360, 369332);

            pptShape.setFillColor(Color2.fromHex("#4F81BD"));
            pptShape.setLineColor(Color2.fromHex("#385D8A"));

            firstParagraph.getFirstRun().setColor(Color2.white());

            setShape(targetShape);

            markModified();

            parentNode.getTreeCache().setDirty(true);
            getContext().getApp().updateSlideContext(this.parentNode);

            // Writes back the width and height that the shape's frame has after the
            // updateSlideContext call above, replacing the fixed size.
            pptShape.setSize((int) pptShape.getShape().getTreeCache().getWidth(), (int) pptShape.getShape().getTreeCache().getHeight());

            FrameGroup children = pptShape.getShape().getTreeCache().getChildren();
            if (children != null) {
                if (children.get(0) instanceof BodyProperties){
                    ((BodyProperties) children.get(0)).setRtlColumns(false);
                }
            }

            if (spAutoFitNode != null) {
                // The spAutoFit element only lives until the size has been read back; one that
                // already existed and was found by findOrCreateChild is removed as well.
                pptShape.getShape().getRepository().removeSubtree((ElementNode) spAutoFitNode);
            }

            getContext().getApp().selectShape(pptShape.getShape().getTreeCache());
        }

        // Runs for both paths, so a new box has markModified, the slide update and the selection
        // applied a second time.
        markModified();

        parentNode.getTreeCache().setDirty(true);
        getContext().getApp().updateSlideContext(this.parentNode);
        getContext().getApp().selectShape(targetShape.getTreeCache());
        getContext().getApp().getActiveTool().setActive(true);
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }

    @Override
    public final void undo() {
        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);
        super.undo();

        ElementNode shape = (ElementNode) getShape();

        Frame frameNode = shape.getTreeCache();
        FrameGroup frameGroup;
        if (frameNode != null) {
            frameGroup = frameNode.getParent().getChildren();
            pos = FrameGroup.countNodes(frameNode);
            // pos is the frame count minus one, or -1 when the count is 0; a count of 3 gives 2.
            pos = pos - 1 >= 0 ? pos - 1 : -1;
            frameGroup.remove(frameNode);
        }

        SlideShapeModel currentShape = new SlideShapeModel(shape);
        SlideShapeModel previousShape = currentShape.getNextShape();
        setShape(previousShape != null ? previousShape.getShape() : null);
        setTextBody(currentShape.copyNode());

        // Drop the cached frames of all nodes in the removed tree.
        NodeTree tree = getTextBody();
        Node2 root = tree.getRoot();
        Node2 tail = tree.getTail();
        Node2 child = root;

        while (child != tail) {
            if (child.getTreeCache() != null) {
                child.setTreeCache((Frame) null);
            }
            child = child.getNext();
        }

        // Unlike the undo of ShapeCreateCommand and PictureInsertCommand, the command context
        // itself is also set active before the selection is cleared.
        getContext().setActive(true);
        getContext().getApp().selectShape((Frame) null);
        getContext().getApp().getActiveTool().setActive(true);
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }
}
