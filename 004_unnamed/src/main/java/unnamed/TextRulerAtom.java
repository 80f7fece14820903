/*
 * Decodes a ruler record's body into a default tab size, an indent level, tab stops and five level
 * indents and margins. Each parsing constructor copies the 8-byte header and the body, then calls
 * read, reporting exceptions rather than throwing them. The no-argument constructor builds an
 * empty record whose header holds the type id and length 0.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TextRulerAtom extends LeafBox{
	private int defaultTabSize;
	private int indentLevel;
	private int[] tabStops;
	private int[] levelIndents = new int[5];
	private int[] levelMargins = new int[5];
	private byte[] header = new byte[8];
	private byte[] data;

	public TextRulerAtom() {
		this.data = new byte[0];

		ByteUtil.writeShort(header, 2, (short) Constants.TEXT_RULER_ATOM.typeId);
		ByteUtil.writeInt(header, 4, data.length);
	}

	protected TextRulerAtom(DataReader reader, int start, int size) {
		// Math.max stops a size below 8 from producing a negative array length.
		data = new byte[Math.max(0, size - 8)];//so we have data array
		try {
			reader.read(header);
			reader.read(data);
			read();
		} catch (RuntimeException e) {
			reporter.report(e);
		}
	}

	protected TextRulerAtom(ByteBuffer b, int start, int size) {
		((Buffer) b).position(start);
		b.get(header, 0, 8);
		data = new byte[Math.max(0, size - 8)];//so we have data array
		((Buffer) b).position(start + 8);
		b.get(data, 0, data.length);
		try {
			read();
		}catch(Exception e) {
			reporter.report(e);
			e.printStackTrace();
		}
		
	}

	protected TextRulerAtom(byte[] b, int offset, int size) {
		System.arraycopy(b, offset, header, 0, 8);

		data = new byte[Math.max(0, size - 8)];
		System.arraycopy(b, offset + 8, data, 0, data.length);
		
		try {
			read();
		}catch(Exception e) {
			reporter.report(e);
			e.printStackTrace();
		}
	}

	private void read() {
		// A body shorter than two bytes has no mask, so every field keeps its default.
		if (data.length < 2) return;
		short mask = ByteUtil.readShort(data, 0);		

		// Properties are stored in this order, not by bit number. Each present one is read in
		// turn, starting at offset 4, right after the mask word.
		int[] propSeq = new int[] { 1, 0, 2, 3, 8, 4, 9, 5, 10, 6, 11, 7, 12 };
		short val;
		int ofs = 4;
		
		for (int i = 0; i < propSeq.length; i++) {
			if ((mask & (1 << propSeq[i])) == 0) continue;
			// Stops once fewer than two bytes remain, so a truncated body keeps whatever was read
			// before it.
			if (ofs + 2 > data.length) break;

			switch (propSeq[i]) {
			case 1://indent level
				indentLevel = ByteUtil.readShort(data, ofs);
				ofs += 2;
				break;
			case 0://default tab size
				defaultTabSize = ByteUtil.readShort(data, ofs);
				ofs += 2;
				break;
			case 2://tab stops
				
				val = ByteUtil.readShort(data, ofs);
				ofs += 2;
				
				// The length is clamped to the bytes left. For example, val 3 asks for 6 entries,
				// but only 4 fit if 8 bytes remain. A negative val gives 0.
				tabStops = new int[Math.max(0, Math.min(val * 2, (data.length - ofs) / 2))];
				for (int i2 = 0; i2 < tabStops.length; i2++) {
					tabStops[i2] = ByteUtil.readUnsignedShort(data,ofs);
					ofs += 2;
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				//indents
				val = ByteUtil.readShort(data, ofs);
				ofs += 2;

				// Bits 3 to 7 fill levelIndents slots 0 to 4, and bits 8 to 12 fill levelMargins
				// slots 0 to 4.
				levelIndents[propSeq[i] - 3] = val;
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				//margins
				val = ByteUtil.readShort(data, ofs);
				ofs += 2;

				levelMargins[propSeq[i] - 8] = val;
				break;
			}
		}
	}

	@Override
	public final long getTypeId() {
		return Constants.TEXT_RULER_ATOM.typeId;
	}

	public final int[] getLevelMargins() {
		return levelMargins;
	}

	public final int[] getLevelIndents() {
		return levelIndents;
	}
}
