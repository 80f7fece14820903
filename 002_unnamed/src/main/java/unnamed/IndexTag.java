/*
 * Reads one little-endian index and on replay asks the renderer to remove the command stored under
 * it.
 */
package unnamed;

import java.io.IOException;

public final class IndexTag extends TypedChunk {
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		IndexTag info = new IndexTag();
		info.index = p.readIntLe();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.removeCommand(index);
	}
}
