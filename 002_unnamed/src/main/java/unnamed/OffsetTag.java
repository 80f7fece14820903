/*
 * Reads two big-endian integers and on replay passes them to the renderer's moveTo.
 */
package unnamed;

import java.io.IOException;

public final class OffsetTag extends TypedChunk {
	int x;
	int y;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		OffsetTag info = new OffsetTag();
		info.x = p.readInt();
		info.y = p.readInt();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.moveTo(x, y);
	}
}
