/*
 * Parses a metafile whose records each start with a 32-bit little-endian size, counted in 16-bit
 * words and including the header, followed by a 16-bit type. The record body goes to a Chunk
 * looked up in a static map that is built on first construction. readSize and the static
 * readSizeFromStream both scan for the window and viewport extent records and take the last one
 * found as the image size. readSize works over the buffer, while readSizeFromStream reads straight
 * from a stream without buffering it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WmfReader extends RecordReader3 {

	// record type -> handler
	private static Map<Integer, Chunk> tagHandlers;

	public WmfReader(InputStream is) {
		super(is);

		if (tagHandlers == null) {
			registerHandlers();
		}
	}  
	
	public WmfReader(InputStream is, int count) {
		super(is, count);

		if (tagHandlers == null) {
			registerHandlers();
		}
	} 

	public WmfReader(byte[] data) {
		super(data);

		if (tagHandlers == null) {
			registerHandlers();
		}
	} 

	private static void registerHandlers() {
		tagHandlers = new HashMap<Integer, Chunk>(64);

		tagHandlers.put(805, new WmfPolyLine()); // 325 / POLYLINE
		tagHandlers.put(259, new WmfSetMapMode()); // 103 / SETMAPMODE
		tagHandlers.put(524, new WmfSetWindowExt()); // 20c / SETWINDOWEXT
		tagHandlers.put(523, new WmfSetWindowOrg()); // 20b / SETWINDOWORG
		tagHandlers.put(0, new EofRecord()); // 0 / EOF
		tagHandlers.put(762, new PenIndirectRecord()); // 2fa / CREATEPENINDIRECT
		tagHandlers.put(301, new WmfSelectObject()); // 12d / SELECTOBJECT
		tagHandlers.put(247, new PaletteRecord()); // f7
		tagHandlers.put(564, new WmfSelectPalette()); // 234 / SELECTPALETTE
		tagHandlers.put(764, new BrushIndirectRecord()); // 2fc / CREATEBRUSHINDIRECT
		tagHandlers.put(262, new WmfSetPolyFillMode()); // 106 / SETPOLYFILLMODE
		tagHandlers.put(804, new PolygonRecord()); // 324 / POLYGON
		tagHandlers.put(2071, new ArcRecord()); // 817 / ARC
		tagHandlers.put(2096, new ChordRecord()); // 830 / CHORD
		tagHandlers.put(763, new FontIndirectRecord()); // 2fb / CREATEFONTINDIRECT
		tagHandlers.put(505, new PatternBrushRecord()); // 1f9 / CREATEPATTERNBRUSH
		tagHandlers.put(1791, new RegionRecord()); // 6ff / CREATEREGION
		tagHandlers.put(2881, new DibStretchBltRecord()); // b41 / DIBSTRETCHBLT
		tagHandlers.put(2368, new DibBitBltRecord()); // 940 / DIBBITBLT
		tagHandlers.put(1048, new EllipseRecord()); // 418 / ELLIPSE
		tagHandlers.put(2610, new ExtTextOutRecord()); // a32 / EXTTEXTOUT
		tagHandlers.put(552, new FillRegionRecord()); // 228 / FILLREGION
		tagHandlers.put(496, new DeleteObjectRecord()); // 1f0 / DELETEOBJECT
		tagHandlers.put(302, new WmfSetTextAlign()); // 12e / SETTEXTALIGN
		tagHandlers.put(30, new WmfSaveDc()); // 1e / SAVEDC
		tagHandlers.put(1336, new PolyPolygonRecord()); // 538 / POLYPOLYGON
		tagHandlers.put(295, new WmfRestoreDc()); // 127 / RESTOREDC
		tagHandlers.put(1046, new IntersectClipRectRecord()); // 416 / INTERSECTCLIPRECT
		tagHandlers.put(531, new MoveToRecord2()); // 213 / MOVETO
		tagHandlers.put(532, new LineToRecord2()); // 214 / LINETO 
		tagHandlers.put(1565, new PatBltRecord()); // 61d / PATBLT
		tagHandlers.put(2074, new PieRecord()); // 81a / PIE
		tagHandlers.put(1051, new WmfRectangle()); // 41b / RECTANGLE
		tagHandlers.put(1564, new WmfRoundRect()); // 61c / ROUNDRECT
		tagHandlers.put(1042, new WmfScaleViewportExt()); // 412 / SCALEVIEWPORTEXT
		tagHandlers.put(1040, new WmfScaleWindowExt()); // 410 / SCALEWINDOWEXT
		tagHandlers.put(260, new WmfSetRop2()); // 104 / SETROP2
		tagHandlers.put(521, new WmfSetTextColor()); // 209 / SETTEXTCOLOR
		tagHandlers.put(526, new WmfSetViewportExt()); // 20e / SETVIEWPORTEXT
		tagHandlers.put(525, new WmfSetViewportOrg()); // 20d / SETVIEWPORTORG
		tagHandlers.put(3907, new WmfStretchDib()); // f43 / STRETCHDIB
		tagHandlers.put(1313, new WmfTextOut()); // 521 / TEXTOUT
		tagHandlers.put(513, new WmfSetBkColor()); // 201 / SETBKCOLOR
		tagHandlers.put(258, new WmfSetBkMode()); // 102 / SETBKMODE
		tagHandlers.put(322, new DibPatBltRecord()); // 142 / DIBCREATEPATTERNBRUSH
	}

	public static SizeF2 readSizeFromStream(InputStream stream) {
		SizeF2 size = null;

		try {
			WmfHeader.skipHeader(stream);
			
			byte[] buffer = new byte[6];
			
			// Each pass reads a 6-byte record header: four size bytes, then two type bytes.
			while (stream.read(buffer) > 0) {
				// record size is given in 16-bit words and includes the 6-byte record header
				int length = ((buffer[0] & 0xFF) + ((buffer[1] & 0xFF) << 8) + ((buffer[2] & 0xFF) << 16)
						+ ((buffer[3] & 0xFF) << 24)) * 2 - 6;
				// The type is the 16-bit little-endian value after the size, so 0C 02 gives 524.
				int type = ((buffer[5] & 0xFF) << 8) + (buffer[4] & 0xFF);
				
				// A type of zero ends the scan and returns the last extent seen, or null if there
				// was none.
				if (type == 0) {
					return size;
				}
				
				if (type != 524 && type != 526) {
					stream.skip(length);
					continue;
				}

				stream.read(buffer, 0, 4);

				// The first short becomes the height and the second the width. Taking absolute
				// values makes negative extents positive, so -300 gives 300.
				short y = (short) (((buffer[1] & 0xFF) << 8) + (buffer[0] & 0xFF));
				short x = (short) (((buffer[3] & 0xFF) << 8) + (buffer[2] & 0xFF));
				int height = Math.abs(y);
				int width = Math.abs(x);

				size = new SizeF2(width, height);
			}
		} catch (Exception e) {
			// Any failure is logged, and whatever size was found so far is returned.
			Log.d(ImageSizes.TAG, "readSetSizeTag");
		}

		return size;
	}

	@Override
	public final SizeF2 readSize() {
		SizeF2 size = null;
		List<Chunk> records = new ArrayList<Chunk>();

		try {
			// Rewinds and steps over the header, then scans the same record layout as
			// readSizeFromStream. Extent records are parsed through their handlers, so the results
			// are Chunk objects.
			reset();
			this.readHeader();

			while (true) {
				int length = this.readIntLe() * 2 - 6;
				int type = this.readUnsignedShort();
				
				if (type == 0) break;

				if (type != 524 && type != 526) {
					skip(length);
					continue;
				}

				records.add(tagHandlers.get(Integer.valueOf(type)).parse(this, length));
			}
		} catch (Exception e) {
			// Reaching the buffer's end without a type-zero record lands here, and the records
			// gathered so far are still used.
			Log.d(ImageSizes.TAG, "readSetSizeTag");
		} finally {
			int i = 0;

			// Walks the records in file order, so the last extent record wins. A viewport extent
			// is taken through getExtCopy and a window extent through getAbsExt.
			while (i < records.size()) {
				Chunk record = records.get(i);
				
				if (record instanceof WmfSetViewportExt) {
					size = ((WmfSetViewportExt) record).getExtCopy();
				} else if (record instanceof WmfSetWindowExt) {
					size = ((WmfSetWindowExt) record).getAbsExt();
				}

				i += 1;
			}
		}

		return size;
	}

	@Override
	public final ElementHost readHeader() throws IOException {
		return new WmfHeader(this);
	}

	@Override
	public final Chunk readRecord() throws IOException {
		// Converts the word count to payload bytes: a size of 3 words is 6 bytes, all of them
		// header, leaving 0 to parse.
		int count = readIntLe() * 2 - 6;
		
		int type = readUnsignedShort();
		
		// Unlike PictReader, no type ends the loop here; run stops only when a handler's parse
		// returns null.
		Chunk handler = tagHandlers.get(type);

		return (handler == null ? defaultRecord : handler).parse(this, count);
	}

	public final IntRect readRect() throws IOException {
		// Fields are stored as bottom, right, top and left, and width and height come from their
		// differences; for example, left 10 and right 110 give width 100.
		short bottom = readShort();
		short right = readShort();
		short top = readShort();
		short left = readShort();

		return new IntRect(left, top, right - left, bottom - top);
	}

}
