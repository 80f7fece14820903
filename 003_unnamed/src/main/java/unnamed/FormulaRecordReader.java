/*
 * Reads one formula record plus the range record and string record that may follow it. Any range
 * goes into the sheet's merge table, and the formula's cached result is written as a cell value
 * through this reader's own CellRecordWriter. CellRecordReader calls readFormulaRecord after
 * moving onto the formula record.
 */
package unnamed;

/**
 * Reads formula records with the records that follow them and caches
 * the formula results in the sheet.
 */
public final class FormulaRecordReader {
	/** The sheet receiving the formulas. */
	private Sheet sheet;
	/**
	 * True for large source files; formula records are then not kept in the sheet's pendingValues.
	 */
	private boolean skipCache;
	private CellRecordWriter formulaCache;
	
	FormulaRecordReader(IncrementalSheetReader sheetReader) {
		this.sheet = sheetReader.getSheet();
		this.skipCache = sheetReader.getBuilder().getSource().isLargeFile();
		this.formulaCache = new CellRecordWriter(sheet);
	}

	/**
	 * @return the number of bytes read, record headers included.
	 */
	final int readFormulaRecord(LittleEndianInput in) {
		assert in.getSid() == 6 || in.getSid() == 1030 : "It must be Formula Record";
		// Four header bytes are counted on top of each body: a 30-byte formula followed by a
		// 20-byte range record and a 12-byte string record gives 34 + 24 + 16 = 74.
		int nBytesRead = 4 + in.available();
		ChainNode fr = new ChainNode(in);
		if (!skipCache) {
			sheet.pendingValues.add(fr);
		}
		if (in.hasNextRecord()) {
			int nextSid = in.peekSid();
			// This runs before the result switch, so a string record is looked for only after any
			// range record has been consumed.
			if (nextSid == 1212 || nextSid == 545) {
				in.nextRecord();
				nBytesRead += (4 + in.available());
				int row = fr.getRow();
				int col = fr.getColumn();
				assert in.getSid() == 1212
				        || in.getSid() == 545 : "Only SharedFormulaRecord or ArrayRecord is allowed";
				if (in.getSid() == 1212) {
					SharedFormulaRecord sh = new SharedFormulaRecord(in);
					sheet.getMergeTable().addAltRange(sh.getFirstRow(),
						sh.getLastRow(),
						(short) sh.getFirstColumn(),
						(short) sh.getLastColumn(),
						sh.getFormulaTokens());
				} else {
					SharedFormulaRecord ar = new SharedFormulaRecord(in);
					sheet.getMergeTable().addRange(ar.getFirstRow(),
					        ar.getLastRow(),
					        (short) ar.getFirstColumn(),
					        (short) ar.getLastColumn(),
					        ar.getFormulaTokens());
				}
			}
		}
		// Result types 0, 1, 4 and 5 write a number, text, boolean or error byte; any other type
		// throws IllegalStateException. A text result with no following code-519 record is stored
		// as an empty string.
		switch (fr.getResultType()) {
			case 0:
				formulaCache.writeDouble(fr.getRow(),
				        fr.getColumn(), fr.getXfIndex(), fr.getNumericValue());
				break;
			case 1:
				// A string result is kept in the record that follows the formula.
				if (in.hasNextRecord() && in.peekSid() == 519) {
					in.nextRecord();
					nBytesRead += (4 + in.available());
					StringRecord sr = RecordCache2.stringRecordOf(in);
					formulaCache.writeString(fr.getRow(),
					        fr.getColumn(), fr.getXfIndex(), sr.getString(), true);
				} else {
					formulaCache.writeString(fr.getRow(), fr.getColumn(),
					        fr.getXfIndex(), "", true);
				}
				break;
			case 4:
				formulaCache.writeBoolean(fr.getRow(),
				        fr.getColumn(), fr.getXfIndex(),
				        fr.getBooleanResult());
				break;
			case 5:
				formulaCache.writeByte(fr.getRow(),
				        fr.getColumn(), fr.getXfIndex(), (byte) fr.getErrorResult());
				break;
			default:
				throw new IllegalStateException("wrong type for formula cache");
		}
		return nBytesRead;
	}
}
