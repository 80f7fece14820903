package unnamed;

/**
 * Media listener whose callbacks all do nothing; only onDetach is not final, so subclasses may
 * override just that one.
 */
public class NoOpListenerA extends ToolAction implements MediaHost.MediaListener {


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
	public final void onEvent(SlideShapeModel ptr) {

	}

	@Override
	public final void onStart() {

	}
}
