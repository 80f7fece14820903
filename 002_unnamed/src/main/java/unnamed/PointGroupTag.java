/*
 * Reads a set of polygons whose points are pairs of 32-bit values, checking counts against the
 * chunk size before allocating. On replay it calls polyPolygon with true.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PointGroupTag extends TypedChunk {
	Point[][] pointGroups;
	int groupCount;
	int[] groupSizes;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		PointGroupTag info = new PointGroupTag();
		p.skip(16);
		info.groupCount = p.readIntLe();
		p.skip(4);

		// remaining counts 4-byte words after the 24-byte header; each size entry uses one word.
		int remaining = (chunkSize - 24) / 4;
		if (info.groupCount < 0 || info.groupCount > remaining) {
			throw new IOException("Invalid group count: " + info.groupCount);
		}
		remaining -= info.groupCount;

		int[] sizes = new int[info.groupCount];
		Point[][] groups = new Point[info.groupCount][];
		int i = 0;
		while (i < info.groupCount) {
			sizes[i] = p.readIntLe();
			// A 32-bit point uses two words, hence the halving. For example, chunkSize 56 gives 8
			// words, one group leaves 7, and its size may be at most 3.
			if (sizes[i] < 0 || sizes[i] > remaining / 2) {
				throw new IOException("Invalid group size: " + sizes[i]);
			}
			remaining -= sizes[i] * 2;
			i++;
		}
		info.groupSizes = sizes;

		// The size table precedes the points in the stream, so all sizes are validated before any
		// points are read.
		i = 0;
		while (i < info.groupCount) {
			groups[i] = p.readPoints(sizes[i]);
			i++;
		}
		info.pointGroups = groups;
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.polyPolygon(pointGroups, groupSizes, true);
	}
}
