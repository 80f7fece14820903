/*
 * Reads an index and a bitmap with its header, and on replay wraps the bitmap in a new BitmapOp
 * stored in the command table under that index.
 */
package unnamed;

import java.io.IOException;

public final class ShapeDataTag extends TypedChunk {
	ImageSource2 bitmap;
	ImageInfo2 header;
	int index;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		ShapeDataTag info = new ShapeDataTag();
		info.index = p.readIntLe();
		p.skip(0x18);
		info.header = ImageInfo2.read(p);
		// The pixel length is the chunk size less the 4-byte index, the 0x18 skipped bytes and
		// 0x28 for the header, e.g. 1000 - 4 - 24 - 40 = 932.
		info.bitmap = WmfBitmapDecoder.decode(p, info.header, info.header.width, info.header.height, chunkSize - 4 - 0x18 - 0x28);
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		BitmapOp internal = new BitmapOp(bitmap);
		renderer.getCommandTable().put(index, internal);
	}
}
