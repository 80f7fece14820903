/*
 * Reads one rectangle. On replay, only while a fill is pending, it clips to the state's current
 * path and then clears that path.
 */
package unnamed;

import java.io.IOException;

public final class RestoreTag extends TypedChunk {
	IntRect style;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		RestoreTag info = new RestoreTag();
		info.style = p.readRect();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		if (renderer.hasPendingFill()) {
			renderer.clipPath(renderer.getState().getPath());
			// Clearing after the clip keeps the same path from being clipped or filled again.
			renderer.getState().setPath((VectorPath)null);
		}
	}
}
