/*
 * Reads a body of one flag byte, three padding bytes and a 4-byte count after the 8-byte header;
 * the getters test bits of the flag byte.
 */
package unnamed;

public class FlagsCountAtom extends LeafBox{
	private byte flags;
	private int count;

	protected FlagsCountAtom(DataReader reader,int start,int size) {
		reader.skip(8);
		flags = reader.readByte();
		reader.skip(3);
		count = reader.readInt();
	}
	
	protected FlagsCountAtom(byte[] buffer,int start,int size) {
		int ofs = start + 8;
		flags = ByteUtil.readByte(buffer, ofs);
		// Advances 4 rather than 1, which covers the flag byte and the three bytes that the reader
		// constructor skips.
		ofs += 4;
		count = ByteUtil.readInt(buffer, ofs);
	}
	
	@Override
	public final long getTypeId() {
		return 61750L;
	}
	
	public final boolean isAnchored() {
		return ((flags & 0x4) == 0x4);
	}
	
	public final int getCount() {
		return ((flags & 0x1) == 0x1 ? count : 0);
	}
	
	public final boolean isEnabled() {
		return ((flags & 0x2) == 0x2);
	}
}
