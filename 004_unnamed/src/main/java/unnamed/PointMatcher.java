/*
 * Base matcher holding a point; its matches rejects every target object.
 */
package unnamed;

public class PointMatcher implements ObjectMatcher {

	protected FloatPoint point;

	public PointMatcher(final FloatPoint point) {
		this.point = point;
	}

	@Override
	public boolean matches(Object target) {
		return false;
	}
}
