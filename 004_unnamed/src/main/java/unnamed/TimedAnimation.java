package unnamed;

/**
 * Runs an implementation of {@link #applyProgress(double)} over a period of
 * time. The implementation receives interpolated progress values, capped at 1
 * (end), and the target is invalidated after each step. When the animation is
 * completed, {@link #onFinished()} is called, which runs the completion callback
 * and, if requested when starting, invalidates the animation's target.
 */
public abstract class TimedAnimation implements PulseListener {
	// fields ////////////////////////////////////////////////////////////////////

	/**
	 * The animation duration, in milliseconds.
	 */
	private int duration;

	/**
	 * The thread that delivers the pulses.
	 */
	private PulseThread pulseThread;

	/**
	 * The animation progress interpolator.
	 */
	private Interpolator2 interpolator;

	/**
	 * The callback to call at the end of the animation.
	 */
	private Runnable onComplete;

	/**
	 * The controller the animation is applied to.
	 */
	private SlideCanvasController target;

	/**
	 * Whether the target is invalidated once the animation has finished.
	 */
	private boolean repeat;

	// constructors //////////////////////////////////////////////////////////////

	/**
	 * Creates a new animation with the given target.
	 */
	public TimedAnimation(final SlideCanvasController target) {
		// Defaults to a 600 ms duration, an identity interpolator and no completion callback.
		this(target, null);
	}

	/**
	 * Creates a new animation with the given target.
	 */
	public TimedAnimation(final SlideCanvasController target, final Runnable onComplete) {
		// pass in the parameters
		this.target = target;

		// default parameters
		this.duration = 600;
		this.interpolator = new IdentityInterpolator();

		this.onComplete = onComplete;
	}

	// properties ////////////////////////////////////////////////////////////////

	/**
	 * Returns the controller the animation is applied to.
	 */
	public final SlideCanvasController getTarget() {
		return this.target;
	}

	// methods ///////////////////////////////////////////////////////////////////

	/** {@inheritDoc} */
	@Override
	public void onFinished() {
		// call the callback
		if (this.onComplete != null)
			this.onComplete.run();

		// Despite its name, repeat only requests one final invalidation after the callback; the
		// animation does not restart.
		if (this.repeat)
			// invalidate the animation target
			this.target.updateShape(null);
	}

	/**
	 * Sets the interpolation to use for the animation.
	 */
	public final void setInterpolator(final Interpolator2 interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * Applies transformations to reflect the animation's progress.
	 *
	 * @param progress
	 *            The progress, at most 1 (end).
	 */
	public abstract void applyProgress(double progress);

	/**
	 * Starts the animation.
	 */
	public final void start(final boolean repeat) {
		this.repeat = repeat;
		// Each start creates a new pulse thread, so starting twice drives the same animation from
		// two threads. applyProgress and onFinished run on whatever thread PulseThread calls them
		// from.
		this.pulseThread = new PulseThread(this.duration, this);
		this.pulseThread.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPulse(final long time) {
		// calculate the progress
		double progress = this.interpolator.interpolate((float) time / this.duration);
		// Only the upper end is capped. With a 600 ms duration, time 300 gives 0.5 and time 700
		// gives about 1.17, capped to 1. A negative time passes through unchanged.
		if (progress > 1.0)
			progress = 1.0;

		// apply the progress
		this.applyProgress(progress);

		// redraw
		this.target.updateShape(null);
	}

}
