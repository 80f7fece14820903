/*
 * Decodes a device-independent bitmap from a WmfReader into a PixelBuffer, doing all the work in
 * the constructor. It reads one of two header layouts and checks the sizes. It then reads the
 * color table or bit masks through readPalette and dispatches on bit count to a row decoder. Every
 * decoder walks rows from the bottom line up to the top, and skips or discards each row's padding
 * to a 4-byte boundary. On normal completion the reader is then moved to the entry position plus
 * start, so the caller lands after the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;

public final class DibReader
{
	int width;
	int height;
	int planes;
	int bitCount;
	int compression;
	int sizeImage;
	int xPelsPerMeter;
	int colorsUsed;
	int colorsImportant;
	/**
	 * Opaque colors for indexed and uncompressed formats; with bitfield compression (3) it holds
	 * the raw red, green and blue masks instead.
	 */
	int[] palette;
	/**
	 * Decoded image read by the owning record; it gets no pixel data for bit counts other than 1,
	 * 4, 8, 16, 24 and 32.
	 */
	PixelBuffer bitmap;
	WmfReader stream;
	
	public DibReader(int start, WmfReader s) throws IOException 
	{
		int currentPosition = s.getPosition();
		// Target of the final seek, taken before the header so that start counts from the header's
		// first byte.
		int offset = currentPosition + start;
		try {
			stream = s;
			// The first int picks the layout: 12 selects the short form with four 16-bit fields,
			// leaving compression and colorsUsed at 0; any other value reads the long form.
			int elementsNumber = s.readIntLe();
			
			if (elementsNumber == 12) {
				width = stream.readUnsignedShort();
				height = stream.readUnsignedShort();
				planes = stream.readUnsignedShort();
				bitCount = stream.readUnsignedShort();
				
			} else {
				width = stream.readInt();
				height = stream.readInt();
				planes = stream.readUnsignedShort();
				bitCount = stream.readUnsignedShort();
				compression = stream.readIntLe();
				sizeImage = stream.readIntLe();
				xPelsPerMeter = stream.readInt();
				xPelsPerMeter = stream.readInt();
				colorsUsed = stream.readIntLe();
				colorsImportant = stream.readIntLe();
			}
			// Rejects negative sizes and pixel counts beyond int range before any buffer is sized
			// from them; e.g. 50000 by 50000 gives 2.5e9 and throws.
			if (width < 0 || height < 0 || colorsUsed < 0
					|| (long) width * height > Integer.MAX_VALUE) {
				throw new IOException("Invalid DIB header");
			}
			// The palette or masks sit between the header and the pixels, so they are read before
			// any decoder runs.
			readPalette();
			bitmap = new PixelBuffer(width, height, Bitmap.Config.ARGB_4444);
			
			switch (bitCount) {
				case 1: read1BitBitmap(); break;
				case 4: read4BitBitmap(); break;
				case 8: read8BitBitmap(); break;
				case 16:read16BitBitmap();break;
				case 24:read24BitBitmap();break;
				case 32:read32BitBitmap();break;
				default:
					break;
			}
			
		}catch (OutOfMemoryError exp) {
			// An allocation failure is only logged and the seek still runs; an IOException
			// propagates and skips the seek.
			Log.d(ImageSizes.TAG, "readDibObject");
		}
		s.seek(offset);
	}
	
	/**
	 * Walks a one-bit probe down from bit 31 until it meets a set bit, returning 32 for 0; e.g.
	 * 0x00FF0000 gives 8.
	 */
	private static int leadingZeros(int val) {
		int count = 0;
		for (int i = 0x80000000; i != 0 && (val & i) == 0; i >>>= 1) {
			count++;
		}
		return count;
	}

	/**
	 * Each masked field is shifted left by its leading-zero count so its top bit reaches bit 31,
	 * then shifted right into the red, green or blue byte, keeping only its top bits.
	 */
	private void read16BitBitmap() throws IOException {
		int redMask;
		int greenMask;
		int blueMask;
		int redLz;
		int greenLz;
		int blueLz;

		int align;
		int pad;
		int pix;
		
		// Row length rounded up to 4 bytes; for width 3 it is 8, so pad is 2.
		align = ((bitmap.getWidth() * 16 + 31) >> 5) << 2;
		pad = align - bitmap.getWidth() * 2;

		// Uncompressed, red 0x7C00 has 17 leading zeros, so <<17 >>>8 puts its five bits at bits
		// 23..19, the top of the red byte.
		if (compression == 0) {
			redMask = 0x7C00;
			greenMask = 0x03E0;
			blueMask = 0x001F;
			/* fixed 5-5-5 layout */
			redLz = 17;
			greenLz = 22;
			blueLz = 27;
		
			
		} else if (compression == 3) {
			/* position of the zeros to the left of the red component byte */
			redMask = palette[0];
			redLz = leadingZeros(redMask);

			/* position of the zeros to the left of the green component byte */
			greenMask = palette[1];
			greenLz = leadingZeros(greenMask);

			/* position of the zeros to the left of the blue component byte */
			blueMask = palette[2];
			blueLz = leadingZeros(blueMask);
			

		} else {
			/* predefine to make compiler happy */
			redMask = greenMask = blueMask = redLz = greenLz = blueLz = 0;
			
		}
		// Per-pixel decoders allocate before setPixel. With compression other than 0 or 3 all
		// masks are 0, so every pixel becomes opaque black.
		bitmap.allocate();
		for (int y = bitmap.getHeight() - 1; y >= 0; --y) {
			for (int x = 0; x < bitmap.getWidth(); ++x) {
	
				pix = stream.readUnsignedShort();
				bitmap.setPixel(x, y, 0xFF000000 | (pix & redMask) << redLz	>>> 8
						| (pix & greenMask) << greenLz >>> 16
						| (pix & blueMask) << blueLz >>> 24);
				

			}
			// Skips the padding so the next row starts on its 4-byte boundary.
			stream.skip(pad);
			
		}
	}
	
	/**
	 * 4-byte pixels need no row padding. Uncompressed pixels keep their value with alpha forced
	 * opaque. Compression 3 applies the masks as the 16-bit path does, and other values leave the
	 * buffer allocated but unwritten.
	 */
	private void read32BitBitmap() throws IOException {
		int redMask;
		int greenMask;
		int blueMask;
		int redLz;
		int greenLz;
		int blueLz;

		int pix;
		
		bitmap.allocate();
		
		if (compression == 0) {
			for (int y = bitmap.getHeight() - 1; y >= 0; --y) {
				for (int x = 0; x < bitmap.getWidth(); ++x) {
					pix = stream.readIntLe();
					bitmap.setPixel(x, y, 0xFF000000 | pix);
				}
			}
		} else if (compression == 3) {
			/* position of the zeros to the left of the red component byte */
			redMask = palette[0];
			redLz = leadingZeros(redMask);

			/* position of the zeros to the left of the green component byte */
			greenMask = palette[1];
			greenLz = leadingZeros(greenMask);

			/* position of the zeros to the left of the blue component byte */
			blueMask = palette[2];
			blueLz = leadingZeros(blueMask);

			for (int y = bitmap.getHeight() - 1; y >= 0; --y) {
				for (int x = 0; x < bitmap.getWidth(); ++x) {

					pix = stream.readIntLe();
					bitmap.setPixel(x, y, 0xFF000000 | (pix & redMask)
							<< redLz >>> 8 | (pix & greenMask) << greenLz >>> 16
							| (pix & blueMask) << blueLz >>> 24);
					
				}
				
				}
			
		}
		
	}

	
	
	/**
	 * Builds a full color array, then hands it over with one setColors call. Each row is preCol
	 * whole 32-bit words plus one last word whose bits past the width are dropped.
	 */
	private void read1BitBitmap() throws IOException 
	{
		// Words per row minus one; width 40 needs 2 words, so preCol is 1.
		int preCol = ((bitmap.getWidth() + 31) >> 5) - 1;
		int bitdata;
		int data[] = new int[bitmap.getWidth() * bitmap.getHeight()];

		/* each scan line should start on a 32-bit boundary */
		for (int y = bitmap.getHeight() - 1, n = 0; y >= 0; --y) {
			// Starts one before the row's first index because writes pre-increment; row y fills
			// data[width*y] onward.
			n = bitmap.getWidth() * y - 1;
			for (int x = 0; x < preCol; ++x) {
								
				/* get 32 bits of data */
				bitdata = stream.readUnsignedByte() << 24
						| stream.readUnsignedByte() << 16
						| stream.readUnsignedByte() << 8
						| stream.readUnsignedByte();
				
				// Bytes are packed first-byte-high, so bit 31 is the first pixel of the word.
				for (int i = 31; i >= 0; --i)
				data[++n] = palette[(bitdata >> i) & 1];
				
			}
			/*
			 * the remaining pixels of the scan line come from one more
			 * 32-bit word
			 */
			int b2 = stream.readUnsignedByte(), b3 = stream.readUnsignedByte(), b4 = stream
					.readUnsignedByte(), b5 = stream.readUnsignedByte();
			bitdata = b2 << 24 | b3 << 16 | b4 << 8 | b5;

					
			
			// For width 40 pos is 24, so bits 31..24 give the last 8 pixels; for width 32 pos is 0
			// and all 32 are used.
			int pos = 32 - (bitmap.getWidth() - preCol * 32);
			for (int i = 31; i >= pos; --i)
				data[++n] = palette[(bitdata >> i) & 1];

		}
		bitmap.setColors(data);
		

	}
	
	
	/**
	 * Same word scheme as the 1-bit decoder, with eight 4-bit indices per word, high nibble first.
	 */
	private void read4BitBitmap() throws IOException {
		
		// Width 10 needs 40 bits, 2 words; preCol is 1, and the last word gets pos 6, so nibbles 7
		// and 6 supply 2 pixels.
		int preCol = ((bitmap.getWidth() * 4 + 31) >> 5) - 1;
		int bitdata;
		int data[] = new int[bitmap.getWidth() * bitmap.getHeight()];

		/* each scan line should start on a 32-bit boundary */
		for (int y = bitmap.getHeight() - 1, n = 0; y >= 0; --y) {
			n = bitmap.getWidth() * y - 1;
			for (int x = 0; x < preCol; ++x) {
				/* get 32 bits of data, eight 4-bit palette indices */
				bitdata = stream.readUnsignedByte() << 24
						| stream.readUnsignedByte() << 16
						| stream.readUnsignedByte() << 8
						| stream.readUnsignedByte();

				for (int i = 7; i >= 0; --i)
					data[++n] = palette[(bitdata >> (i * 4)) & 0x0f];
				
			}
			int b1 = stream.readUnsignedByte() << 24, b2 = stream
					.readUnsignedByte() << 16, b3 = stream.readUnsignedByte() << 8, b4 = stream
					.readUnsignedByte();
			bitdata = b1 | b2 | b3 | b4;

			int pos = 8 - (bitmap.getWidth() - preCol * 8);
			for (int i = 7; i >= pos; --i)
				data[++n] = palette[(bitdata >> (i * 4)) & 0x0f];
		}
		
		bitmap.setColors(data);
		
	}
	
	

	/**
	 * Indexed tables are sized to the whole index range so any index a pixel holds is in bounds;
	 * entries past colorsUsed stay 0. For 24 bits nothing is read and palette stays null.
	 */
	private void readPalette() throws IOException 
	{
		switch (bitCount) 
		{

			case 1:
				// Exactly two entries, whatever colorsUsed says.
				palette = new int[2];
				palette[0] = 0xFF000000 | stream.readIntLe();
				palette[1] = 0xFF000000 | stream.readIntLe();
				break;

			case 4:
				// Zero means the full 16-entry table is stored.
				if (colorsUsed == 0) {
					colorsUsed = 16;
				}
				palette = new int[Math.max(colorsUsed, 16)];
				for (int i = 0; i < colorsUsed; ++i) {
					palette[i] = 0xFF000000 | stream.readIntLe();
				}
				break;

			case 8:
				// Zero means all 256 entries are stored.
				if (colorsUsed == 0) {
					colorsUsed = 256;
				}
				palette = new int[Math.max(colorsUsed, 256)];
				for (int i = 0; i < colorsUsed; ++i) {
					palette[i] = 0xFF000000 | stream.readIntLe();
				}
				break;

			case 16:
				// The 16-bit decoder ignores these entries; reading them moves the stream to the
				// pixels.
				if (compression == 0) {
					palette = new int[colorsUsed];
					for (int i = 0; i < colorsUsed; ++i) {
						palette[i] = 0xFF000000 | stream.readIntLe();
					}
				} else if (compression == 3) {
					/* read RGB bitfields which always stored as at 32bit ints */
					palette = new int[3];
					// No alpha is OR'd into masks, since they feed leadingZeros.
					palette[0] = stream.readIntLe();
					palette[1] = stream.readIntLe();
					palette[2] = stream.readIntLe();
				}
				break;


			case 32:
				// As for 16 bits: a colorsUsed table to step over, or three masks for compression
				// 3.
				if (compression == 0) {
					palette = new int[colorsUsed];
					for (int i = 0; i < colorsUsed; ++i) {
						palette[i] = 0xFF000000 | stream.readIntLe();
					}
				} else if (compression == 3) {
					/* read RGB bitfields which always stored as at 32bit ints */
					palette = new int[3];
					palette[0] = stream.readIntLe();
					palette[1] = stream.readIntLe();
					palette[2] = stream.readIntLe();
				}
				break;
		}
	}

	/**
	 * Looks up each row byte in palette; any value 0..255 is in range because the palette has at
	 * least 256 entries.
	 */
	private void read8BitBitmap() throws IOException 
	{
		// Here preCol is the padded row length in bytes: width 5 gives 8, so 3 bytes are skipped
		// per row.
		int preCol = (bitmap.getWidth() * 8 + 31) >> 5 << 2;
		int col;

		int data[] = new int[bitmap.getWidth() * bitmap.getHeight()];

		for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
			int[] pixels = stream.readUnsignedByteArray(bitmap.getWidth());
			for (int x = 0; x < bitmap.getWidth(); ++x) {
				col = pixels[x];
				data[y * bitmap.getWidth() + x] = palette[col];
			}
			stream.skip(preCol - bitmap.getWidth());
			
		}
		bitmap.setColors(data);
		
	}
	
	
	private void read24BitBitmap() throws IOException 
	{
		// Padding per row: width 5 needs 15 bytes, rounded to 16, so 1.
		int preCol = ((bitmap.getWidth() * 24 + 31) >> 5 << 2)
				- bitmap.getWidth() * 3;
		int pix = 0;

		/*
		 * in 24- and 32-bit DIBs color data starts at lower left corner so
		 * start from the bottom
		 */
		bitmap.allocate();
		for (int y = bitmap.getHeight() - 1; y >= 0; --y) {
			for (int x = 0; x < bitmap.getWidth(); ++x) {
				// Java evaluates the reads left to right, so the first byte lands in bits 0..7,
				// the second in 8..15 and the third in 16..23.
				pix = 0xFF000000 | stream.read() | stream.read() << 8
						| stream.read() << 16;
				bitmap.setPixel(x, y, pix);
				
			}
			/* scanlines aligned on 32-bit offset so must be padded */
			stream.skip(preCol);
		}
		

	}

}
