/*
 * Parses a bitmap whose header sits at an offset inside the chunk and wraps the decoded pixels in
 * a BitmapOp. On replay that BitmapOp becomes the stroke color and is stored in the command table
 * under the read index.
 */
package unnamed;

import java.io.IOException;

public final class ClipDataTag extends TypedChunk {
	BitmapOp drawable;
	ImageInfo2 header;
	int flags;
	int dataOffset;
	int sizeField;
	int dataEnd;
	int extra;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		// Despite its name this holds the position where the payload starts; the seek below is
		// measured from it.
		int chunkEnd = p.getPosition();
		ClipDataTag info = new ClipDataTag();
		info.index = p.readIntLe();
		info.flags = p.readIntLe();
		info.dataOffset = p.readIntLe();
		info.sizeField = p.readIntLe();
		info.dataEnd = p.readIntLe();
		info.extra = p.readIntLe();

		p.seek(chunkEnd + info.dataOffset - 8);
		info.header = ImageInfo2.read(p);
		info.header.setFlagged(true);

		int dataSize = info.dataEnd - info.dataOffset;
		// Zero color count with at most 8 bits per pixel is taken to mean a full palette of 2^bits
		// four-byte entries sits in the data. Its size is removed from the pixel length, e.g. 8
		// bits gives 4 * 256 = 1024 bytes.
		if (info.header.getColorCount() == 0 && info.header.getBitCount() <= 8) {
			dataSize = (int)(dataSize - (4.0 * Math.pow(2.0, info.header.getBitCount())));
		}
		PixelBuffer buffer = WmfBitmapDecoder.decode(p, info.header, info.header.width, info.header.height, dataSize);
		info.drawable = new BitmapOp(buffer);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		renderer.getState().setStrokeColor(drawable);
		renderer.getCommandTable().put(index, drawable);
	}
}
