/*
 * Tracks whether the paragraph under the cursor may have its spacing controls enabled, and reads
 * list levels across a text range. onStart clears the flag, onTrack sets it from the enclosing
 * shape's geometry style, and onEvent can turn it on when a shape's cached node has a first child.
 * onDetach then posts a UI-thread update that enables both views only when the flag and the
 * subclass's checkEnabled agree. computeSpacingBound walks sibling text-body nodes from the
 * range's start body to its end body and returns the highest or lowest level.
 */
package unnamed;

import android.view.View;

public abstract class AbstractSpacingUpdater extends ToolAction implements MediaHost.MediaListener {
    /**
     * True when the tracked paragraph is not in a title-style placeholder, or after onEvent saw a
     * shape with a first child; cleared by onStart and recomputed by each onTrack.
     */
    private boolean hasTitleStyle = false;
    /**
     * Text body node of the last paragraph passed to onTrack; computeSpacingBound reads it when
     * the range has no positions, so onTrack must run before that call.
     */
    protected TextBodyNode rootView;
    protected PlaceHolder titleStyle = null;

    protected SlideCanvasController host;
    protected View primaryView;
    protected View secondaryView;

    public AbstractSpacingUpdater(SlideCanvasController host,
            View primaryView, View secondaryView) {
        super();
        this.host = host;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    /**
     * Both conditions are needed: a paragraph in a title-style placeholder disables the views
     * whatever checkEnabled returns.
     */
    protected final boolean isEnabledState() {
        return hasTitleStyle && checkEnabled();
    }

    protected abstract boolean checkEnabled();

    @Override
    public void onDetach() {
        // The views are updated inside a Runnable posted to primaryView, so the change happens on
        // the view's UI thread; isEnabledState is evaluated when the Runnable runs, not when
        // onDetach is called.
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                primaryView.setEnabled(isEnabledState());
                secondaryView.setEnabled(isEnabledState());
            }
        };
        primaryView.post(r);
    }

    @Override
    public final void onStatus(RunCursor status) {}

    @Override
    public final void onEvent(SlideShapeModel pptShape) {
        // Only a cached ShapeNode whose child list has a non-null first entry turns the flag on;
        // in every other case the flag keeps its value.
        ShapeNode shapeNode = (ShapeNode) pptShape.getShape().getTreeCache();
        if (shapeNode != null && shapeNode.getChildren().getFirst() != null) {
            hasTitleStyle = true;
        }
    }

    @Override
    public void onStart() {
        hasTitleStyle = false;
    }

    @Override
    public void onTrack(ParagraphWrapper pw) {
        rootView = (TextBodyNode) pw.getNode().getTreeCache();
        ShapeNode shapeNode = (ShapeNode) ShapeUtil.findAncestor(rootView, ShapeNode.class);
        // Without a ShapeNode ancestor, titleStyle is cleared.
        if (shapeNode != null) {
            titleStyle = shapeNode.getGeometry();
        } else {
            titleStyle = null;
        }
        // Example: a body placeholder gives true, a TITLE_STYLE placeholder gives false, and a
        // paragraph with no shape ancestor gives true.
        hasTitleStyle = titleStyle == null ? true : titleStyle.getStyleCategory() != StyleType.TITLE_STYLE;
    }

    protected final int computeSpacingBound(TextRange range, int mode) {
        // mode: 0 = max, 1 = min
        TextPosition startPos = range.getStart();
        TextPosition endPos = range.getEnd();
        int result = 0;
        // When both are null, the root body's list level is read.
        if (startPos == null && endPos == null) {
            result = rootView.getTextBody().getLevel();
            return result;
        }
        // Three getStartNode steps climb from the position's node to the element whose tree cache
        // is cast to TextBodyNode below.
        ElementNode startScope = startPos.getNode().getStartNode().getStartNode().getStartNode();
        ElementNode endScope = endPos.getNode().getStartNode().getStartNode().getStartNode();
        // A range inside one body has a single level, so mode makes no difference here.
        if (startScope == endScope) {
            result = ((TextBodyNode) startScope.getTreeCache()).getTextBody().getLevel();
            return result;
        }
        TextBodyNode startNode = (TextBodyNode) startScope.getTreeCache();
        TextBodyNode endNode = (TextBodyNode) endScope.getTreeCache();
        TextBodyNode current = (TextBodyNode) startNode.getNext();
        result = startNode.getTextBody().getLevel();
        // The walk includes endNode and stops at null. Example: levels 1, 0 and 2 give 2
        // for mode 0 and 0 for mode 1.
        while (current != null && current != endNode.getNext()) {
            int val = current.getTextBody().getLevel();
            switch (mode) {
            case 0:
                if (val > result) {
                    result = val;
                }
                break;
            case 1:
                if (val < result) {
                    result = val;
                }
                break;
            // Any mode other than 0 or 1 leaves result at the start body's level.
            default:
                break;
            }
            current = (TextBodyNode) current.getNext();
        }
        return result;
    }

}
