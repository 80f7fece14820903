/*
 * Collects cell formulas while a sheet is parsed and writes them into the sheet afterwards. Before
 * each formula element, setPosition has to supply the cell, as CellValueHandler's onChild does.
 * onElement then classifies the formula as normal, shared or array and registers its position, and
 * onText attaches the formula text to the entry just registered. applyNormalFormulas,
 * applySharedFormulas and applyArrayFormulas each compile their collection, store a value record
 * per cell and set the cell's value type to 1, 3 or 2 respectively. Each apply method then sets
 * its collection to null. When a formula fails to compile, its cells keep their values and any
 * text id is re-added as a string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 这个类用来处理XLSX文件中的公式（Excel 2007格式）。当检测到公式标签时，
 * 就会将其存储到该类的成员变量中，之后根据公式的类型，由下面三个方法分别进行
 * 具体处理（applyNormalFormulas、applySharedFormulas和applyArrayFormulas）。
 */
public final class FormulaHandler implements ElementListener {

	/** 公式的类型
	 * 
	 * <li>0：普通类型
	 * <li>1：共享类型
	 * <li>2：阵列类型
	 */
	private int formulaType;	
	
	private List<SharedFormulaRef> normalFormulas;			// 存放普通类型的公式
	/**
	 * Keyed by shared formula id; the TreeMap makes applySharedFormulas visit groups in ascending
	 * id order.
	 */
	private Map<Integer, CellBuffer> sharedFormulas;		// 存放共享类型的公式
	private List<CellPosition> arrayFormulas;	// 存放阵列的入口
	
	private int row;	// 行索引
	private int column;	// 列索引
	
	/** 当前共享公式在sharedFormulas中的索引 */
	private int sharedIndex;

	/** 构造方法，注意，这里没有public修饰符 */
	FormulaHandler()  {
		normalFormulas = new ArrayList<SharedFormulaRef>();
		sharedFormulas = new TreeMap<Integer, CellBuffer>();
		arrayFormulas = new ArrayList<CellPosition>();
	}
	
	@Override
	public final void onElement(int elemId, XmlNode attrs) {
		
		// An absent type attribute, or any value other than "shared" or "array", is treated as a
		// normal formula.
		XmlNode attr = attrs.getChild(4155);
		
		if (attr != null) {
			
			String s = attr.toString();
			
			if (s.equals("shared"))
				formulaType = 1;
			else if (s.equals("array"))
				formulaType = 2;
			else 
				formulaType = 0;			// 普通公式
			
		} else
			formulaType = 0;	// 普通公式
		
		if (formulaType == 1) {
			 	// Shared formula.  Get ID of the formula.
				int formulaId = attrs.getChild(4649).toInt();

				// The first cell with a given id creates its group, and later cells with the same
				// id join it.
				CellBuffer cell = sharedFormulas.get(Integer.valueOf(formulaId));
				if (cell == null) {
					cell = new CellBuffer();
					sharedFormulas.put(Integer.valueOf(formulaId), cell);
				}

				// Get the range of the shared formula.
				XmlNode rangeNode = attrs.getChild(4100);

				// Not null means it also holds some data.
				if (rangeNode != null) {
					// Only the cell carrying the range attribute sets the range and the anchor row
					// and column, which applySharedFormulas later uses to shift references and
					// point member cells.
					String range = rangeNode.toString();
					cell.cellRef = CellRange3.parse(range);
					cell.row = row;
					cell.column = column;
				}

				// Pack the row into the low 32 bits and the column into the high 32 bits.
				long pos = row + ((long) column << 32);
				// The row sits in the low 32 bits and the column in the high 32 bits, so every row
				// of the file format (up to 1048576) comes back unchanged. For example, row 70000
				// and column 3 pack to 70000 + 3*2^32.
				cell.columnList.add(Long.valueOf(pos));
				// Remembered so that onText can attach the formula text to this group.
				this.sharedIndex = formulaId;
		}
		// Array Formula starts now
		else if (formulaType == 2) {
			// Each array formula becomes one entry with its anchor cell and range; onText later
			// fills in its text.
			CellPosition entry = new CellPosition();
			entry.row = row;
			entry.column = column;

			// Get the range of Array formula entry
			XmlNode rngNd = attrs.getChild(4100);

			entry.range = CellRange3.parse(rngNd.toString());

			arrayFormulas.add(entry);
		}
	}

	/** 设置当前单元格的位置，onElement方法中会使用到。 */
	final void setPosition(int r, int c) {
		this.row = r;
		this.column = c;
	}

