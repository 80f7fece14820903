package unnamed;

/**
 * Create size animations for the enclosed drawing objects.
 * <p>
 * Sizes are given in thousandths of a percent (100000 is the full size).
 * 
 */
public final class SizeFactory extends Behavior {

	private Point2 scaleTo = null;
	private Point2 sourceSize = null;
	private Point2 targetSize = null;

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {
		final SizeAnimation a = new SizeAnimation(stateHandler);

		// When a state exists for this id, its bounds replace the shape size as the base for the
		// end size.
		final HitState hs = AnimationManager.getState(animationId);

		final float width = (null != hs ? hs.getBounds().getWidth() : t.getShape().getWidth());
		final float height = (null != hs ? hs.getBounds().getHeight() : t.getShape().getHeight());

		// Use alternatives were possible
		if (null != this.scaleTo) {
			// With scaleTo set, the start size is always the shape's own size.
			a
					.setStartSize((int) t.getShape().getWidth(), (int) t.getShape()
							.getHeight());

			// Example: width 200 with scaleTo.x 150000 gives an end width of 300.
			a.setEndSize((int) (width * this.scaleTo.x / 100000d),
					(int) (height * this.scaleTo.y / 100000d));
		} else {

			if (null == this.sourceSize) {
				a.setStartSize((int) t.getShape().getWidth(), (int) t.getShape()
						.getHeight());
			} else {
				a.setStartSize((int) (t.getShape().getWidth() * this.sourceSize.x / 100000d),
						(int) (t.getShape().getHeight() * this.sourceSize.y / 100000d));
			}
			// Requires setTargetSize whenever setScaleTo was not called.
			a.setEndSize((int) (width * this.targetSize.x / 100000d),
					(int) (height * this.targetSize.y / 100000d));
		}

		a.setId(animationId);

		a.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));

		// Repeat changes SizeAnimation's interpolation so the end size is reached one frame early.
		a.setRepeat(this.descriptor.getNode().isEnabled());

		this.source = a.getFrameSource();

		return a; // ...here actual behaviour is returned
	}

	/**
	 * @param x the end width relative to the current width
	 * @param y the end height relative to the current height
	 */
	public final void setScaleTo(int x, int y) {
		// The point is created on the first call. Null means not configured and selects the other
		// branch.
		if (null == this.scaleTo) {
			this.scaleTo = new Point2();
		}
		this.scaleTo.x = x;
		this.scaleTo.y = y;
	}

	/**
	 * @param x the start width relative to the shape width
	 * @param y the start height relative to the shape height
	 */
	public final void setSourceSize(int x, int y) {
		if (null == this.sourceSize) {
			this.sourceSize = new Point2();
		}
		this.sourceSize.x = x;
		this.sourceSize.y = y;
	}

	/**
	 * @param x the end width relative to the current width
	 * @param y the end height relative to the current height
	 */
	public final void setTargetSize(int x, int y) {
		if (null == this.targetSize) {
			this.targetSize = new Point2();
		}
		this.targetSize.x = x;
		this.targetSize.y = y;
	}

	/**
	 * An integer based 2D point class.
	 */
	final class Point2 {
		public int x;
		public int y;
	}
}
