/*
 * Reads a bounding rectangle plus start and end points and replays them through
 * ShapeUtils.arcBetween, the same way FillPathTag does.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class FillPathTagB extends TypedChunk {
	Point startPoint;
	Point endPoint;
	IntRect style;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// Stream order is rectangle, then start point, then end point.
		FillPathTagB info = new FillPathTagB();
		info.style = p.readRect();
		info.startPoint = p.readPoint();
		info.endPoint = p.readPoint();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.addPath(ShapeUtils.arcBetween(style, startPoint, endPoint));
	}
}