	/** 处理普通类型的公式 */
	public final void applyNormalFormulas(Sheet sheet) {
		final CellValue2 val = new CellValue2();
		final CellRecord cell = new CellRecord();
		Workbook2 wb = sheet.getWorkbook();
		int sheetIdx = sheet.getSheetIndex();
		FormulaToken[] inst;
		int row, len;
		byte[] b;
		
		for (SharedFormulaRef entry: normalFormulas) {
			
			try {
				// A normal formula is compiled with mode 6, while shared and array formulas use 0
				// and 2.
				inst = FormulaCompiler.compile(entry.formula, new WorkbookView(wb), 6, sheetIdx, FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
			} catch (FormulaParseException exp) {

				// When a formula fails to compile, it is dropped. The cell keeps its value, and a
				// text id is replaced by the id that addString returns for the same string.
				sheet.storeCell(entry.row, entry.column, cell);

				if (IdRegistry.isTextId(cell.id)) {

					String str = wb.getEventQueue().stringOf(cell.id);
					int newId = wb.getEventQueue().addString(str);
					cell.id = newId;

					sheet.updateCell(entry.row, entry.column, cell);
				}

				continue;
			}

			// Size of the tokens.
			row = FormulaToken.codeLength(inst);

			// Copy the formula block.
			len = FormulaToken.encodedSize(inst);

			// The code length kept in row and the encoded byte size kept in len are both computed
			// from the same compiled tokens.
			b = new byte[len];
			FormulaToken.write(inst, b, 0);

			val.setRowAndData(row, b);

			// Add and update.
			sheet.storeCell(entry.row, entry.column, cell);
			// The cell's previous id becomes the tag of the new value, and storeValue returns the
			// id that replaces it in the cell.
			assert IdRegistry.typeOf(cell.id) != 2;
			val.setTag(cell.id);
			cell.id = wb.getEventQueue().storeValue(val);
			cell.valueType = 1;
			sheet.updateCell(entry.row, entry.column, cell);
			// A formula saved without its value (as openpyxl writes it) is calculated after loading.
			SheetCell.setLockedFlag(sheet, entry.row, entry.column, val.getTag() == 0);
		}

		// The list is released, so this method can run only once per handler.
		normalFormulas = null;
	}

	/**处理共享类型的公式 */
	public final void applySharedFormulas(Sheet sheet) {
		final CellValue2 val = new CellValue2();
		final CellRecord cell = new CellRecord();
		Workbook2 wb = sheet.getWorkbook();
		int sheetIdx = sheet.getSheetIndex();
		FormulaToken[] insts;
		InstructionBytes inst;
		FormulaToken[] ptgs;
		int rowusr, colusr;
		int rowf, colf;
		int row;
		CellRange3 ref;
		byte[] b;
		int len;
		Iterator<Long> itCol;

		for (CellBuffer dum: sharedFormulas.values()) {

			// A group that received no formula text is skipped and its cells are left as they are.
			if (dum.cellValue == null)
				continue;

			try {
				insts = FormulaCompiler.compile(dum.cellValue, new WorkbookView(wb), 0, sheetIdx, FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
			} catch (FormulaParseException exp) {

				itCol = dum.columnList.iterator();
				while (itCol.hasNext()) {
					long packedCoord = itCol.next().longValue();
					// The packed key is undone here: the low 32 bits give the row and the high
					// bits the column, so 70000 + 3*2^32 yields row 70000 and column 3.
					rowusr = (int) packedCoord;
					colusr = (int) (packedCoord >>> 32);

					sheet.storeCell(rowusr, colusr, cell);

					if (IdRegistry.isTextId(cell.id)) {

						String str = wb.getEventQueue().stringOf(cell.id);
						int newId = wb.getEventQueue().addString(str);
						cell.id = newId;

						sheet.updateCell(rowusr, colusr, cell);
					}
				}
				continue;
			}

			rowf = dum.row;
			colf = dum.column;

			// Shift the relative references by the cell that holds the formula.
			ptgs = CellRangeTracker.shiftPtgs(insts, rowf, colf);

			// The formula is shifted to the anchor cell and registered once for the whole range
			// through addAltRange. Each member cell stores only a reference to that anchor.
			inst = InstructionBytes.fromInstructions(ptgs);

			ref = dum.cellRef;
			sheet.getMergeTable().addAltRange(ref.getFirstRow(), ref.getLastRow(),
					(short) ref.getFirstColumn(), (short) ref.getLastColumn(), inst);

			itCol = dum.columnList.iterator();
			while (itCol.hasNext()) {
				long packedCoord = itCol.next().longValue();
				rowusr = (int) packedCoord;
				colusr = (int) (packedCoord >>> 32);
				// Each member cell, the anchor included, gets a single-token formula that points
				// at the anchor cell.
				ptgs = new FormulaToken[] { new CellPiece(dum.row,
						dum.column) };

				len = FormulaToken.encodedSize(ptgs);
				b = new byte[len];
				FormulaToken.write(ptgs, b, 0);

				row = FormulaToken.codeLength(ptgs);

				// store the shared formula.
				val.setRowAndData(row, b);

				// Add and update.
				sheet.storeCell(rowusr, colusr, cell);
				assert IdRegistry.typeOf(cell.id) != 2;
				val.setTag(cell.id);
				cell.id = wb.getEventQueue().storeValue(val);
				// Type 3 marks the cell's value as a shared formula.
				cell.valueType = 3;
				sheet.updateCell(rowusr, colusr, cell);
				SheetCell.setLockedFlag(sheet, rowusr, colusr, val.getTag() == 0);
			}
		}

		sharedFormulas = null;
	}
	
	/**处理阵列类型的公式 */
	public final void applyArrayFormulas(Sheet sheet) {
		final CellValue2 val = new CellValue2();
		final CellRecord cell = new CellRecord();
		Workbook2 wb = sheet.getWorkbook();
		int sheetIdx = sheet.getSheetIndex();
		FormulaToken[] insts;
		CellRange3 rng;
		int rowusr, colusr;
		InstructionBytes inst;

		for (CellPosition entry: arrayFormulas) {

			rng = entry.range;

			try {
				// The array formula's text is compiled once for its whole range.
				insts = FormulaCompiler.compile(entry.ref, new WorkbookView(wb), 2, sheetIdx, FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
			}

			catch (FormulaParseException exp) {
				for (rowusr = rng.getFirstRow(); rowusr <= rng.getLastRow(); rowusr++) {

					for (colusr = rng.getFirstColumn(); colusr <= rng.getLastColumn(); colusr++) {
						sheet.storeCell(rowusr, colusr, cell);

						if (IdRegistry.isTextId(cell.id)) {

							String str = wb.getEventQueue().stringOf(
									cell.id);
							int newId = wb.getEventQueue().addString(str);
							cell.id = newId;

							sheet.updateCell(rowusr, colusr, cell);
						}
					}
				}
				continue;
			}

			catch (Exception e) {
				// Any other exception is handled like a parse failure, so one bad array formula
				// does not stop the rest of the list.
				for (rowusr = rng.getFirstRow(); rowusr <= rng.getLastRow(); rowusr++) {

					for (colusr = rng.getFirstColumn(); colusr <= rng.getLastColumn(); colusr++) {
						sheet.storeCell(rowusr, colusr, cell);

						if (IdRegistry.isTextId(cell.id)) {

							String str = wb.getEventQueue().stringOf(
									cell.id);
							int newId = wb.getEventQueue().addString(str);
							cell.id = newId;

							sheet.updateCell(rowusr, colusr, cell);
						}
					}
				}
				continue;
			}

			inst = InstructionBytes.fromInstructions(insts);

			// Array formulas are registered with addRange, while shared formulas use addAltRange.
			sheet.getMergeTable().addRange(rng.getFirstRow(), rng.getLastRow(), (short) rng.getFirstColumn(),
					(short) rng.getLastColumn(), inst);

			for (rowusr = rng.getFirstRow(); rowusr <= rng.getLastRow(); rowusr++) {
				for (colusr = rng.getFirstColumn(); colusr <= rng.getLastColumn(); colusr++) {

					// Every cell of the range refers to the formula's own cell.
					FormulaToken[] refptg = { new CellPiece(entry.row,
					        entry.column) };

					// store the reference shared formula.
					int len = FormulaToken.encodedSize(refptg);
					// The buffer is sized by encodedSize before write fills it from offset 0.
					byte[] b = new byte[len];
					FormulaToken.write(refptg, b, 0);

					val.setRowAndData(FormulaToken.codeLength(refptg), b);

					// Add and update.
					sheet.storeCell(rowusr, colusr, cell);
					assert IdRegistry.typeOf(cell.id) != 2;

					// An id of -1 leaves the value with no tag.
					if (cell.id != -1)
						val.setTag(cell.id);
					else
						val.setTag(0);
					cell.id = wb.getEventQueue().storeValue(val);
					// Type 2 marks the cell's value as part of an array formula.
					cell.valueType = 2;

					sheet.updateCell(rowusr, colusr, cell);
				}
			}
		}

		// The list is released, so a second call would find no list to iterate.
		arrayFormulas = null;
	}

	@Override
	public final void onText(String text) {

		// Null or empty text is ignored, so a normal formula with no text is never registered.
		if (text == null || text.length() == 0) {
			return;
		}

		switch (formulaType) {

		// Normal formula
		case 0:

			SharedFormulaRef prev = new SharedFormulaRef();
			prev.row = row;
			prev.column = column;
			prev.formula = text;
			// Each text creates a new entry at the position last given to setPosition.
			normalFormulas.add(prev);
			break;

		// Shared formula
		case 1:

			int formulaId = this.sharedIndex;
			// The group is the one registered by the most recent onElement, and the latest text
			// replaces any earlier one.
			CellBuffer c = sharedFormulas.get(Integer.valueOf(formulaId));
			c.cellValue = text;
			break;
		// array formula last formula under progress
		case 2:
			// The text belongs to the array entry most recently added by onElement.
			CellPosition entry = arrayFormulas.get(arrayFormulas.size() - 1);
			entry.ref = text;
			break;
		}
	}

	@Override
	public final void onEnd(int elemId) {
		// Do nothing.
	}

	@Override
	public final ElementListener onChild(int elemId) {
		// A formula element has no child that this handler follows.
		return null;
	}

}
