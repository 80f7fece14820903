/*
 * Reads paragraph indent, left margin and right margin. Each is present in the body only when its
 * bit in a leading mask is set, and an absent value stays -1. The reader constructor hands the
 * body to ParagraphProps2, while the array constructor decodes the same layout inline.
 */
package unnamed;

import java.io.IOException;

public class ParagraphAtom extends LeafBox{
	protected short indent = -1, leftMargin = -1, rightMargin = -1;
	private byte[] header = new byte[8];
	protected int mask;

	protected ParagraphAtom(DataReader reader, int start, int size) {
		byte data[] = new byte[size-8];
		try {
			reader.read(header);
			reader.read(data);
		}catch (RuntimeException e) {
			reporter.report(e);
		}

		ParagraphProps2 props = new ParagraphProps2();
		props.parse(data, 0);

		this.indent = props.getIndent();
		this.leftMargin = props.getLeftMargin();
		this.rightMargin = props.getRightMargin();
	}

	protected ParagraphAtom(byte[] buffer, int start, int size) {
		System.arraycopy(buffer, start, header, 0, 8);
		int ofs = start + 8;
		// Only the low ten mask bits are kept, and the fields that are present follow in bit
		// order. With mask 0x5, indent is read at start + 12 and rightMargin at start + 14.
		mask = ByteUtil.readInt(buffer, ofs) & 0x3ff;
		ofs += 4;

		if ((mask & 0x1) != 0) { indent = ByteUtil.readShort(buffer, ofs); ofs += 2; }
		if ((mask & 0x2) != 0) { leftMargin = ByteUtil.readShort(buffer, ofs); ofs += 2; }
		if ((mask & 0x4) != 0) { rightMargin = ByteUtil.readShort(buffer, ofs); }
	}

	@Override
	public final long getTypeId() {
		return 0;
	}
	
	public final short getIndent() {
		return indent;
	}	

	public final short getLeftMargin() {
		return leftMargin;
	}	

	public final short getRightMargin() {
		return rightMargin;
	}	
}
