/*
 * Records the text layout of the last shape passed to onEvent: its body properties' anchor, its
 * wrap flag, and whether its text direction is one of five vertical modes. onStart clears all four
 * fields and onEvent fills them in. The getters only read the fields back. The paragraph, run and
 * detach callbacks do nothing.
 */
package unnamed;

public class AlignmentStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private VAlign alignment;
    private Boolean direction;
    private boolean verticalText;

    public AlignmentStateTracker(final SlideCanvasController slideCanvasController) {
    }

    public final boolean isVerticalText() {
        return verticalText;
    }

    public final Boolean getDirection() {
        return direction;
    }

    public final VAlign getAlignment() {
        return alignment;
    }

    @Override
    public final boolean isActive() {
        return isActive;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public final void onTrack(ParagraphWrapper paragraph) {
    }

    @Override
    public final void onStatus(RunCursor status) {
    }

    @Override
    public final void onEvent(SlideShapeModel pptShape) {
        // Active is set before the lookup and reset below when the first child is null. On that
        // early return, alignment, direction and verticalText keep their earlier values, so
        // onStart must run first to clear them.
        this.isActive = true;
        final ShapeNode shapeNode = (ShapeNode)pptShape.getShape().getTreeCache();
        final BodyProperties bodyProperties = (BodyProperties)shapeNode.getChildren().getFirst();
        if (bodyProperties == null) {
            this.isActive = false;
            return;
        }
        final Boolean wrapText = bodyProperties.getWrapText();
        final VAlign va = bodyProperties.getAnchor();
        // EAVERT, VERT270, WORDATRVERTRTL, VERT and WORDATRVERT count as vertical; every other
        // direction sets false.
        if (bodyProperties.getDirection() == TextDirection.EAVERT || bodyProperties.getDirection() == TextDirection.VERT270 || bodyProperties.getDirection() == TextDirection.WORDATRVERTRTL || bodyProperties.getDirection() == TextDirection.VERT || bodyProperties.getDirection() == TextDirection.WORDATRVERT) {
            this.verticalText = true;
        }
        else {
            this.verticalText = false;
        }
        this.alignment = va;
        // direction receives the wrap flag, not the text direction, and a null wrap value passes
        // through unchanged.
        this.direction = wrapText;
    }

    @Override
    public final void onStart() {
        this.alignment = null;
        this.direction = null;
        this.isActive = false;
        this.verticalText = false;
    }
}
