package unnamed;

/**
 * Simple Animation that hides or shows the target during a frame cycle.
 * 
 */
public final class VisibilityAnimation extends AnimationEffect {

	private String visibility = null;

	/**
	 * Constructor for use by object factory.
	 * 
	 * @param listener an instance reference watching this class
	 */
	public VisibilityAnimation(Ticker2 listener) {
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void apply(int frame, AnimationTarget t) {

		// Do initial frame calculations as required...
		if ( -1 == this.startFrame) { // animation not started yet
			this.startFrame = frame;
		}

		// ...increment current frame for processing, and count elapsed frames
		int effectiveFrame = frame - this.startFrame + this.offset;

		// Adjust for a pending offset or a jump to the last frame
		if (this.currentFrame > 0 && 0 == this.offset) {
			this.setOffset(frame);
			effectiveFrame = frame - this.startFrame + this.offset;
		} else if (Integer.MIN_VALUE == this.currentFrame) {
			effectiveFrame = this.duration - 1;
			this.currentFrame = this.duration + this.startFrame;
		}

		// For the set duration of the animation...
		if (effectiveFrame <= this.duration && this.visibility != null) {

			// Only the suffix is checked, so any prefix is accepted.
			if (this.visibility.endsWith("hidden")) {
				t.setVisible(Boolean.valueOf(false));
			} else if (this.visibility.endsWith("visible")) {
				t.setVisible(Boolean.valueOf(true));
			} else {
				// Any other value stops the effect on its first frame without touching the target.
				listener.setState(ThreadState.STOP);
				AnimationManager.remove(this);
			}
		}

		// Past the end of the animation, stop and drop it
		if (effectiveFrame > this.duration) {
			listener.setState(ThreadState.STOP);
			AnimationManager.remove(this);
		}

	}

	/**
	 * @param s the visibility, ending in "hidden" or "visible"
	 */
	public final void setVisibility(String s) {
		this.visibility = s;
	}

}
