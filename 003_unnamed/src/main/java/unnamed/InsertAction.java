/*
 * Undo record for inserting rows or columns. The constructor saves the cells of every formula
 * range that the draw cache reports from the insert position to the sheet's far edge. It also
 * saves the row or column records at that edge. beforeApply(true) deletes the inserted range and
 * writes those saves back, and beforeApply(false) inserts again and fills the new cells from the
 * row above or the column to the left.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class InsertAction extends UndoAction<UndoAtom> {
/**
 * Parallel with cellData: one snapshot per reference, added together and walked together on undo.
 */
private List<CellRef> cellRefs;
private List<byte[]> cellData;
private Sheet sheet;
private CellRange4 range;
private List<RowHandle> rowItems;
private List<ColumnHandle> colItems;
private List<SheetRange> rangeRefs;
private boolean byRow;

public InsertAction(Sheet sheet, CellRange4 range, boolean byRow) {
	super(new NoopAtom());
	this.rangeRefs = new ArrayList();
	this.sheet = sheet;
	this.range = new CellRange4(range);
	this.byRow = byRow;
	this.cellRefs = new LinkedList();
	this.cellData = new LinkedList();
	// Widened the same way as in DeleteAction: down to row 0xFFFF when inserting rows, or out to
	// column 255 when inserting columns.
	CellRange4 cellRange = new CellRange4(range);
	if (byRow) {
		cellRange.bottomRight.row = '\uffff';
	} else {
		cellRange.bottomRight.column = 255;
	}

	DualIndex drawCache = sheet.getWorkbook().getDrawCache();
	Set<Cell5> formulaCells = new HashSet();
	new WorkbookView(sheet.getWorkbook());
	drawCache.addEntries(sheet.getUid(), cellRange.topLeft.row,
			cellRange.bottomRight.row, cellRange.topLeft.column,
			cellRange.bottomRight.column, formulaCells);
	Workbook2 wb = sheet.getWorkbook();

	// A FormulaCell saves its merge-table range entry and every cell inside that range. Any other
	// member is taken as an ArrayFormulaCell and saves only its own cell.
	for (Cell5 formulaCell : formulaCells) {
		if (formulaCell instanceof FormulaCell) {
			FormulaCell formula = (FormulaCell) formulaCell;
			int otherSheetIndex = formula.getSheetIndex();
			CellRangeTracker mergeTable = sheet.getWorkbook().getSheet(otherSheetIndex).getMergeTable();
			CellRangeTracker.RangeEntry range2 = mergeTable.findRange(formula.getRow(), formula.getCol(), false);
			assert range2 != null;
			this.rangeRefs.add(new SheetRange(otherSheetIndex, range2));
			CellGrid grid = wb.getSheet(otherSheetIndex).getCellStore().getStorage();
			int rowIndex = range2.firstRow;
			while (rowIndex <= range2.lastRow) {
				int colIndex = range2.firstCol;
				while (colIndex <= range2.lastCol) {
					byte[] bytes = CellGrid.newCell();
					grid.readCell(rowIndex, colIndex, bytes);
					this.cellRefs.add(new CellRef(otherSheetIndex, rowIndex, colIndex, false));
					this.cellData.add(bytes);
					++colIndex;
				}
				++rowIndex;
			}
		} else {
			ArrayFormulaCell arrayFormulaCell = (ArrayFormulaCell) formulaCell;
			int index = arrayFormulaCell.getSheetIndex();
			CellGrid grid = wb.getSheet(index).getCellStore().getStorage();
			byte[] bytes = CellGrid.newCell();
			grid.readCell(arrayFormulaCell.getRow(), arrayFormulaCell.getCol(), bytes);
			this.cellRefs.add(new CellRef(index, arrayFormulaCell.getRow(), arrayFormulaCell.getCol(), false));
			this.cellData.add(bytes);
		}
	}

	this.rowItems = new ArrayList();
	this.colItems = new ArrayList();
	RowHandle item;
	// Saves the last height row records, counting down from row 0xFFFF. For example, inserting 3
	// rows saves rows 0xFFFF, 0xFFFE and 0xFFFD when present. This happens only for a range at
	// least 256 columns wide.
	if (byRow && range.width() >= 256) {
		int offset = 0;
		for (int count = range.height(); offset < count; ++offset) {
			item = sheet.getRowTable().getRow('\uffff' - offset);
			if (item != null) {
				this.rowItems.add(item.copy());
			}
		}
	} else if (!byRow && range.height() >= 65536) {
		// Columns are handled likewise, counting down from 255: a 2-column insert saves columns
		// 255 and 254. This happens only when the range is at least 65536 rows tall.
		int offset = 0;
		for (int count = range.width(); offset < count; ++offset) {
			ColumnHandle column = sheet.getColumnInfos()[255 - offset];
			if (column != null) {
				this.colItems.add(column.copy());
			}
		}
	}
}

