/*
 * Reads one rectangle and on replay adds an oval built from it to the renderer's path, through a
 * new VectorPath each time.
 */
package unnamed;

import java.io.IOException;

public final class ColorMatrixTag extends TypedChunk {
	IntRect color;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		ColorMatrixTag info = new ColorMatrixTag();
		info.color = p.readRect();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		VectorPath path = new VectorPath();
		path.addOval(color);
		renderer.addPath(path);
	}
}
