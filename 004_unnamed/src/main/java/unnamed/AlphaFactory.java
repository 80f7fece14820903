package unnamed;

/**
 * Create alpha animations.
 * 
 */
public final class AlphaFactory extends Behavior {

	private int alphaStep = 0;
	private int alphaMin = 0;
	private int alphaMax = 0;

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {
		final AlphaAnimation2 a = new AlphaAnimation2(stateHandler);

		// Left at their defaults of 0, the step adds nothing. Only a step of Integer.MIN_VALUE
		// selects the min/max range.
		a.setAlphaStep(this.alphaStep);
		a.setAlphaMin(this.alphaMin);
		a.setAlphaMax(this.alphaMax);
		a.setId(animationId);

		// Example: a duration of 1000 gives 1000/40 + 1 = 26 frames.
		a.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		this.source = a.getFrameSource();

		return a; // ...here the value calculator class is returned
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
