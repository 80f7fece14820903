package unnamed;

/**
 * A stream of little-endian data that can be positioned: a file, a stream of a compound document
 * or a byte buffer.
 */
public interface RecordInput {

	/**
	 * The number of bytes from the position to the end.
	 */
	int available();

	long seek(long pos);

	long getPosition();

	byte readByte();

	int readUnsignedByte();

	short readShort();

	int readUnsignedShort();

	int readInt();

	long readLong();

	double readDouble();

	void readFully(byte[] dest);

	void readFully(byte[] dest, int off, int len);

	long skip(long amount);
}
