/*
 * Builds path segments as a kind code plus a flat coordinate array. Kind 0 (move) and kind 1
 * (line) carry x and y. Kind 2 (cubicTo) and kind 3 (quadTo) each carry four values: one control
 * point, then an end point. A segment constructed directly keeps kind -1 and null coordinates.
 */
package unnamed;

/** 路径线段 */
public final class PathSegment {

	public int kind = -1;

	public float[] coords;

	public static PathSegment cubicTo(float cx1, float cy1, float x2, float y2) {
		PathSegment seg = new PathSegment();
		seg.kind = 2;
		seg.coords = new float[]{cx1, cy1, x2, y2};
		return seg;
	}

	public static PathSegment quadTo(float cx, float cy, float x, float y) {
		PathSegment seg = new PathSegment();
		seg.kind = 3;
		seg.coords = new float[]{cx, cy, x, y};
		return seg;
	}

	/** 移动到目标点 */
	public static PathSegment moveTo(float x, float y) {
		PathSegment seg = new PathSegment();
		seg.kind = 0;
		seg.coords = new float[]{x, y};
		return seg;
	}

	public static PathSegment lineTo(float x, float y) {
		PathSegment seg = new PathSegment();
		seg.kind = 1;
		seg.coords = new float[]{x, y};
		return seg;
	}
}
