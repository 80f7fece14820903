/*
 * Reads one rectangle and on replay adds it as a rectangular path to the renderer, through a new
 * VectorPath each time.
 */
package unnamed;

import java.io.IOException;

public final class ColorTag extends TypedChunk {
	IntRect color;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		ColorTag info = new ColorTag();
		info.color = p.readRect();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		VectorPath path = new VectorPath();
		path.addRect(color);
		renderer.addPath(path);
	}
}
