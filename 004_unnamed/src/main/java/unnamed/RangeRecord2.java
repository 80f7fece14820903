/*
 * Reads five ints (type, count, offset, start, end) that follow an 8-byte prefix, either from a
 * DataReader or from a byte array at o + 8, and reports type id 0x2AFB.
 */
package unnamed;

public class RangeRecord2 extends LeafBox {

	public static int FLAG_LOW = 1;
	public static int FLAG_HIGH = 2;
	
	private int type;
	private int count;
	private long offset;
	private int start;
	private int end;
	
	public RangeRecord2(DataReader reader, int type, int size) {
		int offset = 8;
		reader.skip(offset);
		
		// read type
		this.type = reader.readInt();
		this.count = reader.readInt();
		this.offset = reader.readInt();
		// The int is sign-extended to long and then masked to its low 33 bits, so -1 becomes
		// 0x1FFFFFFFF while non-negative values stay unchanged.
		this.offset &= 0x1FFFFFFFFl;
		
		this.start = reader.readInt();
		this.end = reader.readInt();
	}
	
	public RangeRecord2(byte[] b, int o, int size) {
		int offset = o + 8;
		
		// read type
		this.type = ByteUtil.readInt(b, offset);
		offset += 4;

		this.count = ByteUtil.readInt(b, offset);
		offset += 4;

		// Applies the same mask as the stream constructor, so both paths yield equal offsets.
		this.offset = ByteUtil.readInt(b, offset) & 0x1FFFFFFFFl;
		offset += 4;

		this.start = ByteUtil.readInt(b, offset);
		offset += 4;

		this.end = ByteUtil.readInt(b, offset);
		
		
	}

	@Override
	public final long getTypeId() {
		return 0x2AFB;
	}

	public final long getOffset() {
		return this.offset;
	}
	
	public final int getStart() {
		return this.start;
	}
	
	public final int getEnd() {
		return this.end;
	}

	public final int getCount() {
		return this.count;
	}

	public final int getType() {
		return this.type;
	}
}
