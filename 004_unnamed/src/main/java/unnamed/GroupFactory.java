package unnamed;

/**
 * Create color transition animations.
 * 
 */
public final class GroupFactory extends Behavior {

	private ColorStop2 primary = null;
	private ColorStop2 secondary = null;
	private ColorStop2 tertiary = null;

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {
		final ColorTransitionEffect c = new ColorTransitionEffect(stateHandler);

		c.setProperty(this.getDescriptor().getType());

		// Use alternatives if available
		if (null != primary) {
			c.setEndColor(primary);
		} else {
			c.setStartColor(secondary);
			c.setMidColor(tertiary);
		}

		c.setId(animationId);
		// Duration value divided by 40, truncated, plus 1. Example: 1000 gives 26 frames.
		c.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		// Keeps the effect's frame source for this behavior.
		this.source = c.getFrameSource();

		return c; // ...here actual behaviour is returned
	}

	/**
	 * @param c the primary end color
	 */
	public final void setPrimary(ColorStop2 c) {
		this.primary = c;
	}

	/**
	 * @param c the start color, used without a primary color
	 */
	public final void setSecondary(ColorStop2 c) {
		this.secondary = c;
	}

	/**
	 * @param c the mid color, used without a primary color
	 */
	public final void setTertiary(ColorStop2 c) {
		this.tertiary = c;
	}
}
