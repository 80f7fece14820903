package unnamed;

/**
 * This class represents a worker that is able to read a block of sheet records.
 */
public final class RowBlockReader {
	/** The worker holding this worker. */
	private IncrementalSheetReader owner;
	/** The sheet receiving the sheet records. */
	private Sheet sheet;
	private CellRecordReader cellReader;
	/**
	 * Creates a new worker for the specified sheet reader.
	 * 
	 * @param owner the sheet reader holding this worker.
	 */
	public RowBlockReader(IncrementalSheetReader owner) {
		this.owner = owner;
		this.sheet = owner.getSheet();
		this.cellReader = new CellRecordReader(owner);
	}

	private void readRowHeader(LittleEndianInput in) {
		// Every row record in the run gives its row's height, format and options to the sheet.
		while (in.hasNextRecord() && in.peekSid() == 520) {
			in.nextRecord();
			BlankRecord ir = RecordCache2.rowRecordOf(in);
			sheet.addRowRecord(ir.getRow(), ir.getStyleIndex(), ir.getLevelFlags(), ir.getFlags());
		}
	}

	/**
	 * A block starts with row records and ends at 215, which is taken, or at 520, 574 or 236,
	 * which are left for the next read. Running out of records first throws.
	 */
	public final void readRowBlock(LittleEndianInput in) {
		if (!in.hasNextRecord()) {
			throw new IllegalStateException("It must be a RowRecord.");
		}
		if(in.peekSid() != 520) {
			throw new IllegalStateException("It must be a RowRecord.");
		}
		readRowHeader(in);
		while (in.hasNextRecord()) {
			int sid = in.peekSid();
			if (sid == 215) {
				in.nextRecord();
				in.skipRest();
				return;
			}
			if(sid == 520 || sid == 574
			        || sid == 236) {
				return;
			}
			cellReader.readCellRecord(in);
		}
		throw new IllegalStateException("It should have a DBCellRecord.");
	}

	public final void skipRowBlock(LittleEndianInput in) {
		if (!in.hasNextRecord()) {
			throw new IllegalStateException("It must be a RowRecord.");
		}
		if(in.peekSid() != 520) {
			throw new IllegalStateException("It must be a RowRecord.");
		}
		// Two bytes back from the current position; flushMarks and consumeRange seek here, and
		// readRowBlock requires a 520 sid next.
		long mark = in.getPosition() - 2;
		in.nextRecord();
		// The mark is keyed by the first row record only.
		int rowIndex = in.readUShort();
		in.skipRest();
		// 0x0208 is 520: the rest of the row records in the run are skipped.
		while (in.hasNextRecord() && in.peekSid() == 0x0208) {
			in.nextRecord();
			in.skipRest();
		}
		while (in.hasNextRecord()) {
			int sid = in.peekSid();
			if (sid == 215) {
				in.nextRecord();
				in.skipRest();
				owner.addMark(rowIndex, mark);
				return;
			}
			if(sid == 520 || sid == 574
			        || sid == 236) {
				owner.addMark(rowIndex, mark);
				return;
			}
			in.nextRecord();
			in.skipRest();
		}
		throw new IllegalStateException("It should have a DBCellRecord.");
	}

	public final void readCellBlock(LittleEndianInput in) {
		// Stops at the first non-cell sid without taking it.
		while (in.hasNextRecord() && CellRecordReader.isCellRecordType(in.peekSid())) {
			cellReader.readCellRecord(in);
		}
	}
}
