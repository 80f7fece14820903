package unnamed;

/**
 * A painter that draws nothing.
 * 
 */
public final class NoOpPainterC extends BasePainter {

	/**
	 * The empty body replaces the base drawing, so this element draws nothing.
	 */
	@Override
	public final void paint(RenderState state) {

	}
}
