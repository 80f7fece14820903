package unnamed;

/**
 * Load visibility map into a simple animation.
 * 
 */
public final class VisibilityFactory extends Behavior {

	private String visibility = null;

	/**
	 * @return the visibility
	 */
	public final String getVisibility() {
		return visibility;
	}

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {
		final VisibilityAnimation a = new VisibilityAnimation(stateHandler);

		a.setId(animationId);
		// Passed unchanged. A null value leaves the target untouched.
		a.setVisibility(this.visibility);

		// Example: a duration of 1000 gives 26 frames.
		a.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		this.source = a.getFrameSource();

		return a; // ...here actual behaviour is returned
	}

	/**
	 * @param s the visibility
	 */
	public final void setVisibility(String s) {
		this.visibility = s;
	}
}
