/*
 * Turns the cell records of a sheet's row blocks into cell values. readCellRecord peeks the next
 * code, moves onto the record, parses it with a RecordCache2 helper and hands row, column, format
 * index and value to a CellRecordWriter on the same sheet. Codes 6 and 1030 go instead to a
 * FormulaRecordReader, which also consumes the records that follow a formula.
 */
package unnamed;

/**
 * Reads cell records and writes their values to a sheet.
 */
public final class CellRecordReader {
	private CellRecordWriter cellWriter;
	private FormulaRecordReader formulaReader;

	public CellRecordReader(IncrementalSheetReader sheetReader) {
		this.cellWriter = new CellRecordWriter(sheetReader.getSheet());
		this.formulaReader = new FormulaRecordReader(sheetReader);
	}
	
	/**
	 * RowBlockReader.readCellBlock keeps calling readCellRecord only while the next record's code
	 * is in this set, so any other code ends that loop.
	 */
	public static boolean isCellRecordType(int sid) {
		return sid == 253 || sid == 515 || sid == 638 || sid == 189 || sid == 513 || sid == 190 || sid == 6
				|| sid == 1212 || sid == 517 || sid == 516 || sid == 545;
	}

	/**
	 * Reads the next record; a cell record has its value written to the sheet,
	 * any other record is skipped.
	 * 
	 * @param in the record input.
	 */
	public final void readCellRecord(LittleEndianInput in) {
		// peekSid only looks at the next code; every branch calls nextRecord before parsing, so
		// the parser reads that record's body.
		switch (in.peekSid()) {
			case 6:
			case 1030:
				in.nextRecord();
				formulaReader.readFormulaRecord(in);
				break;
			case 189:
				in.nextRecord();
				MulNumberRecord mrk = RecordCache2.mulRkRecordOf(in);
				int rowMr = mrk.getRow();
				short colStart = mrk.getFirstColumn();
				int nc = mrk.getNumColumns();
				// Each entry covers one column to the right of the first: a record with first
				// column 3 and 4 columns writes columns 3, 4, 5 and 6 of one row.
				for (int k = 0; k < nc; k++) {
					cellWriter.writeDouble(rowMr, colStart + k, mrk.getXfIndexAt(k), mrk.getValueAt(k));
				}
				break;
			case 190:
				in.nextRecord();
				MulBlankRecord mb = RecordCache2.mulBlankRecordOf(in);
				int rowMb = mb.getRow();
				int colFirstMb = mb.getFirstColumn();
				int nMb = mb.getNumColumns();
				for(int i=0;i < nMb;i++) {
					short ixfe = mb.getXfIndexAt(i);
					cellWriter.writeShort(rowMb, colFirstMb + i, ixfe);
				}
				break;
			case 513:
				in.nextRecord();
				MulRkRecord br = RecordCache2.blankRecordOf(in);
				short ix = br.getXfIndex();
				cellWriter.writeShort(br.getRow(), br.getColumn(), ix);
				break;
			case 517:
				in.nextRecord();
				BoolErrRecord ber = RecordCache2.boolErrRecordOf(in);
				if(ber.isBoolean()) {
					cellWriter.writeBoolean(ber.getRow(), ber.getColumn(),
					        ber.getXfIndex(), ber.getBooleanValue());
				}
				else {
					cellWriter.writeByte(ber.getRow(), ber.getColumn(),
					        ber.getXfIndex(), ber.getErrorValue());
				}
				break;
			case 515:
				in.nextRecord();
				ErrorCellRecord ec = RecordCache2.numberRecordOf(in);
				cellWriter.writeDouble(ec.getRow(), ec.getColumn(), ec.getXfIndex(), ec.getNumericValue());
				break;
			case 253:
				in.nextRecord();
				BoolCellRecord bc = RecordCache2.labelSstRecordOf(in);
				cellWriter.writeInt(bc.getRow(), bc.getColumn(), bc.getXfIndex(), bc.getIntValue());
				break;
			case 516:
				in.nextRecord();
				RecordType15 srrs = RecordCache2.labelRecordOf(in);
				cellWriter.writeString(srrs.getRow(), srrs.getColumn(), srrs.getXfIndex(), srrs.getValue(), false);
				break;
			case 638:
				in.nextRecord();
				NumberRecord nr = RecordCache2.rkRecordOf(in);
				cellWriter.writeDouble(nr.getRow(), nr.getColumn(), nr.getXfIndex(), nr.getNumberValue());
				break;
			// Skipping the rest of an unhandled record leaves the input at the next header;
			// without it, a caller looping on peekSid would see the same record again.
			default:
				in.nextRecord();
				in.skipRest();
				break;
		}
	}
}
