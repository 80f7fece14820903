/*
 * Reads one rectangle and on replay clips the canvas to it; despite the field name, the value is a
 * rectangle.
 */
package unnamed;

import java.io.IOException;

public final class ColorSetTag extends TypedChunk {
	IntRect color;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		ColorSetTag info = new ColorSetTag();
		info.color = p.readRect();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCanvas().clipToRect(color);
	}
}
