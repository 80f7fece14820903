/*
 * Reads a clip mode and, when the leading value is at least 20, a rectangle, then replays as
 * clipToRect with that mode.
 */
package unnamed;

import java.io.IOException;

public final class ModeTag extends TypedChunk {
	IntRect colorRef;
	int mode;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		int chunkEnd = p.getPosition() + chunkSize;
		ModeTag info = new ModeTag();

		int mode2 = p.readIntLe();
		info.mode = p.readIntLe();

		// Below 20, colorRef stays null and is passed to clipToRect that way.
		if (mode2 >= 20) {
			p.skip(16);
			info.colorRef = p.readRect();
		}

		// Seeking to the precomputed end skips whatever trailing bytes were not read.
		p.seek(chunkEnd);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.clipToRect(colorRef, mode);
	}
}
