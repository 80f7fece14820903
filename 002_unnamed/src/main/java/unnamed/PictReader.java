/*
 * Parses a record stream in which each record starts with a 32-bit little-endian type and a 32-bit
 * little-endian size. The bytes that follow go to a Chunk chosen by type from a static map shared
 * by every instance. The map is built on the first construction and published in one assignment,
 * and unknown types fall back to defaultRecord. The header is parsed by ImageHeader. The remaining
 * methods decode the points, rectangles, sizes, matrices and floats that handlers read from record
 * bodies.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class PictReader extends RecordReader3 {
	// record type -> handler
	private static volatile Map<Integer, Chunk> tagHandlers;

	public PictReader(InputStream is) {
		super(is);

		if (tagHandlers == null) {
			registerHandlers();
		}
	}

	public PictReader(InputStream is, int count) {
		super(is, count);

		if (tagHandlers == null) {
			registerHandlers();
		}
	}

	public PictReader(byte[] data) {
		super(data);

		if (tagHandlers == null) {
			registerHandlers();
		}
	}

	private static void registerHandlers() {
		// Filled as a local map and assigned to the field only when complete, so other threads see
		// either null or the finished map.
		Map<Integer, Chunk> tagHandlers = new HashMap<Integer, Chunk>(64);

		tagHandlers.put(14, new EmptyTag());
		tagHandlers.put(2, new PointArrayTagB());
		tagHandlers.put(3, new PointArrayTag());
		tagHandlers.put(4, new PointsRecord());
		tagHandlers.put(5, new IntArrayTag());
		tagHandlers.put(6, new ShortPairsRecord());
		tagHandlers.put(7, new PointGroupTagB());
		tagHandlers.put(8, new PointGroupTag());
		tagHandlers.put(9, new IntersectClipRecord());
		tagHandlers.put(10, new LineToRecord());
		tagHandlers.put(11, new SetClipRecord());
		tagHandlers.put(12, new MoveToRecord());
		tagHandlers.put(17, new SetPolyFillModeRecord());
		tagHandlers.put(18, new SetBkModeRecord());
		tagHandlers.put(19, new SetRopRecord());
		tagHandlers.put(20, new SetStretchModeRecord());
		tagHandlers.put(22, new SetTextCharExtraRecord());
		tagHandlers.put(24, new SetTextColorRecord());
		tagHandlers.put(25, new SetBkColorRecord());
		tagHandlers.put(27, new OffsetTag());
		tagHandlers.put(30, new ColorSetTag());
		tagHandlers.put(33, new EmptyRecord());
		tagHandlers.put(34, new ResetRecord());
		tagHandlers.put(35, new SetWorldTransformRecord());
		tagHandlers.put(36, new MatrixTag());
		tagHandlers.put(37, new SelectIndexRecord());
		tagHandlers.put(38, new PatternRefTag());
		tagHandlers.put(39, new ObjectRefTag());
		tagHandlers.put(40, new IndexTag());
		tagHandlers.put(42, new ColorMatrixTag());
		tagHandlers.put(43, new ColorTag());
		tagHandlers.put(44, new RotatedDrawRecord());
		tagHandlers.put(45, new FillPathTag());
		tagHandlers.put(46, new FillPathTagB());
		tagHandlers.put(47, new FillPathTagC());
		tagHandlers.put(54, new PositionTag());
		tagHandlers.put(58, new SetTextAlignRecord());
		tagHandlers.put(59, new NoopSkipTag());
		tagHandlers.put(60, new NoopSkipTagC());
		tagHandlers.put(61, new NoopSkipTagB());
		tagHandlers.put(62, new RestoreTag());
		tagHandlers.put(63, new StrokeAndFillPathRecord());
		tagHandlers.put(64, new StrokePathRecord());
		tagHandlers.put(67, new SetMapModeRecord());
		tagHandlers.put(75, new ModeTag());
		tagHandlers.put(76, new BitmapMatrixTag());
		tagHandlers.put(81, new StretchDibRecord());
		tagHandlers.put(82, new ShapeRefTag());
		tagHandlers.put(83, new TextTag());
		tagHandlers.put(84, new TextTagB());
		tagHandlers.put(85, new PointArrayTagC());
		tagHandlers.put(86, new IntArrayTagC());
		tagHandlers.put(87, new IntPairsRecord());
		tagHandlers.put(88, new IntArrayTagB());
		tagHandlers.put(89, new PolyShortPairsRecord());
		tagHandlers.put(90, new PointGroupTagC());
		tagHandlers.put(8, new PointGroupTag());
		tagHandlers.put(91, new IntGroupTag());
		tagHandlers.put(93, new ClipDataTag());
		tagHandlers.put(94, new ShapeDataTag());
		tagHandlers.put(95, new PatternRefTagB());
		tagHandlers.put(114, new BitmapTag());
		tagHandlers.put(31, new RectRecord2());
		tagHandlers.put(77, new DrawBitmapRecord());
		PictReader.tagHandlers = tagHandlers;
	}

	public final Point[] readPointsShort(int count) {
		Point[] points = new Point[count];
		int i = 0;

		while (i < count) {
			// Each coordinate is a signed 16-bit little-endian value, so a point takes four bytes,
			// half of what readPoints uses.
			short x = (short) ((data[++pos] & 255) + ((data[++pos] & 255) << 8));
			short y = (short) ((data[++pos] & 255) + ((data[++pos] & 255) << 8));
			points[i] = new Point(x, y);
			i += 1;
		}

		return points;
	}
	
	public final Point[] readPoints(int count) {
		Point[] points = new Point[count];
		int i = 0;

		// Each point takes eight bytes, two 32-bit little-endian ints, with x first and then y.
		while (i < points.length) {
			points[i] = this.readPoint();
			i += 1;
		}

		return points;
	}
	
	public final Matrix readMatrix() throws IOException {
		// Consumes six floats, 24 bytes in all, passed to matrixOf in the order they are read.
		return ShapeUtils.matrixOf(readFloat(), readFloat(), readFloat(), readFloat(), readFloat(), readFloat());
	}	

	@Override
	public final SizeF2 readSize() {
		SizeF2 size = null;
		
		try {
			// Rewinds and parses only the header; any failure, including running past the end,
			// yields null.
			this.reset();
			
			ImageHeader header = (ImageHeader) readHeader();
			size = new SizeF2(header.getWidth(), header.getHeight());
		} catch (Exception e) {
		}
		
		return size;
	}

	@Override
	public final ElementHost readHeader() throws IOException {
		return new ImageHeader(this);
	}

	@Override
	public final Chunk readRecord() throws IOException {
		Chunk record = null;

		if (this.available() > 0) {
			// A zero first byte, or no bytes left, returns null, which ends the record loop in
			// run; a type whose low byte is zero therefore also ends parsing.
			int firstByte = readUnsignedByte();

			if (firstByte > 0) {
				// The first byte and the next three form the little-endian type, so 0E 00 00 00
				// gives 14.
				int tagId = (data[++pos] & 255) << 8 | firstByte | (data[++pos] & 255) << 16
						| (data[++pos] & 255) << 24;
	
				// The size includes the 8 bytes just read, so a size of 20 leaves 12 bytes for the
				// handler to parse.
				int length = this.readIntLe() - 8;

				Chunk handler = tagHandlers.get(tagId);
				record = (handler == null ? defaultRecord : handler).parse(this, length);
			}
		}

		return record;
	}
	
	public final IntRect readRect() {
		// The stored values are right and bottom edges, and subtracting left and top turns them
		// into width and height; for example, left 10 and right 50 give width 40.
		int left = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);
		int top = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);
		int width = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24) - left;
		int height = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24) - top;

		return new IntRect(left, top, width, height);
	}
	
	public final SizeF2 readSizeInt() {
		// Reads two consecutive 32-bit little-endian ints, 8 bytes, in the order they are passed
		// to the constructor.
		return new SizeF2((data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24),
				(data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24));
	}

	public final Point readPoint() {
		int x = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);
		int y = (data[++pos] & 255) + ((data[++pos] & 255) << 8) + ((data[++pos] & 255) << 16)
				+ ((data[++pos] & 255) << 24);

		return new Point(x, y);
	}

	@Override
	public final float readFloat() {
		// Decodes the same bytes as readInt, but inline.
		return Float.intBitsToFloat((data[++pos] & 255) + ((data[++pos] & 255) << 8)
				+ ((data[++pos] & 255) << 16) + ((data[++pos] & 255) << 24));
	}

}
