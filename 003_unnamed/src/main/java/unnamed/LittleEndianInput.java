package unnamed;

/**
 * Reads the records of a BIFF stream: each record is a 2-byte sid, a 2-byte length and that many
 * bytes of data. hasNextRecord reads the sid of the next record ahead (so getPosition is then two
 * bytes into it), nextRecord enters it, and the read methods take the data of the current record.
 */
public final class LittleEndianInput implements RecordInput {

	private final RecordInput in;
	/** The sid last read from the stream: the next record's after hasNextRecord, else the current one's. */
	private short sid;
	/** True while the sid of the next record has been read and the record not entered. */
	private boolean sidPending;
	/** Unread bytes of the current record. */
	private int remaining;

	public LittleEndianInput(RecordInput in) {
		this.in = in;
	}

	/**
	 * True when another record follows. Unread data of the current record is skipped.
	 */
	public final boolean hasNextRecord() {
		if (this.sidPending) {
			return true;
		}
		skipRest();
		if (this.in.available() < 4) {
			return false;
		}
		this.sid = this.in.readShort();
		this.sidPending = true;
		return true;
	}

	/**
	 * Enters the next record; throws ReaderRuntimeException at the end of the stream.
	 */
	public final void nextRecord() {
		if (!hasNextRecord()) {
			throw new ReaderRuntimeException("No more records.");
		}
		this.sidPending = false;
		this.remaining = this.in.readUnsignedShort();
	}

	/**
	 * The sid of the current record, or of the next one once hasNextRecord has read it.
	 */
	public final short getSid() {
		return this.sid;
	}

	/**
	 * The sid of the next record, read ahead if needed; -1 at the end of the stream.
	 */
	public final int peekSid() {
		if (!hasNextRecord()) {
			return -1;
		}
		return this.sid;
	}

	/**
	 * The unread bytes of the current record.
	 */
	public final int available() {
		return this.remaining;
	}

	public final void skipRest() {
		if (this.remaining > 0) {
			this.in.skip(this.remaining);
			this.remaining = 0;
		}
	}

	/**
	 * The unread bytes of the current record.
	 */
	public final byte[] readRestBytes() {
		byte[] data = new byte[this.remaining];
		readFully(data);
		return data;
	}

	public final long getPosition() {
		return this.in.getPosition();
	}

	/**
	 * Moves to a position where a record starts, e.g. one taken with getPosition before its sid.
	 */
	public final long seek(long pos) {
		long result = this.in.seek(pos);
		this.sidPending = false;
		this.remaining = 0;
		return result;
	}

	private void take(int size) {
		if (size > this.remaining) {
			throw new ReaderRuntimeException("Not enough data (" + this.remaining
					+ ") to read requested (" + size + ") bytes");
		}
		this.remaining -= size;
	}

	public final byte readByte() {
		take(1);
		return this.in.readByte();
	}

	public final int readUByte() {
		take(1);
		return this.in.readUnsignedByte();
	}

	public final int readUnsignedByte() {
		return readUByte();
	}

	public final short readShort() {
		take(2);
		return this.in.readShort();
	}

	public final int readUShort() {
		take(2);
		return this.in.readUnsignedShort();
	}

	public final int readUnsignedShort() {
		return readUShort();
	}

	public final int readInt() {
		take(4);
		return this.in.readInt();
	}

	public final long readUInt() {
		return readInt() & 0xFFFFFFFFL;
	}

	public final long readLong() {
		take(8);
		return this.in.readLong();
	}

	/**
	 * Skips up to amount bytes of the current record.
	 */
	public final long skip(long amount) {
		int n = (int) Math.min(amount, this.remaining);
		this.in.skip(n);
		this.remaining -= n;
		return n;
	}

	public final double readDouble() {
		take(8);
		return this.in.readDouble();
	}

	public final void readFully(byte[] dest) {
		readFully(dest, 0, dest.length);
	}

	public final void readFully(byte[] dest, int off, int len) {
		take(len);
		this.in.readFully(dest, off, len);
	}
}
