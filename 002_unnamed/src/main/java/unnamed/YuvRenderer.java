/*
 * Converts a tile of subsampled YCbCr samples from stripData into packed ARGB pixels in
 * Tile2.intBuffer. The tile is walked in blocks of chromaSubH by chromaSubV pixels. Each block's
 * single Cb and Cr are paired with every luma sample, and then each pixel is converted and clamped
 * to 0..255.
 */
package unnamed;

public final class YuvRenderer extends BaseDecoder {
	public YuvRenderer(TiffImage parent) {
		super(parent);
	}

	@Override
	public final void decodeRow(Tile2 tile) {
		// With 2x2 subsampling a block has 4 luma samples, so sampleCount is 12 and each block
		// spans 6 source bytes.
		int blockSize = config.chromaSubH * config.chromaSubV;
		int blocksAcross = config.tileWidth / config.chromaSubH;
		int blocksDown = config.tileHeight / config.chromaSubV;
		int sampleCount = blockSize * 3;
		int[] samples = new int[sampleCount];
		int dataPos = 0;
		int crOffset = blockSize + 1;
		int rowOffset = 0;
		for (int blockRow = 0; blockRow < blocksDown; blockRow++) {
			int colOffset = 0;
			for (int blockCol = 0; blockCol < blocksAcross; blockCol++) {
				// a block holds its luma samples followed by one Cb and one Cr sample
				byte cb = stripData[dataPos + blockSize];
				byte cr = stripData[dataPos + crOffset];
				int n = 0;
				while (n < sampleCount) {
					samples[(n++)] = stripData[dataPos];
					samples[(n++)] = cb;
					samples[(n++)] = cr;
					dataPos++;
				}
				// Step over the block's Cb and Cr bytes to reach the next block.
				dataPos += 2;

				int[] pixels = Tile2.intBuffer;
				int pixelPos = config.tileWidth * rowOffset + colOffset;
				n = 0;
				int col = 0;
				while (n < sampleCount) {
					int yValue = samples[(n++)];
					int cbValue = samples[(n++)];
					int crValue = samples[(n++)];
					// Java bytes are signed, so luma adds 256 to negatives to get 0..255 and
					// chroma is centred to -128..127. For example, byte -128, which is unsigned
					// 128, gives a diff of 0.
					int luma = yValue + (yValue < 0 ? 256 : 0);
					int cbDiff = cbValue + (cbValue < 0 ? 128 : -128);
					int crDiff = crValue + (crValue < 0 ? 128 : -128);
					// Shift sums approximate the conversion factors: red uses about 1.41 times Cr
					// (1 + 1/4 + 1/8 + 1/32), and blue about 1.77 times Cb.
					int red = luma + crDiff + (crDiff >> 2) + (crDiff >> 3) + (crDiff >> 5);
					if (red < 0) {
						red = 0;
					} else if (red > 255) {
						red = 255;
					}
					int green = luma - (cbDiff >> 2) - (cbDiff >> 4) - (cbDiff >> 5) - (crDiff >> 1) - (crDiff >> 3)
							- (crDiff >> 4) - (crDiff >> 5);
					if (green < 0) {
						green = 0;
					} else if (green > 255) {
						green = 255;
					}
					int blue = luma + cbDiff + (cbDiff >> 1) + (cbDiff >> 2) + (cbDiff >> 6);
					if (blue < 0) {
						blue = 0;
					} else if (blue > 255) {
						blue = 255;
					}
					// Alpha is fixed at 0xFF, with red in bits 16-23, green in 8-15 and blue in
					// 0-7.
					pixels[(col + pixelPos)] = (blue | (green << 8 | (red << 16 | 0xFF000000)));
					col += 1;
					// After chromaSubH pixels the write position drops one tile row, so with 2x2
					// blocks pixels 0 and 1 fill one row and pixels 2 and 3 the next.
					if (col % config.chromaSubH == 0) {
						pixelPos += config.tileWidth;
						col = 0;
					}
				}
				colOffset += config.chromaSubH;
			}
			rowOffset += config.chromaSubV;
		}
	}
}
