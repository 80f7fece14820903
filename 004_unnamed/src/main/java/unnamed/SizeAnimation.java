package unnamed;

/**
 * Sized animation using resize.
 * 
 */
public final class SizeAnimation extends AnimationEffect {

	private int startWidth;
	private int startHeight;

	private int endWidth;
	private int endHeight;

	/**
	 * Constructor for use by object factory.
	 * 
	 * @param listener an instance reference watching this class
	 */
	public SizeAnimation(Ticker2 listener) {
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
		if (effectiveFrame <= this.duration) {

			float width = 0f;
			float height = 0f;

			if (repeat) {
				// With repeat on, the end size is reached at frame duration-1. Frame duration
				// restores the start size.
				float index = effectiveFrame * 1.0f / (this.duration - 1);
				width = effectiveFrame < this.duration ? this.startWidth
						+ (this.endWidth - this.startWidth) * index : this.startWidth;
				height = effectiveFrame < this.duration ? this.startHeight
						+ (this.endHeight - this.startHeight) * index : this.startHeight;
			} else {
				// Example: width 100 to 200 over duration 10 gives 150 at frame 5.
				float index = effectiveFrame * 1.0f / this.duration;
				width = this.startWidth + (this.endWidth - this.startWidth) * index;
				height = this.startHeight + (this.endHeight - this.startHeight) * index;
			}

			// ...resize around the current center
			t.setBounds(t.getX() - (width - t.getWidth()) / 2.0f, t.getY()
					- (height - t.getHeight()) / 2.0f, width, height);
		}

		// Past the end of the animation, stop and drop it
		if (effectiveFrame > this.duration) {
			// This is after the last resize, so the final size stays on the target.
			listener.setState(ThreadState.STOP);
			AnimationManager.remove(this);
		}

	}

	/**
	 * @param w the starting width
	 * @param h the starting height
	 */
	public final void setStartSize(int w, int h) {
		this.startWidth = w;
		this.startHeight = h;
	}

	/**
	 * @param w the target width
	 * @param h the target height
	 */
	public final void setEndSize(int w, int h) {
		this.endWidth = w;
		this.endHeight = h;
	}
}
