package unnamed;

public final class SlideCallbackTask extends TaskListener {

    private SlideCallback callback;

    private SlideShapeNode noteSlide;

    public SlideCallbackTask(SlideCallback callback, SlideShapeNode slide) {
        this.callback = callback;
        this.noteSlide = slide;
    }

    /**
     * task must be a SlideFormatTask whose slide's source tree cache is an EventDispatcher; otherwise
     * the casts throw.
     */
    @Override
    public final void onFinished(Task task) {
        SlideFormatTask ft = (SlideFormatTask) task;
        ft.getSlide();
        EventDispatcher dispatcher = (EventDispatcher) ft.getSlide().getSourceTarget().getTreeCache();

        callback.call( noteSlide, dispatcher);
    }
}
