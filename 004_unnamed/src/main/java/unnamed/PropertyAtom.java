/*
 * Decodes a body holding a 4-byte count, a 2-byte flag word, two padding bytes and a 4-byte value
 * type. Flag bits gate the count and the value type and supply three booleans.
 */
package unnamed;

public class PropertyAtom extends LeafBox{
	private int count;
	private short flags;
	private int valueType;
	
	protected PropertyAtom(DataReader reader,int start,int size) {
		reader.skip(8);
		count = reader.readInt();
		flags = reader.readShort();
		reader.skip(2);
		valueType = reader.readInt();
	}
	
	protected PropertyAtom(byte[] buffer,int start,int size) {
		int ofs = start + 8;
		count = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		flags = ByteUtil.readShort(buffer, ofs);
		ofs += 4;
		valueType = ByteUtil.readInt(buffer, ofs);
	}
	
	@Override
	public final long getTypeId() {
		return 61748L;
	}
	
	public final int getCount() {
		// Without bit 0x8 the count defaults to 1. Likewise, getValueType returns 1 unless bit
		// 0x20 is set.
		return ((flags & 0x8) == 0x8 ? count : 1);
	}
	
	public final boolean isVisible() {
		return ((flags & 0x1) == 0x1);
	}
	
	public final boolean isLocked() {
		return ((flags & 0x2) == 0x2);
	}
	
	public final boolean isAnchored() {
		return ((flags & 0x4) == 0x4);
	}
	
	public final int getValueType() {
		return ((flags & 0x20) == 0x20 ? valueType : 1); 
	}
}
