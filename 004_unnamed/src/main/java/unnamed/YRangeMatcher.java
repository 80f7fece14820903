/*
 * Matches a TextRun when the stored point's Y lies between the run's top and bottom bounds,
 * inclusive; other targets never match.
 */
package unnamed;

public final class YRangeMatcher extends PointMatcher {

	public YRangeMatcher(final FloatPoint point) {
		super(point);
	}

	@Override
	public final boolean matches(final Object target) {
		boolean ok = false;
		if (target instanceof TextRun) {
			TextRun node = (TextRun) target;
			FloatRectangle f = new FloatRectangle();
			node.setBoundsFrom(f);
			float b = f.getBottom();
			float t = f.getTop();
			if (point.getY() >= t && point.getY() <= b) {
				ok = true;
			}
		}
		return ok;
	}
}
