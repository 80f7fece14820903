/*
 * Reads a count of coordinate pairs stored as 32-bit integers and passes the flat array, 2 * count
 * values long, to polyBezierTo.
 */
package unnamed;

import java.io.IOException;

public final class IntArrayTag extends TypedChunk {
	int[] indices;
	int count;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		IntArrayTag info = new IntArrayTag();
		p.skip(16);
		info.count = p.readIntLe();
		// Each pair takes 8 bytes after a 20-byte header, so a 100-byte chunk allows at most (100
		// - 20) / 8 = 10 pairs.
		if (info.count < 0 || info.count > (chunkSize - 20) / 8) {
			throw new IOException("Invalid point count: " + info.count);
		}
		info.indices = p.readIntArray(info.count * 2);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.polyBezierTo(indices, count * 2);
	}
}
