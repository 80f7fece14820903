package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One object of a PDF file: null, boolean, number, string, name, array, dictionary, stream or a
 * reference. Values read through getDictValue and getArray have their references resolved through
 * the document; an object read as "n g obj" keeps its object number.
 */
public final class PdfObject2 {
	public static final int NULL = 0;
	public static final int BOOLEAN = 1;
	public static final int NUMBER = 2;
	public static final int STRING = 3;
	public static final int NAME = 4;
	public static final int ARRAY = 5;
	public static final int DICTIONARY = 6;
	public static final int STREAM = 7;
	public static final int REFERENCE = 8;
	/** An operator of a content stream, or a keyword such as obj or R. */
	public static final int KEYWORD = 9;

	final int type;
	final Object value;
	final PdfCharTypes document;
	int objectNumber = -1;
	int generation;
	/** The stream's bytes as stored in the file (still filtered and encrypted). */
	byte[] rawStream;

	PdfObject2(final int type, final Object value, final PdfCharTypes document) {
		this.type = type;
		this.value = value;
		this.document = document;
	}

	public final int getType() {
		return type;
	}

	/** The object number of an indirect object, or -1 for a direct one. */
	public final int getObjectNumber() {
		return objectNumber;
	}

	public final boolean isIndirect() {
		return objectNumber != -1;
	}

	/** This object, or the object a reference points at (null for a dangling reference). */
	public final PdfObject2 resolve() throws IOException {
		if (type == REFERENCE && document != null) {
			final int[] ref = (int[]) value;
			return document.getObject(ref[0], ref[1]);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	final Map<String, PdfObject2> dictionary() {
		return (type == DICTIONARY || type == STREAM) ? (Map<String, PdfObject2>) value : null;
	}

	/** The resolved value of a dictionary or stream entry, or null when it is absent. */
	public final PdfObject2 getDictValue(final String key) throws IOException {
		final Map<String, PdfObject2> dict = dictionary();
		if (dict == null) {
			return null;
		}
		final PdfObject2 entry = dict.get(key);
		if (entry == null) {
			return null;
		}
		final PdfObject2 resolved = entry.resolve();
		return (resolved == null || resolved.type == NULL) ? null : resolved;
	}

	public final String[] getDictKeys() {
		final Map<String, PdfObject2> dict = dictionary();
		return dict == null ? new String[0] : dict.keySet().toArray(new String[0]);
	}

	/** The text of a name or a string (strings in PDFDocEncoding or UTF-16), else null. */
	public final String getStringValue() {
		if (type == NAME) {
			return (String) value;
		}
		if (type == STRING) {
			final byte[] b = (byte[]) value;
			if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) {
				final StringBuilder sb = new StringBuilder(b.length / 2);
				for (int i = 2; i + 1 < b.length; i += 2) {
					sb.append((char) (((b[i] & 0xff) << 8) | (b[i + 1] & 0xff)));
				}
				return sb.toString();
			}
			final StringBuilder sb = new StringBuilder(b.length);
			for (int i = 0; i < b.length; i++) {
				sb.append(CodePage.CHARS[b[i] & 0xff]);
			}
			return sb.toString();
		}
		return null;
	}

	/** The bytes of a string object, one char per byte (the form fonts decode). */
	public final String getByteString() {
		final byte[] b = (byte[]) value;
		final char[] c = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			c[i] = (char) (b[i] & 0xff);
		}
		return new String(c);
	}

	public final byte[] getBytes() {
		return (byte[]) value;
	}

	public final boolean getBooleanValue() {
		return type == BOOLEAN && ((Boolean) value).booleanValue();
	}

	public final int getIntValue() {
		return type == NUMBER ? (int) ((Double) value).doubleValue() : 0;
	}

	public final float getFloatValue() {
		return type == NUMBER ? (float) ((Double) value).doubleValue() : 0f;
	}

	/** The resolved elements of an array; a single object counts as an array of one. */
	public final PdfObject2[] getArray() throws IOException {
		if (type != ARRAY) {
			return new PdfObject2[] { this };
		}
		@SuppressWarnings("unchecked")
		final List<PdfObject2> list = (List<PdfObject2>) value;
		final PdfObject2[] result = new PdfObject2[list.size()];
		for (int i = 0; i < result.length; i++) {
			final PdfObject2 item = list.get(i).resolve();
			result[i] = item != null ? item : new PdfObject2(NULL, null, document);
		}
		return result;
	}

	public final float[] getFloatArray() throws IOException {
		final PdfObject2[] items = getArray();
		final float[] result = new float[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = items[i].getFloatValue();
		}
		return result;
	}

	public final boolean isName(final String name) {
		return type == NAME && name.equals(value);
	}

	/** The data of a stream, decrypted and with its filters undone. */
	public final byte[] getStreamBytes() throws IOException {
		if (type != STREAM) {
			throw new FileException("not a stream");
		}
		byte[] data = rawStream;
		if (document != null && objectNumber != -1) {
			data = document.decryptStream(data, objectNumber, generation, this);
		}
		final PdfObject2 filter = getDictValue("Filter");
		if (filter == null) {
			return data;
		}
		final PdfObject2[] filters = filter.getArray();
		PdfObject2[] parms = null;
		final PdfObject2 parmsObj = getDictValue("DecodeParms");
		if (parmsObj != null) {
			parms = parmsObj.getArray();
		}
		for (int i = 0; i < filters.length; i++) {
			final String name = filters[i].getStringValue();
			final PdfObject2 parm = (parms != null && i < parms.length) ? parms[i] : null;
			if ("FlateDecode".equals(name) || "Fl".equals(name)) {
				data = predict(inflate(data), parm);
			} else if ("ASCIIHexDecode".equals(name) || "AHx".equals(name)) {
				data = asciiHexDecode(data);
			} else if ("ASCII85Decode".equals(name) || "A85".equals(name)) {
				data = ascii85Decode(data);
			} else {
				// Image codecs (DCTDecode and others) are left for the image drawing to decode.
				break;
			}
		}
		return data;
	}

