/*
 * Decodes a mask-driven property block and returns the number of bytes it occupies, so a caller
 * can step past it.
 */
package unnamed;

public final class ParagraphProps2 {
	protected int mask;

	protected short indent = -1,leftMargin = -1,rightMargin = -1;

	public final int parse(byte[] buffer, int start) {
		int ofs = 4;
		mask = ByteUtil.readInt(buffer, start + 0) & 0x3FF;
		if ((mask & 0x1) != 0) { indent = ByteUtil.readShort(buffer, start + 4); ofs = 6; }
		if ((mask & 0x2) != 0) { leftMargin = ByteUtil.readShort(buffer, start + ofs); ofs += 2; }
		if ((mask & 0x4) != 0) { rightMargin = ByteUtil.readShort(buffer, start + ofs); ofs += 2; }
		// Bits 0x40, 0x20 and 0x200 are only skipped, not stored: 2 bytes, 32 bytes, and for 0x200
		// a 4-byte count header plus four bytes per entry. For example, count 3 adds 16.
		if ((mask & 0x40) != 0) { ofs += 2; } 
		if ((mask & 0x20) != 0) { ofs += 32; }
		if ((mask & 0x200)!= 0) {
			int count = (int)ByteUtil.readShort(buffer, start + ofs); 
			ofs += 4; 
			ofs += count * 4; 
		}
		return ofs;
	}
	
	public final short getIndent() {
		return indent;
	}
	
	public final short getLeftMargin(){
		return leftMargin;
	}
	
	public final short getRightMargin() {
		return rightMargin;
	}
}
