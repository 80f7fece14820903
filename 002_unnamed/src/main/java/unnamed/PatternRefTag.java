/*
 * Reads an index and a StrokeStyle through readBasic, and on replay stores the style in the
 * command table under that index.
 */
package unnamed;

import java.io.IOException;

public final class PatternRefTag extends TypedChunk {
	StrokeStyle pattern;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		PatternRefTag info = new PatternRefTag();
		info.index = p.readIntLe();
		info.pattern = StrokeStyle.readBasic(p);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCommandTable().put(index, pattern);
	}
}
