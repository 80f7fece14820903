package unnamed;

public final class SlideCallbackTask extends CommandTask {

    private SlideCallback callback;

    private SlideShapeNode noteSlide;

    public SlideCallbackTask(SlideCallback callback, SlideShapeNode slide) {
        this.callback = callback;
        this.noteSlide = slide;
    }

    /**
     * task must be a FormatTask whose slide's source tree cache is an EventDispatcher; otherwise
     * the casts throw.
     */
    @Override
    public final void execute(Task task) {
        FormatTask ft = (FormatTask) task;
        ft.getSlide();
        EventDispatcher dispatcher = (EventDispatcher) ft.getSlide().getSourceTarget().getTreeCache();

        callback.call( noteSlide, dispatcher);
    }
}
