/*
 * Consumes the whole payload without reading it and does nothing on replay.
 */
package unnamed;

import java.io.IOException;

public final class EmptyTag extends TypedChunk {
	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		p.skip(chunkSize);
		return new EmptyTag();
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		//empty method
	}
}
