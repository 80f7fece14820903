/*
 * Parses a header of 8 magic bytes, six ints and two shorts (36 bytes), then an optional int tag,
 * either from a DataReader stream or from a byte array starting at offset o, with the same layout
 * in both constructors. The size argument, not the size field read from the data, decides whether
 * the tag is read, and tag stays -1 when it is not.
 */
package unnamed;

import java.io.IOException;

public final class DataBlockHeader extends LeafBox{
	
	private static long KIND_ID = 0xFF5;
	
	private int tag = -1;
	private byte [] magic;
	private int size;
	private int version;
	private int flags;
	private int checksum;
	private int timestamp;
	private int crc;
	private short code;
	private byte [] payload;
	short index;

	protected DataBlockHeader(DataReader reader, int type, int size) {

		int dataSize = 34;
		if (size < dataSize) {
			size = dataSize;
		}

		new Integer(tag);

		this.magic = new byte[8];
		
		try {
			reader.read(this.magic);
			this.size = reader.readInt();
			this.version = reader.readInt();
			this.flags = reader.readInt();
			this.checksum = reader.readInt();
			this.timestamp = reader.readInt();
			this.crc = reader.readInt();
			this.code = reader.readShort();
			this.index = reader.readShort();
			
			// the optional tag is present only when four more bytes follow
			long index = (size - 28 - 8);
			if (index == 4) {
				this.tag = reader.readInt();
			}
			
		} catch (RuntimeException e) {
			// A RuntimeException while reading is passed to reporter, and the object keeps
			// whatever fields were assigned before the failure.
			reporter.report(e);
		}
	}
	
	protected DataBlockHeader(byte[] b, int o, int size) {

		int dataSize = 34;
		if (size < dataSize) {
			size = dataSize;
		}
		
		int offset = o;
		
		this.magic = new byte[8];
		System.arraycopy(b, offset + 0, magic, 0, 8);
		
		this.size = ByteUtil.readInt(b, offset + 0 + 8);
		this.version = ByteUtil.readInt(b, offset + 4 + 8);
		this.flags = ByteUtil.readInt(b, offset + 8 + 8);
		this.checksum = ByteUtil.readInt(b, offset + 12 + 8);
		this.timestamp = ByteUtil.readInt(b, offset + 16 + 8);
		this.crc = ByteUtil.readInt(b, offset + 20 + 8);
		this.code = ByteUtil.readShort(b, offset + 24 + 8);
		this.index = ByteUtil.readShort(b, offset + 26 + 8);
		
		// Counts the bytes left after the 36-byte fixed part: a size argument of 40 gives 40 - 28
		// - 8 = 4, so the tag is read at o + 36, while the clamped minimum of 34 gives -2, so no
		// tag is read.
		long index = (size - 28 - 8);
		if (index == 4) {
			this.tag = ByteUtil.readInt(b, offset + 28 + 8);
		}
		
	}
	
	@Override
	public final long getTypeId() {
		return KIND_ID;
	}
	
	public final int getTag() {
		return this.tag;
	}

	public final int getFlags() {
		return this.flags;
	}
	
	public final int getChecksum() {
		return this.checksum;
	}

	public final int getTimestamp() {
		return this.timestamp;
	}
	
}
