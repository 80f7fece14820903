/*
 * Reads an index and a PaintOp, and on replay stores the PaintOp in the command table under that
 * index for later lookup.
 */
package unnamed;

import java.io.IOException;

public final class ObjectRefTag extends TypedChunk {
	PaintOp resource;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		ObjectRefTag info = new ObjectRefTag();
		info.index = p.readIntLe();
		info.resource = PaintOp.read(p);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCommandTable().put(index, resource);
	}
}
