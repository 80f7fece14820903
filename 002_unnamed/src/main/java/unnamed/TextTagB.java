/*
 * Reads a UTF-16 string with a flags value, position and one int advance per char. On replay it
 * sets those flags on the canvas text style before drawing.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class TextTagB extends TypedChunk {
	int fontId;
	String text;
	Point position;
	int[] codes;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		TextTagB info = new TextTagB();
		p.skip(16);
		info.fontId = p.readInt();
		p.skip(8);
		info.position = p.readPoint();
		int count = p.readIntLe();
		p.skip(28);

		info.text = p.readUtf16String(count);
		// Each char is 2 bytes, so an odd count needs 2 padding bytes: count 3 is 6 bytes and
		// skips 2.
		if (count * 2 % 4 != 0) {
			p.skip(4 - count * 2 % 4);
		}

		int[] dx = new int[count];
		int i = 0;
		while (i < count) {
			dx[i] = p.readIntLe();
			i++;
		}
		info.codes = dx;
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCanvas().getTextStyle().setFlags(fontId);
		renderer.getCanvas().drawText(text, position.x, position.y, codes);
	}
}
