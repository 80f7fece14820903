/*
 * Reads an index and builds a StyleRecord2 from the rest of the chunk, storing it in the command
 * table under that index on replay.
 */
package unnamed;

import java.io.IOException;

public final class ShapeRefTag extends TypedChunk {
	StyleRecord2 shapeData;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int declaredLength) throws IOException {
		ShapeRefTag info = new ShapeRefTag();
		info.index = p.readIntLe();
		// The record gets the declared length less the 4 bytes of the index.
		info.shapeData = new StyleRecord2(p, declaredLength - 4);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCommandTable().put(index, shapeData);
	}
}
