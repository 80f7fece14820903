/*
 * Tests a stored point against text geometry: construction records whether the point's Y falls in
 * a text body node's upper half, and matches accepts a TextRun whose horizontal span holds the
 * point's X.
 */
package unnamed;

public final class XRangeMatcher extends PointMatcher {

	private boolean found = false;
	private boolean inside;

	public XRangeMatcher(final FloatPoint origin, final TextBodyNode node) {
		super(origin);

		FloatRectangle f = new FloatRectangle();
		node.setBoundsFrom(f);
		float b = f.getBottom();
		float t = f.getTop();
		float height = f.getHeight() / 2.0f;
		// Midpoint, e.g. top 10, height 20 gives 20; Y 15 counts as inside.
		float a = t + height;

		// Inside only when the point lies in the upper half of the bounds.
		if (this.point.getY() >= t && this.point.getY() <= b && this.point.getY() < a) {
			found = true;
			inside = true;
		}
		found = found || false;
	}

	public final boolean isInside() {
		return this.inside;
	}

	@Override
	public final boolean matches(Object target) {
		boolean state = false;
		if (target instanceof TextRun) {
			TextRun node = (TextRun) target;
			FloatRectangle f = new FloatRectangle();
			node.setBoundsFrom(f);
			float r = f.getLeft();
			float l = f.getRight();
			if (point.getX() >= r && point.getX() <= l) {
				state = true;
			}
		}

		return state;
	}
}
