/*
 * Parses a bitmap record holding a destination rectangle, flags and a transform matrix, and
 * decodes the image only when the header size is positive. On replay it hands everything to the
 * renderer's matrix-aware drawBitmap.
 */
package unnamed;

import android.graphics.Matrix;

import java.io.IOException;

public final class BitmapMatrixTag extends TypedChunk {
	Matrix matrix;
	ImageSource2 bitmap;
	int flags;
	int height;
	int width;
	int x;
	int y;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// A fresh instance is filled and returned, so the receiver only selects the parsing code.
		BitmapMatrixTag info = new BitmapMatrixTag();

		p.skip(16);
		info.x = p.readInt();
		info.y = p.readInt();
		info.width = p.readInt();
		info.height = p.readInt();
		info.flags = p.readIntLe();
		p.skip(8);
		info.matrix = p.readMatrix();
		p.skip(12);

		int biSize = p.readIntLe();
		p.skip(4);
		int biSizeImage = p.readIntLe();

		ImageInfo2 imgInfo = null;
		// A zero or negative header size leaves bitmap null.
		if (biSize > 0) {
			imgInfo = ImageInfo2.read(p);
		}

		if (imgInfo != null) {
			info.bitmap = WmfBitmapDecoder.decode(p, imgInfo, info.width, info.height, biSizeImage);
		}

		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.drawBitmap(x, y, width, height, flags, bitmap, matrix);
	}
}
