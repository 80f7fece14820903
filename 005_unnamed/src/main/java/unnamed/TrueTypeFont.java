package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A simple font with an embedded TrueType font program (FontFile2). Its glyph outlines come from the program: a code
 * finds its glyph through the program's own character map (cmap), and the glyph's contours are read from its glyf
 * table. A code the program does not hold is drawn with the matching system typeface, as FallbackFont does.
 */
public final class TrueTypeFont extends FallbackFont {

	private ByteBuffer program;
	private int glyf = -1;
	private int loca;
	private boolean longOffsets;
	private float unitsPerEm = 1000f;
	/** Offsets of the cmap subtables (3,0) symbol, (1,0) Macintosh and (3,1) Unicode; -1 where missing. */
	private final int[] cmaps = { -1, -1, -1 };

	public TrueTypeFont(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
		readProgram(fontDescriptor.getFontFile2().getStreamBytes());
	}

	private void readProgram(final byte[] bytes) {
		program = ByteBuffer.wrap(bytes);
		int cmap = -1;
		int head = -1;
		final int tables = program.getShort(4) & 0xffff;
		for (int i = 0; i < tables; i++) {
			final int entry = 12 + 16 * i;
			final String tag = new String(bytes, entry, 4, StandardCharsets.ISO_8859_1);
			final int offset = program.getInt(entry + 8);
			if ("cmap".equals(tag)) {
				cmap = offset;
			} else if ("head".equals(tag)) {
				head = offset;
			} else if ("loca".equals(tag)) {
				loca = offset;
			} else if ("glyf".equals(tag)) {
				glyf = offset;
			}
		}
		if (head < 0 || cmap < 0) {
			glyf = -1;
			return;
		}
		unitsPerEm = program.getShort(head + 18) & 0xffff;
		longOffsets = program.getShort(head + 50) != 0;
		final int subtables = program.getShort(cmap + 2) & 0xffff;
		for (int i = 0; i < subtables; i++) {
			final int platform = program.getShort(cmap + 4 + 8 * i);
			final int encoding = program.getShort(cmap + 6 + 8 * i);
			final int offset = cmap + program.getInt(cmap + 8 + 8 * i);
			if (platform == 3 && encoding == 0) {
				cmaps[0] = offset;
			} else if (platform == 1 && encoding == 0) {
				cmaps[1] = offset;
			} else if (platform == 3 && encoding == 1) {
				cmaps[2] = offset;
			}
		}
	}

	/** The glyph index that a cmap subtable (format 0, 4 or 6) gives a character code; 0 when none. */
	private int glyphIndex(final int table, final int code) {
		if (table < 0) {
			return 0;
		}
		final int format = program.getShort(table) & 0xffff;
		if (format == 0) {
			return code < 256 ? program.get(table + 6 + code) & 0xff : 0;
		}
		if (format == 6) {
			final int first = program.getShort(table + 6) & 0xffff;
			final int count = program.getShort(table + 8) & 0xffff;
			return code >= first && code < first + count ? program.getShort(table + 10 + 2 * (code - first)) & 0xffff : 0;
		}
		if (format == 4) {
			final int segments = (program.getShort(table + 6) & 0xffff) / 2;
			final int ends = table + 14;
			final int starts = ends + 2 * segments + 2;
			final int deltas = starts + 2 * segments;
			final int ranges = deltas + 2 * segments;
			for (int i = 0; i < segments; i++) {
				final int start = program.getShort(starts + 2 * i) & 0xffff;
				if (code > (program.getShort(ends + 2 * i) & 0xffff) || code < start) {
					continue;
				}
				final int delta = program.getShort(deltas + 2 * i);
				final int range = program.getShort(ranges + 2 * i) & 0xffff;
				if (range == 0) {
					return (code + delta) & 0xffff;
				}
				final int glyph = program.getShort(ranges + 2 * i + range + 2 * (code - start)) & 0xffff;
				return glyph == 0 ? 0 : (glyph + delta) & 0xffff;
			}
		}
		return 0;
	}

	/** The glyph of a one-byte code: the symbol cmap (code or 0xF000 + code), the Macintosh cmap, then the Unicode one. */
	private int glyphOf(final char code) {
		int glyph = glyphIndex(cmaps[0], code);
		if (glyph == 0) {
			glyph = glyphIndex(cmaps[0], 0xf000 | code);
		}
		if (glyph == 0) {
			glyph = glyphIndex(cmaps[1], code);
		}
		if (glyph == 0) {
			glyph = glyphIndex(cmaps[2], toUnicodeChar(code));
		}
		return glyph;
	}

	@Override
	protected Path getGlyphPath(final char code, final float width) {
		final int glyph = glyf >= 0 ? glyphOf(code) : 0;
		return glyph != 0 ? glyphOutline(glyph) : super.getGlyphPath(code, width);
	}

	@Override
	protected Path getNamedGlyphPath(final String name, final float width) {
		if (glyf < 0) {
			return super.getNamedGlyphPath(name, width);
		}
		final int glyph = glyphIndex(cmaps[2], FontEncoding.nameToUnicode(name));
		return glyph != 0 ? glyphOutline(glyph) : null;
	}

