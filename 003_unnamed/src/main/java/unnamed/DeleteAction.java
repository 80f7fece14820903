/*
 * Undo record for deleting rows or columns. The constructor copies every piece of sheet state the
 * deletion can lose: cell bytes in the range, formula-op rectangles, merge-table ranges,
 * getMergedCells entries, comments, row or column records and the freeze pane. It also saves the
 * cells of formula ranges that the draw cache reports from the range to the sheet's edge.
 * beforeApply(false) repeats the delete, while beforeApply(true) reinserts the space and writes
 * every copy back. For this reason the action must be built while the range still holds its old
 * contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class DeleteAction extends UndoAction<UndoAtom> {

	/**
	 * cellRefs and cellData are parallel lists: entry i of one locates entry i of the other. Undo
	 * steps through both together, so the two must always be added to as a pair.
	 */
	private List<CellRef> cellRefs;
	private List<byte[]> cellData;
	private List<CellRange4> mergedRanges;
	private List<Cell4> hyperlinks;
	private List<RowHandle> rowItems;
	private List<ColumnHandle> colItems;
	private Sheet sheet;
	private CellRange4 range;
	private List<Hyperlink> shapes;
	private SelectionState savedSelection;
	private List<SheetRange> rangeRefs = new ArrayList();
	private boolean byRow;

	public DeleteAction(Sheet sheet, CellRange4 range, boolean byRow) {
		super(new NoopAtom());
		this.sheet = sheet;
		this.range = new CellRange4(range);
		this.byRow = byRow;
		this.cellRefs = new LinkedList();
		this.cellData = new LinkedList();
		this.mergedRanges = new ArrayList();
		sheet.getCellStore().getFormulaOps().query(range, this.mergedRanges);

		// Each rectangle from the query is replaced by a new CellRange4 made from it, so the list
		// holds objects made here rather than those the query returned.
		for (int index = this.mergedRanges.size() - 1; index >= 0; --index) {
			this.mergedRanges.set(index, new CellRange4(
					(CellRange4) this.mergedRanges.get(index)));
		}

		int sheetIndex = sheet.getSheetIndex();
		SheetEngine cellStore = sheet.getCellStore();
		CellCursor cursor = cellStore.getStorage().cursor(
				range.topLeft.row, range.bottomRight.row,
				range.topLeft.column, range.bottomRight.column);

		while (cursor.hasNext()) {
			cursor.advance();
			CellRef ref = new CellRef(sheetIndex, cursor.getCurrentRow(),
					cursor.getCurrentCol(), true);
			// Bytes are copied one by one into a fresh holder, so the saved data does not share
			// the array that getCell returns. The loop length comes from newCell, so getCell must
			// be at least that long.
			byte[] cellHolder = CellGrid.newCell();

			for (int i = 0; i < cellHolder.length; ++i) {
				cellHolder[i] = cursor.getCell()[i];
			}
			
			this.cellRefs.add(ref);
			this.cellData.add(cellHolder);
		}
		
		List<CellRangeTracker.RangeEntry> mergeRanges = new ArrayList<CellRangeTracker.RangeEntry>();
		// Merge-table ranges inside the range are kept with their sheet index. Undo can then
		// remove them and add them back with their instructions.
		this.sheet.getMergeTable().collectRanges(range, false, mergeRanges);
		
		for (CellRangeTracker.RangeEntry item : mergeRanges) {
			this.rangeRefs.add(new SheetRange(sheetIndex, item));
		}

		List<Cell4> itemholder = new ArrayList();
		this.sheet.getMergedCells().collectCells(range, itemholder);
		this.hyperlinks = new ArrayList();
		for(Cell4 item : itemholder){
			this.hyperlinks.add((Cell4) item.clone());
		}
		
		// A widened copy of the range. By row it runs from the top row down to row 0xFFFF, and by
		// column out to column 0xFF. As a result, cells anywhere from the deleted area to that
		// edge are looked up, not just those inside it.
		CellRange4 affected = new CellRange4(range);
		if (byRow) {
			affected.bottomRight.row = 0xFFFF;
		} else {
			affected.bottomRight.column = 0xFF;
		}

		DualIndex drawCache = sheet.getWorkbook().getDrawCache();
		Set<Cell5> formulaCells = new HashSet<Cell5>();// 此set的元素是cell的抽象类型
		new WorkbookView(sheet.getWorkbook());
		drawCache.addEntries(sheet.getUid(), affected.topLeft.row,
				affected.bottomRight.row, affected.topLeft.column,
				affected.bottomRight.column, formulaCells);
		Workbook2 wb = sheet.getWorkbook();
		for (Cell5 cell : formulaCells) {// formulaCells是放公式的cells
			// For a FormulaCell, the merge-table range that findRange returns for its cell is
			// saved on that cell's own sheet. For example, a range of rows 4 to 5 and columns 1 to
			// 2 adds one range entry plus four cell snapshots.
			if (cell instanceof FormulaCell) {
				FormulaCell formula = (FormulaCell) cell;
				int otherSheetIndex = formula.getSheetIndex();
				CellRangeTracker mergeTable = sheet.getWorkbook().getSheet(otherSheetIndex).getMergeTable();
				CellRangeTracker.RangeEntry range1 = mergeTable.findRange(formula.getRow(), formula.getCol(), false);
				assert range1 != null;
				this.rangeRefs.add(new SheetRange(otherSheetIndex, range1));
				CellGrid cellGrid = wb.getSheet(otherSheetIndex).getCellStore().getStorage();
				int rowIndex = range1.firstRow;
				while (rowIndex <= range1.lastRow) {
					int colIndex = range1.firstCol;
					while (colIndex <= range1.lastCol) {
						byte[] bytes2 = CellGrid.newCell();
						cellGrid.readCell(rowIndex, colIndex, bytes2);
						this.cellRefs.add(new CellRef(otherSheetIndex, rowIndex, colIndex, false));
						this.cellData.add(bytes2);
						++colIndex;
					}
					++rowIndex;
				}
			} else {
				// Any other member of the set is taken as an ArrayFormulaCell, and only its single
				// cell is saved.
				ArrayFormulaCell arrayFormula = (ArrayFormulaCell) cell;
				int otherSheetIndex = arrayFormula.getSheetIndex();
				CellGrid cellGrid = wb.getSheet(otherSheetIndex).getCellStore().getStorage();
				byte[] bytes2 = CellGrid.newCell();
				cellGrid.readCell(arrayFormula.getRow(), arrayFormula.getCol(), bytes2);
				this.cellRefs.add(new CellRef(otherSheetIndex, arrayFormula.getRow(), arrayFormula.getCol(), false));
				this.cellData.add(bytes2);
			}
		}
////////////////////以上用于计算公式单元，包含arrayformula和普通formula////////////

		this.rowItems = new ArrayList();
		this.colItems = new ArrayList();
		RowHandle row;
		// Row records are copied only for a by-row delete at least 256 columns wide. Column
		// records are copied only for a by-column delete at least 65536 rows tall. Otherwise both
		// lists stay empty, and null rows or columns are always skipped.
		if (byRow && range.width() >= 256) {
			for (int rowIndex = range.topLeft.row; rowIndex <= range.bottomRight.row; ++rowIndex) {
				row = sheet.getRowTable().getRow(rowIndex);
				if (row != null) {
					this.rowItems.add(row.copy());
				}
			}
		} else if (!byRow && range.height() >= 65536) {

			for (int col = range.topLeft.column; col <= range.bottomRight.column; ++col) {
				ColumnHandle column = sheet.getColumnInfos()[col];
				if (column != null) {
					this.colItems.add(column.copy());
				}
			}
		}
		List<Hyperlink> list = new ArrayList<Hyperlink>();
		sheet.getComments().collect(range, list);
		this.shapes = new ArrayList();
		for (Hyperlink shape : list) {
			this.shapes.add((Hyperlink) shape.clone());
		}

		// Without an active freeze, savedSelection stays null and undo leaves the freeze as it is.
		if (sheet.hasActiveFreeze()) {
			this.savedSelection = new SelectionState(sheet.getFreezeX(),
					sheet.getFreezeY(), sheet.getFreezeBottom(),
					sheet.getFreezeRight());
		}
	}

	@Override
	public final void beforeApply(boolean undo) {
		// Undo runs inside an event-bus batch that is closed in finally, so the batch ends even if
		// a restore step throws.
		if (undo) {
			sheet.getEventBus().beginBatch();
			try {
				// Comments now in the range are removed before the space goes back in; the saved
				// copies are added back at the end.
				List<Hyperlink> comments = new ArrayList<Hyperlink>();
				sheet.getComments().collect(range, comments);
				for (Hyperlink item : comments) {
					sheet.getComments().remove(item);
				}
				if (byRow) {
					sheet.getEditor().insertRows(range, false);
				} else {
					sheet.getEditor().insertColumns(range, false);
				}
				// Each saved rectangle is first cleared with removeRect so it is not added twice.
				// A new CellRange4 is then added, so the stored list stays usable for a later
				// undo.
				for (CellRange4 item : this.mergedRanges) {
					sheet.getCellStore().getFormulaOps().removeRect(item);
					sheet.getCellStore().getFormulaOps().add4(new CellRange4(item));
				}
				for (Cell4 item : this.hyperlinks) {
					sheet.getMergedCells().addCell((Cell4) item.clone());
				}
				ChainCalculator chain = sheet.getWorkbook().getTableCache();
				Workbook2 wb = this.sheet.getWorkbook();
				// Cell bytes go back only after insertRows or insertColumns has reopened the
				// space, each at its saved sheet, row and column.
				ListIterator<CellRef> refs = this.cellRefs.listIterator();
				ListIterator<byte[]> itemholder = this.cellData.listIterator();
				
				while (refs.hasNext()) {
					CellRef ref = refs.next();
					byte[] item = itemholder.next();
					CellGrid grid = wb.getSheet(ref.sheetIndex).getCellStore().getStorage();
					// If a chain calculator exists, a cell whose current value type is neither 0
					// nor 2 loses its chain link before it is overwritten. The restored cell gets
					// a link if its saved type is neither 0 nor 2. Without a chain calculator, the
					// bytes are simply put back.
					if (chain != null) {
						int newType = CellRecord.readValueType(item);
						byte[] oldVal = CellGrid.newCell();
						grid.readCell(ref.row, ref.col, oldVal);
						int oldType = CellRecord.readValueType(oldVal);
						if (oldType != 0 && oldType != 2) {
							chain.removeChainLink(ref.sheetIndex, ref.row, ref.col);
						}

						grid.putCell(ref.row, ref.col, item);
						if (newType != 0 && newType != 2) {
							chain.addChainLink(ref.sheetIndex, ref.row, ref.col);
						}
					} else {
						grid.putCell(ref.row, ref.col, item);
					}
				}

				// Each saved merge-table range replaces whatever sits at its first cell. Its chain
				// link, when a chain exists, is removed before the change and added after it.
				for (SheetRange sheetRange : this.rangeRefs) {
					CellRangeTracker mergeTable = sheet.getWorkbook().getSheet(sheetRange.sheetIndex).getMergeTable();
					if (chain != null) {
						chain.removeChainLink(sheetRange.sheetIndex, sheetRange.range.firstRow, sheetRange.range.firstCol);
					}

					mergeTable.removeAt(sheetRange.range.firstRow, sheetRange.range.firstCol, false);
					mergeTable.addRange(sheetRange.range.firstRow, sheetRange.range.lastRow, sheetRange.range.firstCol, sheetRange.range.lastCol, sheetRange.range.instructions);
					if (chain != null) {
						chain.addChainLink(sheetRange.sheetIndex, sheetRange.range.firstRow, sheetRange.range.firstCol);
					}
				}
				
				// The sheet receives copy() results rather than the held objects, so the saved
				// lists can serve again after a redo.
				for (RowHandle rowItem : this.rowItems) {
					sheet.getRowTable().addRow(rowItem.copy());
				}

				for (ColumnHandle colItem : this.colItems) {
					sheet.getColumnInfos()[colItem.getIndex()] = colItem.copy();
				}

				for (Hyperlink shape : this.shapes) {
					sheet.getComments().add((Hyperlink) shape.clone());
				}

				// The fields are read back in the order they were saved: width holds freezeBottom
				// and height holds freezeRight.
				if (this.savedSelection != null) {
					sheet.setFreezeX(this.savedSelection.x);
					sheet.setFreezeY(this.savedSelection.y);
					sheet.setFreezeBottom(this.savedSelection.width);
					sheet.setFreezeRight(this.savedSelection.height);
				}
				sheet.getEventBus().requestStart();
			} finally {
				sheet.getEventBus().endBatch();
			}
		} else if (byRow) {
			sheet.getEditor().deleteRows(range, false);
		} else {
			sheet.getEditor().deleteColumns(range, false);
		}
	}
}
