package unnamed;

public final class SlideCallbackTask extends TaskListener {

    private SlideCallback callback;

    private SlideShapeNode noteSlide;

    public SlideCallbackTask(SlideCallback callback, SlideShapeNode slide) {
        this.callback = callback;
        this.noteSlide = slide;
    }

    /**
     * task must be a SlideFormatTask whose slide's source tree cache is a SlideBase; otherwise
     * the casts throw.
     */
    @Override
    public final void onFinished(Task task) {
        SlideFormatTask ft = (SlideFormatTask) task;
        ft.getSlide();
        SlideBase slideFrame = (SlideBase) ft.getSlide().getSourceTarget().getTreeCache();

        callback.attachSlideFrame( noteSlide, slideFrame);
    }
}