	/** The name of the first filter that getStreamBytes leaves in place, or null. */
	public final String getImageFilter() throws IOException {
		final PdfObject2 filter = getDictValue("Filter");
		if (filter == null) {
			return null;
		}
		final PdfObject2[] filters = filter.getArray();
		for (int i = 0; i < filters.length; i++) {
			final String name = filters[i].getStringValue();
			if (!"FlateDecode".equals(name) && !"Fl".equals(name) && !"ASCIIHexDecode".equals(name)
					&& !"AHx".equals(name) && !"ASCII85Decode".equals(name) && !"A85".equals(name)) {
				return name;
			}
		}
		return null;
	}

	static byte[] inflate(final byte[] data) throws IOException {
		final Inflater inflater = new Inflater();
		inflater.setInput(data);
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 + 16);
		final byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				final int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					// A truncated stream keeps what was inflated so far.
					break;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			if (out.size() == 0) {
				throw new FileException("bad flate data: " + e.getMessage());
			}
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/** Undoes the PNG predictors (Predictor 10 and above) of DecodeParms. */
	private static byte[] predict(final byte[] data, final PdfObject2 parms) throws IOException {
		if (parms == null || parms.getDictValue("Predictor") == null
				|| parms.getDictValue("Predictor").getIntValue() < 10) {
			return data;
		}
		final int colors = parms.getDictValue("Colors") != null ? parms.getDictValue("Colors").getIntValue() : 1;
		final int bpc = parms.getDictValue("BitsPerComponent") != null
				? parms.getDictValue("BitsPerComponent").getIntValue() : 8;
		final int columns = parms.getDictValue("Columns") != null ? parms.getDictValue("Columns").getIntValue() : 1;
		final int bpp = Math.max(1, (colors * bpc + 7) / 8);
		final int rowLength = (columns * colors * bpc + 7) / 8;
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		byte[] prev = new byte[rowLength];
		for (int pos = 0; pos + 1 + rowLength <= data.length; pos += rowLength + 1) {
			final int kind = data[pos] & 0xff;
			final byte[] row = new byte[rowLength];
			System.arraycopy(data, pos + 1, row, 0, rowLength);
			for (int i = 0; i < rowLength; i++) {
				final int left = i >= bpp ? row[i - bpp] & 0xff : 0;
				final int up = prev[i] & 0xff;
				final int upLeft = i >= bpp ? prev[i - bpp] & 0xff : 0;
				int add;
				switch (kind) {
				case 1:
					add = left;
					break;
				case 2:
					add = up;
					break;
				case 3:
					add = (left + up) / 2;
					break;
				case 4: {
					final int p = left + up - upLeft;
					final int pa = Math.abs(p - left);
					final int pb = Math.abs(p - up);
					final int pc = Math.abs(p - upLeft);
					add = (pa <= pb && pa <= pc) ? left : (pb <= pc ? up : upLeft);
					break;
				}
				default:
					add = 0;
					break;
				}
				row[i] = (byte) (row[i] + add);
			}
			out.write(row, 0, rowLength);
			prev = row;
		}
		return out.toByteArray();
	}

	private static byte[] asciiHexDecode(final byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 1);
		int high = -1;
		for (int i = 0; i < data.length && data[i] != '>'; i++) {
			final int digit = Character.digit((char) data[i], 16);
			if (digit < 0) {
				continue;
			}
			if (high < 0) {
				high = digit;
			} else {
				out.write((high << 4) | digit);
				high = -1;
			}
		}
		if (high >= 0) {
			out.write(high << 4);
		}
		return out.toByteArray();
	}

	private static byte[] ascii85Decode(final byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		final int[] group = new int[5];
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			final int c = data[i] & 0xff;
			if (c == '~') {
				break;
			}
			if (c == 'z' && n == 0) {
				out.write(0);
				out.write(0);
				out.write(0);
				out.write(0);
				continue;
			}
			if (c < '!' || c > 'u') {
				continue;
			}
			group[n++] = c - '!';
			if (n == 5) {
				writeGroup(out, group, 4);
				n = 0;
			}
		}
		if (n > 1) {
			for (int i = n; i < 5; i++) {
				group[i] = 84;
			}
			writeGroup(out, group, n - 1);
		}
		return out.toByteArray();
	}

	private static void writeGroup(final ByteArrayOutputStream out, final int[] group, final int count) {
		long v = 0;
		for (int i = 0; i < 5; i++) {
			v = v * 85 + group[i];
		}
		for (int i = 0; i < count; i++) {
			out.write((int) (v >>> (24 - 8 * i)) & 0xff);
		}
	}

	static PdfObject2 newDictionary(final PdfCharTypes document) {
		return new PdfObject2(DICTIONARY, new LinkedHashMap<String, PdfObject2>(), document);
	}

	static PdfObject2 newArray(final PdfCharTypes document) {
		return new PdfObject2(ARRAY, new ArrayList<PdfObject2>(), document);
	}

	@Override
	public final String toString() {
		switch (type) {
		case NAME:
			return "/" + value;
		case STRING:
			return "(" + getStringValue() + ")";
		case REFERENCE:
			return ((int[]) value)[0] + " " + ((int[]) value)[1] + " R";
		default:
			return String.valueOf(value);
		}
	}
}
