package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * Draws the selection recording of an {@link EditorView} on top of the editor
 * when enabled.
 */
public final class OverlayPainter implements MapEventListener {
	// fields ////////////////////////////////////////////////////////////////////

	/**
	 * The associated editor host.
	 */
	private EditorHost delegate;

	/**
	 * The controller whose selection is drawn.
	 */
	private SlideCanvasController target;

	/**
	 * Whether the overlay is enabled.
	 */
	private boolean overlayEnabled;

	// constructors //////////////////////////////////////////////////////////////

	/**
	 * Creates a new instance of this object and registers it with the delegate.
	 *
	 * @param delegate
	 *            the editor host that will draw the overlay.
	 */
	public OverlayPainter(final SlideCanvasController target,
			final EditorHost delegate) {
		this.overlayEnabled = false;
		if (this.delegate != null)
			throw new AlreadyAttachedException();

		// store the delegate
		this.delegate = delegate;
		// Registering adds this painter to the host's listener list. Building two painters for one
		// host draws the overlay twice.
		this.delegate.setListener(this);

		// store the parent
		this.target = target;
	}

	// methods ///////////////////////////////////////////////////////////////////

	@Override
	public final EditorHost getMapView() {
		return this.delegate;
	}

	/**
	 * Returns true if the overlay is enabled.
	 */
	public final boolean isOverlayEnabled() {
		return this.overlayEnabled;
	}

	@Override
	public final void onMapEvent(final TextRenderer2 surface, final Region2 region) {
		// The exact class is compared, so subclasses of EditorView never get the overlay.
		if (this.overlayEnabled
				&& this.target.getClass() == EditorView.class) {
			// push and restore bracket the fill and stroke changes, so the recording drawn below
			// starts from the earlier state.
			surface.push();
			// set color
			final PaintStyle layout = surface.getLayout();
			layout.setFillType(FillType.FIXED_COLOR);
			layout.setColor(Presentation.getInstance().getDisplayMode());
			surface.setStrokeState(new FillShape(Color2.transparent()));
			surface.setFillState(new FillShape(Color2.black()));
			surface.finish();

			surface.restore();

			final SlideRecorder selection = ((EditorView) this.target).getSelectionHelper();
			// While running, the start time is restamped after every frame drawn. Otherwise
			// prepare runs before drawPending on each draw.
			if (selection.isRunning()) {// If the animation is running
				selection.drawRecording(surface);
				selection.setStartTime(System.currentTimeMillis());
			} else {
				// The transition has ended: the overlay goes off and the slide is rendered again
				// (the first commit's prepare; SlideRecorder declares none).
				selection.resetState();
				selection.drawPending(surface);
			}
		}
	}

	@Override
	public final void onPointEvent(final Region2 region) {
		// pass the event on to the parent
		this.delegate.draw(region);
	}

	/**
	 * Enables or disables the overlay.
	 */
	public final void setOverlayEnabled(final boolean overlayEnabled) {
		this.overlayEnabled = overlayEnabled;
	}
}
