/*
 * Parses a little-endian index and a dashed stroke style, then stores the style under that index
 * in the renderer's command table.
 */
package unnamed;

import java.io.IOException;

public final class PatternRefTagB extends TypedChunk {
	StrokeStyle pattern;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		PatternRefTagB info = new PatternRefTagB();
		info.index = p.readIntLe();
		// Sixteen bytes between the index and the style are skipped unread.
		p.skip(16);
		info.pattern = StrokeStyle.readWithDashes(p);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCommandTable().put(index, pattern);
	}
}
