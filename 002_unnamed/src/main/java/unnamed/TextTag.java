/*
 * Reads a GBK-encoded string with its position and per-character advance values, and draws it on
 * the canvas on replay.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class TextTag extends TypedChunk {
	String text;
	Point position;
	int[] codes;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		TextTag info = new TextTag();
		p.skip(28);
		info.position = p.readPoint();
		int textLength = p.readIntLe();
		p.skip(28);

		byte[] textBytes = p.readBytes(textLength);
		info.text = new String(textBytes, "GBK");
		// Text bytes are padded to a 4-byte boundary, so a 5-byte string skips 3.
		if (textLength % 4 != 0) {
			p.skip(4 - textLength % 4);
		}

		int[] dx = null;
		// Single-byte text gets one advance per byte. All double-byte text, e.g. 6 bytes forming 3
		// chars, reads 6 ints and sums them pairwise into 3 advances.
		if (info.text.length() == textLength) {
			dx = new int[textLength];
			for (int i = 0; i < textLength; i++) {
				dx[i] = p.readIntLe();
			}
		} else if (info.text.length() * 2 == textLength) {
			int dxLength = textLength / 2;
			dx = new int[dxLength];
			for (int i = 0; i < dxLength; i++) {
				dx[i] = p.readIntLe() + p.readIntLe();
			}
		} else {
			// Mixed widths keep no advances, leaving codes null, but still skip textLength ints to
			// stay aligned.
			p.skip(textLength * 4);
		}

		info.codes = dx;
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCanvas().drawText(text, position.x, position.y, codes);
	}
}