@Override
public final void beforeApply(boolean undo) {
	if (undo) {
		// The inserted rows or columns are removed first, so the saved cells and records go back
		// at their original coordinates.
		if (this.byRow) {
			sheet.getEditor().deleteRows(range, false);
		} else {
			sheet.getEditor().deleteColumns(range, false);
		}
		ListIterator<CellRef> refs = this.cellRefs.listIterator();
		ListIterator<byte[]> itemHolder = this.cellData.listIterator();
		Workbook2 wb = sheet.getWorkbook();
		ChainCalculator chain = sheet.getWorkbook().getTableCache();
		
		while (refs.hasNext()) {
			CellRef item = refs.next();
			byte[] data = itemHolder.next();
			CellGrid cellGrid = wb.getSheet(item.sheetIndex).getCellStore().getStorage();
			// Uses the same chain-link rule as DeleteAction. A link on a current type other than 0
			// or 2 is dropped before the overwrite, and a link is added when the restored type is
			// neither 0 nor 2.
			if (chain != null) {
				int newType = CellRecord.readValueType(data);
				byte[] oldVal = CellGrid.newCell();
				cellGrid.readCell(item.row, item.col, oldVal);
				int oldType = CellRecord.readValueType(oldVal);
				if (oldType != 0 && oldType != 2) {
					chain.removeChainLink(item.sheetIndex, item.row, item.col);
				}
				cellGrid.putCell(item.row, item.col, data);
				if (newType != 0 && newType != 2) {
					chain.addChainLink(item.sheetIndex, item.row, item.col);
				}
			} else {
				cellGrid.putCell(item.row, item.col, data);
			}
		}

		// Each saved merge-table range replaces whatever sits at its first cell, and its chain
		// link is refreshed around the change.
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
		
		// The saved edge rows and columns go back as copy() results at their own indexes, which
		// keeps the held lists for a later undo.
		ListIterator<RowHandle> rowItem = rowItems.listIterator();
		while(rowItem.hasNext()){
			sheet.getRowTable().addRow(rowItem.next().copy());
			//此恢复不需要重画注释因为其本身在执行insert时没有操作注释
		}
		
		ListIterator<ColumnHandle> colItem = colItems.listIterator();
		while(colItem.hasNext()){
			ColumnHandle item = colItem.next();
			sheet.getColumnInfos()[item.getIndex()] = item.copy();
			//此恢复不需要重画注释因为其本身在执行insert时没有操作注释
		}

	} else {
		// Redo inserts the range again and then fills it. The undo data captured in the
		// constructor is not refreshed.
		if (this.byRow) {
			sheet.getEditor().insertRows(range, false);
			sheet.getEditor().fillRowFromAbove(range);
		} else {
			sheet.getEditor().insertColumns(range, false);
			sheet.getEditor().fillColumnFromLeft(range);
		}
	}
}
}
