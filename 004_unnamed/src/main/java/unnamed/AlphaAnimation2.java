package unnamed;

/**
 * Simple Alpha animation.
 * 
 */
public final class AlphaAnimation2 extends AnimationEffect {

	private int alphaStep = 0;
	private int alphaMin = 0;
	private int alphaMax = 0;

	/**
	 * Marker meaning the start alpha has not been read yet.
	 */
	private float startAlpha = -2.1474836E09F;

	/**
	 * Constructor for use by object factory.
	 * 
	 * @param listener an instance reference watching this class
	 */
	public AlphaAnimation2(Ticker2 listener) {
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void apply(int frame, AnimationTarget t) {

		if ( -1 == this.startFrame) { // not started yet
			this.startFrame = frame;
		}

		int effectiveFrame = frame - this.startFrame + this.offset;

		if (this.currentFrame > 0 && 0 == this.offset) {
			this.setOffset(frame);
			effectiveFrame = frame - this.startFrame + this.offset;
		} else if (Integer.MIN_VALUE == this.currentFrame) {
			effectiveFrame = this.duration - 1;
			this.currentFrame = this.duration + this.startFrame;
		}

		// For the set duration of the animation...
		if (effectiveFrame <= this.duration) {

			// Read from t.getId() on the first frame within the duration, then kept as a fixed
			// base.
			this.startAlpha = (this.startAlpha == -2.1474836E09F ? t.getId() : this.startAlpha);
			float alpha = startAlpha;

			if (repeat) {
				// With repeat on, the index reaches 1 at frame duration-1. At frame duration,
				// alpha falls back to the start value.
				double index = effectiveFrame * 1d / (this.duration - 1);

				// Integer.MIN_VALUE selects the min/max range. The default step of 0 changes
				// nothing.
				if (this.alphaStep != Integer.MIN_VALUE) {
					alpha = (float) (effectiveFrame < this.duration ? alpha + index
							* this.alphaStep : alpha);

				} else { // value from min to max
					alpha = (float) (effectiveFrame < this.duration ? alpha + index
							* (this.alphaMax - this.alphaMin) : alpha);
				}
			} else {
				// Example: duration 10, step 50 and frame 5 give start + 25.
				double index = effectiveFrame * 1d / this.duration;

				if (this.alphaStep != Integer.MIN_VALUE) {
					alpha = (float) (alpha + index * this.alphaStep);
				} else { // value from min to max
					alpha = (float) (alpha + index * (this.alphaMax - this.alphaMin));
				}
			}

			// The cast truncates the fraction.
			t.setId((int) alpha);

		}

		// Past the end of the animation, stop and drop it
		if (effectiveFrame > this.duration) {

			listener.setState(ThreadState.STOP);
			AnimationManager.remove(this);
		}

	}

	/**
	 * @param alphaStep The alphaStep to set.
	 */
	public final void setAlphaStep(int alphaStep) {
		this.alphaStep = alphaStep;
	}

	/**
	 * @param alphaMin The alphaMin to set.
	 */
	public final void setAlphaMin(int alphaMin) {
		this.alphaMin = alphaMin;
	}

	/**
	 * @param alphaMax The alphaMax to set.
	 */
	public final void setAlphaMax(int alphaMax) {
		this.alphaMax = alphaMax;
	}
}
