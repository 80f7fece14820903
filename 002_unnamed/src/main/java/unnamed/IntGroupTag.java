/*
 * Reads a set of polygons whose points are pairs of 16-bit values, checking each count against the
 * chunk size before allocating. On replay it calls polyPolygonInts with true.
 */
package unnamed;

import java.io.IOException;

public final class IntGroupTag extends TypedChunk {
	int groupCount;
	int[] groupSizes;
	int[][] intGroups;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		IntGroupTag info = new IntGroupTag();
		p.skip(16);
		info.groupCount = p.readIntLe();
		p.skip(4);

		// remaining counts 4-byte words after the 24-byte header. Every size entry and every
		// point, two shorts each, uses one word. For example, chunkSize 48 gives 6 words, and two
		// groups leave 4 for sizes such as 3 and 1.
		int remaining = (chunkSize - 24) / 4;
		if (info.groupCount < 0 || info.groupCount > remaining) {
			throw new IOException("Invalid group count: " + info.groupCount);
		}
		remaining -= info.groupCount;

		info.groupSizes = new int[info.groupCount];
		int[][] groups = new int[info.groupCount][];
		int i = 0;
		while (i < info.groupCount) {
			info.groupSizes[i] = p.readIntLe();
			if (info.groupSizes[i] < 0 || info.groupSizes[i] > remaining) {
				throw new IOException("Invalid group size: " + info.groupSizes[i]);
			}
			remaining -= info.groupSizes[i];
			i++;
		}

		// The size table precedes the coordinates in the stream, so all sizes are read and checked
		// before any points.
		i = 0;
		while (i < info.groupCount) {
			groups[i] = p.readShortArray(info.groupSizes[i] * 2);
			i++;
		}
		info.intGroups = groups;
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.polyPolygonInts(intGroups, groupSizes, true);
	}
}
