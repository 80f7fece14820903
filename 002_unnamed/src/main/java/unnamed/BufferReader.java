/*
 * Holds a whole input as a byte array and decodes values from it through a cursor, pos, which
 * points at the last byte consumed: it starts at -1 and every read pre-increments it before
 * indexing. Readers without a suffix decode little-endian values and the Be readers big-endian.
 * Subclasses parse records by calling these readers in sequence and by using data and pos
 * directly. Apart from read(), no reader checks bounds, so reading past the end throws an index
 * exception.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BufferReader extends InputStream {
	
	protected byte[] data;
	protected int pos;
	
	public BufferReader(InputStream inputStream) {
		this.pos = -1;
		try {
			int available = inputStream.available();
			// When the stream reports zero bytes available, data is left null.
			if (available != 0) {
				byte[] bytes = new byte[available];
				inputStream.read(bytes);
				this.data = bytes;
			}
		} catch (IOException e) {
			Log.d(ImageSizes.TAG, "MetaBufferReader IOEXCEPTION");
			throw new IllegalStateException("MetaBufferReader IOEXCEPTION", e);
		}
	}

	/**
	 * Allocates length bytes and fills them with one read call; a length of zero leaves data null.
	 */
	public BufferReader(InputStream inputStream, int length) {
		this.pos = -1;
		if (length != 0) {
			try {
				byte[] bytes = new byte[length];
				inputStream.read(bytes);
				this.data = bytes;
			} catch (IOException e) {
				Log.d(ImageSizes.TAG, "BufferReader IOEXCEPTION");
				throw new IllegalStateException("BufferReader IOEXCEPTION", e);
			}
		}
	}

	/**
	 * Keeps the given array itself rather than a copy, so later changes to it show through.
	 */
	public BufferReader(byte[] data) {
		this.pos = -1;
		this.data = data;
	}

	public final int[] readIntArray(int length) {
		int[] values = new int[length];
		int i = 0;
		
		while (i < length) {
			// Each element takes four bytes, least significant first, so 01 02 00 00 gives 513.
			values[i] = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
					+ ((data[++pos] & 255) << 24);
			i += 1;
		}
		
		return values;
	}
	
	public final int[] readIntArrayAlt(int length) {
		int[] values = new int[length];
		int i = 0;

		while (i < length) {
			values[i] = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
					+ ((data[++pos] & 255) << 24);
			i += 1;
		}

		return values;
	}

	public final int[] readShortArray(int length) {
		int[] values = new int[length];
		int i = 0;
		
		while (i < length) {
			// The short cast sign-extends, so FF FF yields -1 rather than 65535.
			values[i] = (short) ((data[++pos] & 255) + ((data[++pos] & 255) << 8));
			i += 1;
		}
		
		return values;
	}

	public final byte[] readBytes(int length) {
		byte[] bytes = new byte[length];
			
		// Copying starts one past pos, and adding length - 1 afterwards leaves pos on the last
		// copied byte. For example, from -1 with length 4, bytes 0 to 3 are copied and pos ends at
		// 3.
		System.arraycopy(this.data, ++pos, bytes, 0, length);
		this.pos += length - 1;
	
		return bytes;
	}
	
	public final int[] readUnsignedByteArray(int length) {
		int[] values = new int[length];
		
		int i = 0;
		
		while (i < length) {
			values[i] = data[++pos] & 255;
			i += 1;
		}
		
		return values;
	}

	/**
	 * length counts two-byte units. A pair that is all zero is dropped instead of ending the
	 * string, and any other pair forms a little-endian char, so 41 00 gives 'A'.
	 */
	public final String readUtf16String(int length) {
		String result = "";

		int i = 0;

		while (i < length) {
			int low = data[++pos] & 255;
			int high = data[++pos] & 255;

			if (low != 0 || high != 0) {
				// a high byte of 0xF0 marks a single-byte character
				if (high == 240) {
					result = result + (char) low;
				} else {
					result = result + (char) (low | high << 8);
				}
			}

			i += 1;
		}
		
		return result;
	}

	public final String readCString(int length) {
		String result = "";

		int i = 0;

		while (i < length) {
			int value = data[++pos] & 255;

			// Stops at the first zero byte, and the skip below then consumes the rest of the
			// field. For example, with length 8 and "AB" then a zero, i is 2, pos sits on the
			// zero, and skipping 8-2-1=5 makes 8 bytes in all; without a zero the skip is 0.
			if (value == 0) break;
			
			result = result + (char) value;
			i += 1;
		}
		
		// skip the rest of the fixed-length field
		this.skip(Math.max(length - i - 1, 0));

		return result;
	}

	public final void seek(int pos) {
		this.pos = pos;
	}

	@Override
	public int available() throws IOException {
		return data.length - this.pos - 1;
	}
	
	@Override
	public void close() {
		// Drops the buffer, so any later read throws NullPointerException.
		this.data = null;
	}

	public final int readIntBe() {
		return ((data[++pos] & 255) << 24) + ((data[++pos] & 255) << 16) + ((data[++pos] & 255) << 8)
				+ (data[++pos] & 255);
	}

	public final float readFloatBe() {
		return Float.intBitsToFloat(this.readIntBe());
	}

	public final double readDoubleBe() {
		// The high word is read first, and masking the second word stops its sign bit from
		// spreading into the upper 32 bits.
		return Double.longBitsToDouble(((long) this.readIntBe() << 32) | (this.readIntBe() & 0xFFFFFFFFL));
	}

	public final int readIntLe() {
		return (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);
	}
	
	public final int readIntBeAlt() {
		return ((data[++pos] & 255) << 24) + ((data[++pos] & 255) << 16) + ((data[++pos] & 255) << 8)
				+ (data[++pos] & 255);
	}

	public final int readUnsignedShortBe() {
		return ((data[++pos] & 255) << 8) + (data[++pos] & 255);
	}
	
	public final short readShortBe() {
		return (short) (((data[++pos] & 255) << 8) + (data[++pos] & 255));
	}
	
	public final int readColorArgb() {
		// Reads red, green and blue, then steps over a fourth byte, so each colour takes four
		// bytes; alpha is always 255.
		int color = Color.argb(255, data[++pos] & 255, data[++pos] & 255, data[++pos] & 255);
		this.pos += 1;
		
		return color;
	}
	
	public final int readColorRgb() {
		return Color.rgb(data[++pos] & 255, data[++pos] & 255, data[++pos] & 255);
	}

	public final int getPosition() {
		return this.pos;
	}
	
	public final byte[] getData() {
		return this.data;
	}
	
	public final void readBytesInto(byte[] into, int length) {
		System.arraycopy(this.data, ++pos, into, 0, length);
		this.pos += length - 1;
	}

	@Override
	public int read() {
		// This is the only reader that reports the end, returning -1 instead of throwing.
		if (pos + 1 >= data.length) return -1;
		return data[++pos] & 255;
	}
	
	@Override
	public int read(byte[] into) {
		int length = into.length;
		
		// Always fills the whole array and returns its length, never -1; copying past the end
		// throws.
		System.arraycopy(this.data, ++pos, into, 0, length);
		this.pos += length - 1;

		return length;
	}

	public final boolean readBoolean() {
		return (data[++pos] & 255) != 0;
	}	

	public final double readDouble() {
		return Double.longBitsToDouble((this.readIntLe() & 0xFFFFFFFFL) | ((long) this.readIntLe() << 32));
	}

	/**
	 * Not final, so subclasses may replace how floats are decoded, as PictReader does.
	 */
	public float readFloat() {
		return Float.intBitsToFloat(this.readInt());
	}

	public final int readInt() {
		return (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);
	}
	
	public final short readShort() {
		return (short) ((data[++pos] & 255) + ((data[++pos] & 255) << 8));
	}

	public final int readUnsignedByte() {
		return data[++pos] & 255;
	}

	public final int readUnsignedShort() {
		return (data[++pos] & 255) + ((data[++pos] & 255) << 8);
	}

	@Override
	public void reset() {
		this.pos = -1;
	}

	public final void skip(int delta) {
		this.pos += delta;
	}

}
