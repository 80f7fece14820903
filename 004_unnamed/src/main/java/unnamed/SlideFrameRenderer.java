/*
 * Renders a SlideShapeNode by handing its referenced slide to the render context or to
 * SlideRenderer, clipped to the frame's bounds. paint saves the canvas paint cache as a region and
 * clips to the frame. It then chooses a path based on whether the frame is the state's last node,
 * whether its slide is loaded and clean, whether a cached render exists and whether aux data is
 * present. Finally it restores the saved region.
 */
package unnamed;

public final class SlideFrameRenderer extends BasePainter {
    /**
     * Renders the slide behind shapeRef straight onto the current canvas, passing the state's
     * recursive flag and skip node.
     */
    private static void renderDirect(RenderState state, SlideShapeNode slide) {
        state.getContext().renderSlideWithFlag(
            slide.getShapeRef(), state.isRecursive(), state.getSkipNode(),
            state.getCanvas(), false, null);
    }

    @Override
    public final void paint(RenderState state) {
        TextRenderer2 canvas = state.getCanvas();
        // This copy is taken before the clip is narrowed so the same region can be put back after
        // rendering.
        Region2 savedRegion = (Region2) canvas.getPaintCache().clone();
        canvas.setClipRegion(new Region2(state.current.measureInto(new FloatRectangle())));

        SlideShapeNode slide = (SlideShapeNode) state.current;

        // Only the state's last node reaches the loaded, cached and uncached branches; any other
        // frame goes straight to SlideRenderer.renderTo.
        if (state.getLastNode().equals(slide)) {
            SlideBase slideData = slide.getSlide();
            if (slideData != null && !slideData.isDirty()) {
                renderDirect(state, slide);
                LogFacade.debug("Render", String.format(
                    "SldWrpFrmRender sldFrm ok, render. (%s)",
                    slide.getShapeRef().getTarget()));
            } else {
                boolean cached = state.getContext().getRenderer().hasCached(
                    slide.getShapeRef(), state.isRecursive());
                // With a cached render and aux data, the slide is drawn now and a high-priority
                // format task is queued with a callback that carries the aux data and this frame.
                // Without aux data, the slide is rendered directly.
                if (cached) {
                    if (state.getAuxData() != null) {
                        SlideRenderer.renderTo(state, Priority.HIGH);
                        SlideFormatTask task = new SlideFormatTask(
                            slide.getShapeRef(),
                            state.getTheme(),
                            new SlideCallbackTask(state.getAuxData(), slide));
                        task.setPriority(Priority.HIGH);
                        state.getContext().getTaskExecutor().commit(task);
                        LogFacade.debug("Render", String.format(
                            "SldWrpFrmRender sldFrm invalid, use cache and send format task. (%s)",
                            slide.getShapeRef().getTarget()));
                    } else {
                        renderDirect(state, slide);
                        LogFacade.debug("Render", String.format(
                            "SldWrpFrmRender !!!not support fine redner. use direct manner. (%s)",
                            slide.getShapeRef().getTarget()));
                    }
                } else {
                    // On a cache miss the slide is rendered immediately and, when aux data is
                    // present, its result is stored through it.
                    SlideRenderer.renderTo(state, Priority.HIGH);
                    SlideBase refreshed = slide.getSlide();
                    if (state.getAuxData() != null) {
                        state.getAuxData().attachSlideFrame(slide, refreshed);
                    }
                    LogFacade.debug("Render", String.format(
                        "SldWrpFrmRender sldFrm not in cache, fill cache and render now. (%s)",
                        slide.getShapeRef().getTarget()));
                }
            }
        } else {
            SlideRenderer.renderTo(state, Priority.HIGH);
            LogFacade.debug("Render", String.format(
                "SldWrpFrmRender sldFrm is not scope layo use cache. (%s)",
                slide.getShapeRef().getTarget()));
        }
        canvas.setClipRegion(savedRegion);
    }

    /**
     * Overridden with an empty body, so calling renderChildren renders no children.
     */
    @Override
    public final void renderChildren(RenderState state) {
    }
}
