/*
 * Reads a bounding rectangle and two points, and on replay adds the path that
 * ShapeUtils.arcBetween builds from them to the renderer.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class FillPathTag extends TypedChunk {
	Point startPoint;
	Point endPoint;
	IntRect style;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// Reads follow stream order: rectangle first, then the start point, then the end point.
		FillPathTag fillInfo = new FillPathTag();
		fillInfo.style = p.readRect();
		fillInfo.startPoint = p.readPoint();
		fillInfo.endPoint = p.readPoint();
		return fillInfo;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.addPath(ShapeUtils.arcBetween(style, startPoint, endPoint));
	}
}
