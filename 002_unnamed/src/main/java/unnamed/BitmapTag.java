/*
 * Parses a bitmap record into a destination rectangle and a decoded image, and on replay draws it
 * straight onto the canvas.
 */
package unnamed;

import java.io.IOException;

public final class BitmapTag extends TypedChunk {
	ImageSource2 bitmap;
	int height;
	int width;
	int x;
	int y;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// The end is taken before any read, so the final seek lands just past the chunk whatever
		// the decoder consumed.
		int chunkEnd = p.getPosition() + chunkSize;
		BitmapTag info = new BitmapTag();
		ImageInfo2 imgInfo = new ImageInfo2();

		p.skip(16);
		info.x = p.readInt();
		info.y = p.readInt();
		info.width = p.readInt();
		info.height = p.readInt();
		imgInfo.readExtra(p);
		p.skip(0x2C);

		int biSize = p.readIntLe();
		p.skip(4);
		int biSizeImage = p.readIntLe();
		p.skip(8);

		// Without a positive header size the decoder gets an ImageInfo2 with no header read into
		// it.
		if (biSize > 0) {
			imgInfo.readHeader(p);
		}

		info.bitmap = WmfBitmapDecoder.decode(p, imgInfo, info.width, info.height, biSizeImage);
		p.seek(chunkEnd);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getCanvas().drawBitmap(bitmap, x, y, width, height);
	}
}
