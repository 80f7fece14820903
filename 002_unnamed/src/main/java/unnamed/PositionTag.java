/*
 * Reads one point and on replay passes its coordinates to the renderer's lineTo.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PositionTag extends TypedChunk {
	Point position;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		PositionTag info = new PositionTag();
		info.position = p.readPoint();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.lineTo(position.x, position.y);
	}
}
