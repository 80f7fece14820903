package unnamed;

/**
 * Create core animation parts for the description.
 * 
 */
public final class BasicFactory extends Behavior {

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {
		final EmptyEffect e = new EmptyEffect(stateHandler);
		e.setId(animationId);
		// Duration value divided by 40, truncated, plus 1. Example: 1000 gives 26.
		e.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		this.source = e.getFrameSource();

		return e; // ...here the value calculator class is returned
	}
}
