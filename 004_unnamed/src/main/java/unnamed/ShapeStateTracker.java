package unnamed;

import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;

/**
 * On each shape event, reads the text direction from the shape's first child as body properties,
 * stores it, marks the tracker active and pushes the direction to the ParagraphMenu singleton. If
 * the shape node or its first child is null, nothing changes, so an earlier direction and active
 * flag survive until onStart clears them.
 */
public abstract class ShapeStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private TextDirection shape;

    public final TextDirection getShape() {
        return shape;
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
    public final void onStatus(RunCursor textRunCursor) {
    }

    @Override
    public final void onEvent(SlideShapeModel pptShape) {
        final ShapeNode shapeNode = (ShapeNode)pptShape.getShape().getTreeCache();
        if (shapeNode != null) {
            final BodyProperties bodyProperties = (BodyProperties)shapeNode.getChildren().getFirst();
            if (bodyProperties != null) {
                this.isActive = true;
                this.shape = bodyProperties.getDirection();
                ParagraphMenu.getInstance().setTextDirection(this.shape);
            }
        }
    }

    @Override
    public final void onStart() {
        this.shape = (TextDirection)null;
        this.isActive = false;
    }
}