	/** The outline of a glyph of the program, in glyph space (1 = em, y up). */
	private Path glyphOutline(final int glyph) {
		final Path path = new Path();
		addOutline(path, glyph, new Matrix(), 0);
		final Matrix toGlyphSpace = new Matrix();
		toGlyphSpace.setScale(1f / unitsPerEm, 1f / unitsPerEm);
		path.transform(toGlyphSpace);
		return path;
	}

	/** Adds the contours of a glyph, in font units moved by a matrix; a composite glyph adds its parts. */
	private void addOutline(final Path path, final int glyph, final Matrix place, final int depth) {
		final int start = longOffsets ? program.getInt(loca + 4 * glyph) : 2 * (program.getShort(loca + 2 * glyph) & 0xffff);
		final int end = longOffsets ? program.getInt(loca + 4 * glyph + 4)
				: 2 * (program.getShort(loca + 2 * glyph + 2) & 0xffff);
		if (end <= start) {
			return;
		}
		int p = glyf + start;
		final int contours = program.getShort(p);
		p += 10;
		if (contours < 0) {
			int flags;
			do {
				flags = program.getShort(p) & 0xffff;
				final int part = program.getShort(p + 2) & 0xffff;
				p += 4;
				final float dx = (flags & 1) != 0 ? program.getShort(p) : program.get(p);
				final float dy = (flags & 1) != 0 ? program.getShort(p + 2) : program.get(p + 1);
				p += (flags & 1) != 0 ? 4 : 2;
				final float[] m = { 1, 0, 0, 1 };
				if ((flags & 8) != 0) {
					m[0] = m[3] = program.getShort(p) / 16384f;
					p += 2;
				} else if ((flags & 0x40) != 0) {
					m[0] = program.getShort(p) / 16384f;
					m[3] = program.getShort(p + 2) / 16384f;
					p += 4;
				} else if ((flags & 0x80) != 0) {
					for (int i = 0; i < 4; i++) {
						m[i] = program.getShort(p + 2 * i) / 16384f;
					}
					p += 8;
				}
				final Matrix partPlace = new Matrix();
				partPlace.setValues(new float[] { m[0], m[2], dx, m[1], m[3], dy, 0, 0, 1 });
				partPlace.postConcat(place);
				if (depth < 8) {
					addOutline(path, part, partPlace, depth + 1);
				}
			} while ((flags & 0x20) != 0);
			return;
		}
		final int[] ends = new int[contours];
		for (int i = 0; i < contours; i++) {
			ends[i] = program.getShort(p + 2 * i) & 0xffff;
		}
		p += 2 * contours;
		p += 2 + (program.getShort(p) & 0xffff);
		final int points = contours > 0 ? ends[contours - 1] + 1 : 0;
		final byte[] flags = new byte[points];
		for (int i = 0; i < points; i++) {
			final byte flag = program.get(p++);
			flags[i] = flag;
			if ((flag & 8) != 0) {
				for (int repeat = program.get(p++) & 0xff; repeat > 0 && i + 1 < points; repeat--) {
					flags[++i] = flag;
				}
			}
		}
		final float[] xy = new float[2 * points];
		for (int axis = 0; axis < 2; axis++) {
			int value = 0;
			final int shortBit = axis == 0 ? 2 : 4;
			final int sameBit = axis == 0 ? 0x10 : 0x20;
			for (int i = 0; i < points; i++) {
				if ((flags[i] & shortBit) != 0) {
					final int d = program.get(p++) & 0xff;
					value += (flags[i] & sameBit) != 0 ? d : -d;
				} else if ((flags[i] & sameBit) == 0) {
					value += program.getShort(p);
					p += 2;
				}
				xy[2 * i + axis] = value;
			}
		}
		place.mapPoints(xy);
		int first = 0;
		for (int c = 0; c < contours; c++) {
			addContour(path, xy, flags, first, ends[c]);
			first = ends[c] + 1;
		}
	}

	/** Adds one closed contour of quadratic segments; between two off-curve points lies an implied on-curve one. */
	private static void addContour(final Path path, final float[] xy, final byte[] flags, final int first, final int last) {
		final int count = last - first + 1;
		int start = first;
		while (start <= last && (flags[start] & 1) == 0) {
			start++;
		}
		final float startX;
		final float startY;
		int steps = count - 1;
		if (start <= last) {
			startX = xy[2 * start];
			startY = xy[2 * start + 1];
			start++;
		} else {
			// no point on the curve: start midway between the last point and the first
			startX = (xy[2 * last] + xy[2 * first]) / 2;
			startY = (xy[2 * last + 1] + xy[2 * first + 1]) / 2;
			start = first;
			steps = count;
		}
		path.moveTo(startX, startY);
		boolean control = false;
		float controlX = 0;
		float controlY = 0;
		for (int k = 0; k < steps; k++) {
			final int i = first + (start - first + k) % count;
			final float x = xy[2 * i];
			final float y = xy[2 * i + 1];
			if ((flags[i] & 1) != 0) {
				if (control) {
					path.quadTo(controlX, controlY, x, y);
				} else {
					path.lineTo(x, y);
				}
				control = false;
			} else {
				if (control) {
					path.quadTo(controlX, controlY, (controlX + x) / 2, (controlY + y) / 2);
				}
				controlX = x;
				controlY = y;
				control = true;
			}
		}
		if (control) {
			path.quadTo(controlX, controlY, startX, startY);
		}
		path.close();
	}
}
