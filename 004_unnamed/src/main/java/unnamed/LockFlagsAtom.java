/*
 * Decodes a body whose first byte carries the visible flag (bit 0x1) and the locked flag (bit
 * 0x2), followed by three padding bytes and a 4-byte count.
 */
package unnamed;

public class LockFlagsAtom extends LeafBox{
	private boolean visible;
	private boolean locked;
	private int count;
	
	protected LockFlagsAtom(DataReader reader,int start,int size) {
		reader.skip(8);
		byte b = reader.readByte();
		visible = ((b & 0x1) == 0x1);
		locked = ((b & 0x2) == 0x2);
		reader.skip(3);
		count = reader.readInt();
	}
	
	protected LockFlagsAtom(byte[] buffer,int start,int size) {
		int ofs = start + 8;
		byte b = ByteUtil.readByte(buffer, ofs);
		visible = ((b & 0x1) == 0x1);
		locked = ((b & 0x2) == 0x2);
		// Passes the flag byte and the three padding bytes in one step, matching readByte plus
		// skip(3) in the reader constructor.
		ofs += 4;
		count = ByteUtil.readInt(buffer, ofs);
	}
	
	@Override
	public final long getTypeId() {
		return 61755L;
	}
	
	public final boolean isVisible() {return visible;}
	
	public final boolean isLocked() {return locked;}
	
	public final int getCount() {return count;}
}
