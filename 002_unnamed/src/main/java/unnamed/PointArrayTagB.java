/*
 * Reads a count of points stored as 32-bit pairs and on replay passes them with the count to
 * polyBezier.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PointArrayTagB extends TypedChunk {
	Point[] points;
	int count;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		PointArrayTagB info = new PointArrayTagB();
		p.skip(16);
		info.count = p.readIntLe();
		// Each point takes 8 bytes after a 20-byte header, so a 100-byte chunk allows (100 - 20) /
		// 8 = 10 points.
		if (info.count < 0 || info.count > (chunkSize - 20) / 8) {
			throw new IOException("Invalid point count: " + info.count);
		}
		info.points = p.readPoints(info.count);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.polyBezier(points, count);
	}
}
