/*
 * Reads a bounding rectangle plus start and end points and replays them through arcBetweenWithMove
 * with true, unlike the tags that call arcBetween. Its fields are public.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class FillPathTagC extends TypedChunk {
	public Point startPoint;
	public Point endPoint;
	public IntRect style;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// Stream order is rectangle, then start point, then end point.
		FillPathTagC info = new FillPathTagC();
		info.style = p.readRect();
		info.startPoint = p.readPoint();
		info.endPoint = p.readPoint();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.addPath(ShapeUtils.arcBetweenWithMove(style, startPoint, endPoint, true));
	}
}
