/*
 * Skips the whole payload and on replay closes the renderer's current path; parsing returns this
 * same instance.
 */
package unnamed;

import java.io.IOException;

public final class NoopSkipTagB extends TypedChunk {
	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		p.skip(chunkSize);
		return this;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.closePath();
	}
}
