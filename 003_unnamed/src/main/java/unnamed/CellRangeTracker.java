/*
 * Tracks one sheet's formula ranges in two RangeMaps, mainRanges and altRanges. Each map links a
 * CellRange4 to a RangeEntry holding inclusive corners and encoded formula instructions. Paste and
 * row or column insert and delete changes flow through applyChange and applyShift, which move or
 * re-add entries and rewrite cells through the Sheet's storeCell and updateCell and its
 * IdRegistry. expandSharedFormulas replaces single-token cells with the entry's tokens shifted to
 * each cell. findRange uses a static LRU cache shared by every tracker, which exists only between
 * initCache and clearCache and is emptied on each addRangeTo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellRangeTracker {

	/**
	 * The sheet supplies the selection, the uid for cache keys, the shared value registry and cell
	 * storage.
	 */
	public CellRangeTracker(Sheet arg) {
		this.sheet = arg;
	}

	/**
	 * True when the range touches the entry's own area, or any RefNToken or AreaNToken
	 * target after shifting it by the entry's corners. inner and outer are reused for every token.
	 */
	private boolean overlapsFormula(CellRange4 range, RangeEntry entry) {
		boolean contains;
		// The entry's own rectangle is checked first, so the token scan runs only when that
		// misses.
		if (range.intersects(new CellRange4(entry.firstRow, entry.firstCol, entry.lastRow, entry.lastCol))) {
			contains = true;
		}
		else {
			FormulaToken[] ptgs = entry.getTokens();
			CellRange4 inner = new CellRange4();
			CellRange4 outer = new CellRange4();
			for (int i = 0; i < ptgs.length; i++) {
				if (ptgs[i] instanceof RefNToken) {
					RefNToken ptg = (RefNToken) ptgs[i];
					int firstRow = entry.firstRow;
					int lastRow = entry.lastRow;
					int firstCol = entry.firstCol;
					int lastCol = entry.lastCol;
					assert inner != null;
					// Top-left corners shift by the entry's first row and column, and bottom-right
					// corners by its last. A relative reference therefore covers as many cells as
					// the entry does. For example, a relative row offset of 2 on entry rows 10 to
					// 12 gives rows 12 to 14.
					inner.topLeft.row = CellRangeTracker.shiftRow(ptg.getRow(), firstRow, ptg.isRowRelative());
					inner.topLeft.column = CellRangeTracker.shiftColumn(ptg.getColumn(), firstCol, ptg.isColumnRelative());
					inner.bottomRight.row = CellRangeTracker.shiftRow(ptg.getRow(), lastRow, ptg.isRowRelative());
					inner.bottomRight.column = CellRangeTracker.shiftColumn(ptg.getColumn(), lastCol, ptg.isColumnRelative());
					if (range.intersects(inner)) {
						return true;
					}
				}
				else if (ptgs[i] instanceof AreaNToken) {
					AreaNToken ptg = (AreaNToken) ptgs[i];
					int firstRow = entry.firstRow;
					int lastRow = entry.lastRow;
					int firstCol = entry.firstCol;
					int lastCol = entry.lastCol;
					assert outer != null;
					outer.topLeft.row = CellRangeTracker.shiftRow(ptg.getFirstRow(), firstRow, ptg.isFirstRowRelative());
					outer.topLeft.column = CellRangeTracker.shiftColumn(ptg.getFirstColumn(), firstCol, ptg.isFirstColumnRelative());
					outer.bottomRight.row = CellRangeTracker.shiftRow(ptg.getLastRow(), lastRow, ptg.isLastRowRelative());
					outer.bottomRight.column = CellRangeTracker.shiftColumn(ptg.getLastColumn(), lastCol, ptg.isLastColumnRelative());
					if (range.intersects(outer)) {
						return true;
					}
				}
			}
			// This is reached only when neither the area nor any shifted token hit the range.
			contains = false;
		}
		return contains;
	}

	public static FormulaToken[] getPtgsAt(RangeEntry entry, int row, int col) {
		// Re-bases the entry's tokens onto the target cell at row and col, using EXCEL97 limits.
		return FormulaHelper.shiftTokens(entry.getTokens(), row, col, FileFormat2.EXCEL97);
	}

	public final boolean hasRanges(CellRange4 range) {
		List<RangeEntry> ranges = new ArrayList<RangeEntry>();
		this.mainRanges.findOverlapping(range, ranges);
		// True when at least one mainRanges entry overlaps the range.
		return (ranges.size() != 0);
	}

	public final boolean isFullyContained(CellRange4 range) {
		List<RangeEntry> ranges = new ArrayList<RangeEntry>();
		this.mainRanges.findOverlapping(range, ranges);
		// With no overlapping entries the loop never runs, so the result is true.
		boolean flag = true;
		for (RangeEntry rangeEntry : ranges) {
			if (!range.containsCell(rangeEntry.firstRow, rangeEntry.firstCol) || !range.containsCell(rangeEntry.lastRow, rangeEntry.lastCol)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	public static void initCache() {
		// Any existing cache is replaced, so cached lookups are dropped; the capacity is 100
		// entries.
		entryCache = new LruCache<>(0x64);
	}

	public static void clearCache() {
		// Null disables caching; findRange and addRangeTo both check for it.
		entryCache = null;
	}

	public final void removeFormulaRanges(CellRange4 range) {
		List<RangeEntry> entries = new ArrayList<>();
		// Candidates come from altRanges overlapping the sheet's current selection, not the range
		// argument; they are then filtered against range.
		this.altRanges.findOverlapping(this.sheet.getSelectionCopy(), entries);
		// The loop walks backwards so that removing by index does not skip the next element.
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (!this.overlapsFormula(range, entries.get(i))) {
				entries.remove(i);
			}
		}
		Iterator<RangeEntry> iter = entries.iterator();
		while (iter.hasNext()) {
			// Each entry whose area or shifted references touch the range is expanded into
			// per-cell formulas.
			this.expandSharedFormulas(iter.next());
		}
	}

	public final void addRange(int rowStart, int rowEnd, int colStart, int colEnd, InstructionBytes instructionBytes) {
		// Rows must lie in 0 to 0xffff and columns in 0 to 0xff. Note that CellRange4 takes row,
		// column, row, column, unlike this method's parameter order.
		assert rowStart >= 0 && rowStart <= 0xffff : rowStart;
		assert rowEnd >= 0 && rowEnd <= 0xffff : rowEnd;
		assert colStart >= 0 && colStart <= 0xff : colStart;
		assert colEnd >= 0 && colEnd <= 0xff : colEnd;
		// The instructions are copied, so the caller may reuse or change its own InstructionBytes.
		RangeEntry ent = new RangeEntry(rowStart, rowEnd, colStart, colEnd, instructionBytes.copy());
		this.mainRanges.add(new CellRange4(rowStart, colStart, rowEnd, colEnd), ent);
	}

	public final void applyChange(RangeChange change, CellRangeTracker target) {
		switch (change.kind) {
			case COPYPASTE:
			case CUTPASTE:
				// For a paste, this tracker is cleared over the destination and the target tracker
				// over the source.
				this.removeFormulaRanges(change.range);
				target.removeFormulaRanges(change.source);
				break;

			default:
				// A null bounds result means the change affects no region, so nothing is removed.
				CellRange4 newRange = RangeShifter.changeBounds(change);
				if (newRange != null) {
					this.removeFormulaRanges(newRange);
				}
				break;
		}

	}

	public final void applyShift(RangeChange change, Sheet sheetData) {
		List<RangeEntry> entries = new ArrayList<>();
		// Entries overlapping the destination are collected once, before any map changes. The
		// paste step further down reuses this same list.
		this.mainRanges.findOverlapping(change.range, entries);
		if (change.kind == RangeChange.ChangeKind.CUTPASTE ||
				change.kind == RangeChange.ChangeKind.DELCOL ||
				change.kind == RangeChange.ChangeKind.DELROW) {
			Iterator<RangeEntry> iter = entries.iterator();
			while (iter.hasNext()) {
				RangeEntry rg = (RangeEntry) iter.next();
				this.addRangeTo(rg, false);
			}
		}
		// All later steps work on the tracker that sheetData returns, which need not be this one.
		CellRangeTracker newTracker = sheetData.getMergeTable();
		if (change.kind == RangeChange.ChangeKind.CUTPASTE || change.kind == RangeChange.ChangeKind.COPYPASTE) {
			List<RangeEntry> entries2 = new ArrayList<>();
			newTracker.mainRanges.findOverlapping(change.source, entries2);
			for (RangeEntry rg : entries2) {
				newTracker.addRangeTo(rg, false);
			}
		}
		if (change.kind == RangeChange.ChangeKind.INSROW || change.kind == RangeChange.ChangeKind.INSCOL
				|| change.kind == RangeChange.ChangeKind.DELROW || change.kind == RangeChange.ChangeKind.DELCOL) {
			List<RangeEntry> entries2 = new ArrayList<>();
			CellRange4 newRange = RangeShifter.changeBounds(change);
			// Invalid or null bounds skip the shifting step.
			if (newRange != null && newRange.isValid()) {
				newTracker.mainRanges.findOverlapping(newRange, entries2);
				for (Iterator<RangeEntry> i2 = entries2.iterator(); i2.hasNext();) {
					RangeEntry rg = i2.next();
					CellRange4 oldRange = new CellRange4(rg.firstRow, rg.firstCol, rg.lastRow, rg.lastCol);
					CellRange4 appliedRange = RangeShifter.applyChange(change, oldRange);
					// Entries that the change leaves in place need no rewrite.
					if (!appliedRange.equals(oldRange)) {
						// A single CellPiece token pointing at the new top-left is the same
						// one-token form that expandSharedFormulas and recalcAt look for.
						InstructionBytes formula = InstructionBytes.fromInstructions(new FormulaToken[] { new CellPiece(appliedRange.topLeft.row, appliedRange.topLeft.column) });
						// Pooled objects are shared across all cells of the range and go back to
						// their pools in finally, even when storage throws.
						CellRecord cell = ObjectPools.recordPool.obtain();
						CellValue2 cv = ObjectPools.cellValuePool.obtain();
						try {
							for (int row = oldRange.topLeft.row; row <= oldRange.bottomRight.row; row++) {
								for (int col = oldRange.topLeft.column; col <= oldRange.bottomRight.column; col++) {
									sheetData.storeCell(row, col, cell);
									assert cell.valueType == 2;
									if (cell.valueType != 0) {
										sheetData.getSharedStrings().readValue(cell.id, cv);
									}
									else {
										cv.setTag(cell.id);
									}
									cv.setRowAndData(formula.getCodeLength(), formula.getBytes());
									// Every cell of the old range gets the new formula and a fresh
									// registry id.
									cell.id = sheetData.getSharedStrings().storeValue(cv);
									sheetData.updateCell(row, col, cell);
								}
							}
						}
						finally {
							ObjectPools.recordPool.recycle(cell);
							ObjectPools.cellValuePool.recycle(cv);
						}
						newTracker.addRangeTo(rg, false);
						// The entry is re-added under its shifted bounds; addRange copies the old
						// instructions.
						newTracker.addRange(appliedRange.topLeft.row, appliedRange.bottomRight.row, appliedRange.topLeft.column, appliedRange.bottomRight.column, rg.instructions);
					}
				}
			}
		}
		if (change.kind == RangeChange.ChangeKind.CUTPASTE || change.kind == RangeChange.ChangeKind.COPYPASTE) {
			// loc is reused for each tile.
			CellRange4 loc = new CellRange4();
			int r = change.source.topLeft.row;

			while (r <= change.source.bottomRight.row) {
				int c = change.source.topLeft.column;

				while (true) {
					if (c <= change.source.bottomRight.column) {
						loc.topLeft.row = r;
						loc.topLeft.column = c;
						// The source is cut into tiles the size of the destination, clipped at the
						// source edge. For example, source rows 0 to 5 with destination height 2
						// give tiles at rows 0, 2 and 4.
						loc.bottomRight.row = Math.min(change.range.height() + r - 1, change.source.bottomRight.row);
						loc.bottomRight.column = Math.min(change.range.width() + c - 1, change.source.bottomRight.column);
						Iterator<RangeEntry> e2 = entries.iterator();

						while (e2.hasNext()) {
							int firstRow;
							int lastRow;
							int firstCol;
							int lastCol;
							RangeEntry rng = e2.next();
							switch (change.kind) {
								// Only paste kinds reach this loop, so the default branch has
								// nothing to do.
								default:
									break;

								case COPYPASTE:
								case CUTPASTE:
									// An entry's offset from the destination's top-left is moved
									// onto the tile. For example, entry row 11, destination top 10
									// and tile top 4 give row 5, and the result is then clipped to
									// the tile.
									firstRow = rng.firstRow + (loc.topLeft.row - change.range.topLeft.row);
									lastRow = rng.lastRow + (loc.topLeft.row - change.range.topLeft.row);
									firstCol = rng.firstCol + (loc.topLeft.column - change.range.topLeft.column);
									lastCol = rng.lastCol + (loc.topLeft.column - change.range.topLeft.column);
									if (firstRow < loc.topLeft.row) {
										firstRow = loc.topLeft.row;
									}

									if (lastRow > loc.bottomRight.row) {
										lastRow = loc.bottomRight.row;
									}

									if (firstCol < loc.topLeft.column) {
										firstCol = loc.topLeft.column;
									}

									if (lastCol > loc.bottomRight.column) {
										lastCol = loc.bottomRight.column;
									}

									newTracker.addRange(firstRow, lastRow, firstCol, lastCol, rng.instructions.copy());
									break;
							}
						}

						// Moves to the next tile in this tile row.
						c += change.range.width();
						continue;
					}

					// After the last tile column, this advances one tile height and leaves the
					// inner loop.
					r += change.range.height();
					break;
				}
			}
		}
	}

	/**
	 * One CellRecord and one CellValue2 are reused for every cell of the entry's inclusive
	 * rectangle.
	 */
	public final void expandSharedFormulas(RangeEntry entry) {
		IdRegistry registry = this.sheet.getSharedStrings();
		CellRecord cell = new CellRecord();
		CellValue2 value = new CellValue2();
		for (int row = entry.firstRow; row <= entry.lastRow; row++) {
			for (int col = entry.firstCol; col <= entry.lastCol; col++) {
				this.sheet.storeCell(row, col, cell);
				// Only cells of value type 3 are decoded; all other cells stay untouched.
				if (cell.valueType == 3) {
					registry.readValue(cell.id, value);
					FormulaToken[] toks = FormulaToken.readTokens(value.getRowIndex(), new PtgReader(value.getData()));
					// A lone type-1 token is replaced by the entry's tokens shifted to this cell.
					// The cell is re-encoded, stored under a new id and marked as value type 1.
					if (toks.length == 1 && toks[0].getType() == 1) {
						FormulaToken[] ptgs2 = getPtgsAt(entry, row, col);
						byte[] encoded = new byte[FormulaToken.encodedSize(ptgs2)];
						FormulaToken.write(ptgs2, encoded, 0);
						value.setRowAndData(FormulaToken.codeLength(ptgs2), encoded);
						cell.id = registry.storeValue(value);
						cell.valueType = 1;
						this.sheet.updateCell(row, col, cell);
					}
				}
			}
		}
	}

	public final void addRangeTo(RangeEntry entry, boolean mainRanges) {
		// True selects altRanges and false selects mainRanges. The cache is cleared because cached
		// entries may no longer match the maps.
		RangeMap<RangeEntry> ranges = mainRanges ? this.altRanges : this.mainRanges;
		ranges.replace(new CellRange4(entry.firstRow, entry.firstCol, entry.lastRow, entry.lastCol), entry);
		if (entryCache != null) {
			entryCache.clear();
		}
	}

	public final void collectRanges(CellRange4 range, boolean mainRanges, List<RangeEntry> entries) {
		if (mainRanges) {
			// The flag maps to the same maps as in addRangeTo; matches are appended to the
			// caller's list.
			this.altRanges.findOverlapping(range, entries);
		}
		else {
			this.mainRanges.findOverlapping(range, entries);
		}
	}

	/**
	 * Takes the same bounds and copy rule as addRange, but fills altRanges.
	 */
	public final void addAltRange(int rowStart, int rowEnd, int colStart, int colEnd, InstructionBytes instructionBytes) {
		assert rowStart >= 0 && rowStart <= 0xffff : rowStart;
		assert rowEnd >= 0 && rowEnd <= 0xffff : rowEnd;
		assert colStart >= 0 && colStart <= 0xff : colStart;
		assert colEnd >= 0 && colEnd <= 0xff : colEnd;
		RangeEntry re = new RangeEntry(rowStart, rowEnd, colStart, colEnd, instructionBytes.copy());
		this.altRanges.add(new CellRange4(rowStart, colStart, rowEnd, colEnd), re);
	}

	public final boolean containsCell(int row, int column) {
		List<RangeEntry> sharedRanges = new ArrayList<>();
		// Looks up a single position in mainRanges only.
		this.mainRanges.findAt(new Position(row, column), sharedRanges);
		return (sharedRanges.size() != 0);
	}

	public final void recalcAt(Sheet sheetData, int row, int col) {
		CellRecord cell = new CellRecord();
		sheetData.storeCell(row, col, cell);
		// The cell must hold value type 3; otherwise IllegalArgumentException is thrown.
		if (cell.valueType != 3) {
			throw new IllegalArgumentException();
		}
		CellValue2 value = new CellValue2();
		sheetData.getSharedStrings().readValue(cell.id, value);
		FormulaToken[] toks = FormulaToken.readTokens(value.getRowIndex(), new PtgReader(value.getData()));
		// The formula must be exactly one type-1 token, which is then read as a CellPiece.
		if (toks.length != 1 || toks[0].getType() != 1) {
			throw new IllegalStateException();
		}
		CellPiece pc = (CellPiece) toks[0];
		// The token's coordinates locate the entry in altRanges. The whole entry is expanded, not
		// just this cell.
		RangeEntry range = this.findRange(pc.getRow(), (short) pc.getColumn(), true);
		if (range == null) {
			throw new IllegalStateException();
		}
		this.expandSharedFormulas(range);
	}

	public final void removeAt(int row, int col, boolean main) {
		RangeEntry entry = this.findRange(row, (short) col, main);
		// When no entry is found this does nothing.
		if (entry != null) {
			this.addRangeTo(entry, main);
		}
	}

	public final RangeEntry findRange(int row, int column, boolean mainRanges) {
		RangeEntry range = null;
		// Key layout: the low 16 bits of the sheet uid fill bits 48 and up, the row starts at bit
		// 16, bit 47 is set when altRanges is searched, and the column takes the low 16 bits.
		// Example: uid 2, row 5, column 3, mainRanges false gives 0x0002000000050003.
		Long key = ((long) this.sheet.getUid() << 48) |
				(mainRanges ? (1L << 47) : 0L) |
				(((long) (row & 0xffffffffL)) << 16) |
				(column & 0xffff);
		// A cache hit skips the map search.
		if (entryCache == null || (range = entryCache.get(key)) == null) {
			CellRange4 bounds = ObjectPools.rangePool.obtain();
			try {
				RangeMap<RangeEntry> ranges = mainRanges ? this.altRanges : this.mainRanges;
				List<RangeEntry> sharedRanges = new ArrayList<>();
				// Single-cell bounds find every entry that covers the cell.
				bounds.set(row, column, row, column);
				ranges.findOverlapping(bounds, sharedRanges);
				if (sharedRanges.size() > 0) {
					for (int i = 0, ub = sharedRanges.size(); i < ub; i++) {
						RangeEntry entry = sharedRanges.get(i);
						if (entry.firstRow == row && entry.firstCol == column) {
							range = entry;
							// only exact top-left matches are cached
							if (entryCache != null) {
								entryCache.put(key, range);
							}
							break;
						}
					}
					// With no exact top-left match, the first overlapping entry is returned
					// uncached, so each later lookup of that cell searches the map again.
					if (range == null) {
						range = sharedRanges.get(0);
					}
				}
				else {
					range = null;
				}
			}
			finally {
				// The pooled bounds go back to their pool even if the search throws.
				ObjectPools.rangePool.recycle(bounds);
			}
		}
		return range;
	}

	/**
	 * A relative value adds the base, wrapped by the row limit; an absolute value is returned
	 * unchanged. For example, row M-1 relative to base 2 gives 1 for limit M.
	 */
	private static int shiftRow(int arg1, int arg2, boolean arg3) {
		int maxRows = FileFormat2.EXCEL97.getMaxRows();
		return (arg3 ? (arg1 + arg2) % maxRows : arg1);
	}

	/**
	 * Converts RefToken (type 36) and AreaToken (type 37) to RefNToken and AreaNToken. Relative
	 * parts become (value - src) wrapped by the limit; adding the limit first keeps the result
	 * non-negative. Example: row 3 with srcRow 5 and limit M gives M-2. Shared tokens throw, and
	 * other tokens are reused as they are.
	 */
	public static FormulaToken[] shiftPtgs(FormulaToken[] inst, int srcRow, int srcCol) {
		FormulaToken[] ptgs = null;
		int maxRow = FileFormat2.EXCEL97.getMaxRows();
		int maxCol = FileFormat2.EXCEL97.getMaxColumns();
		ptgs = new FormulaToken[inst.length];
		for (int i = 0; i < ptgs.length; i++) {
			FormulaToken ptg = inst[i];
			if (ptg.getType() == 36) {
				RefToken rptg = (RefToken) ptg;
				int row = (rptg.getRow() + maxRow) - srcRow;
				row = row % maxRow;
				int col = (rptg.getColumn() + maxCol) - srcCol;
				col = col % maxCol;
				if (!rptg.isRowRelative()) {
					row = rptg.getRow();
				}
				if (!rptg.isColumnRelative()) {
					col = rptg.getColumn();
				}
				RefNToken ptg2 = new RefNToken(row, col, rptg.isRowRelative(), rptg.isColumnRelative());
				// Each replacement keeps the original token class.
				ptg2.setTokenClass(rptg.getTokenClass());
				ptgs[i] = ptg2;
			}
			else if (ptg.getType() == 37) {
				AreaToken aptg = (AreaToken) ptg;
				int firstRow = (aptg.getFirstRow() + maxRow) - srcRow;
				firstRow = firstRow % maxRow;
				int lastRow = (aptg.getLastRow() + maxRow) - srcRow;
				lastRow = lastRow % maxRow;
				int firstCol = (aptg.getFirstColumn() + maxCol) - srcCol;
				firstCol = firstCol % maxCol;
				int lastCol = (aptg.getLastColumn() + maxCol) - srcCol;
				lastCol = lastCol % maxCol;
				if (!aptg.isFirstRowRelative()) {
					firstRow = aptg.getFirstRow();
				}
				if (!aptg.isLastRowRelative()) {
					lastRow = aptg.getLastRow();
				}
				if (!aptg.isFirstColumnRelative()) {
					firstCol = aptg.getFirstColumn();
				}
				if (!aptg.isLastColumnRelative()) {
					lastCol = aptg.getLastColumn();
				}
				AreaNToken ptg2 = new AreaNToken(firstRow, lastRow, firstCol, lastCol, aptg.isFirstRowRelative(), aptg.isLastRowRelative(), aptg.isFirstColumnRelative(), aptg.isLastColumnRelative());
				ptg2.setTokenClass(aptg.getTokenClass());
				ptgs[i] = ptg2;
			}
			else if (ptg instanceof RefNToken || ptg instanceof AreaNToken) {
				// Tokens that are already in shared form cannot be shifted again.
				throw new IllegalArgumentException("wrong type of ptg for shared formula:" + ptg.getClass());
			}
			else {
				ptgs[i] = ptg;
			}
		}
		return ptgs;
	}

	private static int shiftColumn(int arg1, int arg2, boolean arg3) {
		int maxColumns = FileFormat2.EXCEL97.getMaxColumns();
		return (arg3 ? ((arg1 + arg2) % maxColumns) : arg1);
	}

	/**
	 * Static and shared by all trackers, which is why the key includes the sheet uid.
	 */
	private static LruCache<Long, RangeEntry> entryCache = null;
	private Sheet sheet;
	private RangeMap<RangeEntry> mainRanges = new RangeMap<>();
	private RangeMap<RangeEntry> altRanges = new RangeMap<>();

	/**
	 * Holds inclusive corners and formula bytes. The tokens are decoded on the first getTokens
	 * call and then memoized, so changing instructions later does not refresh them.
	 */
	public static final class RangeEntry {
		public RangeEntry(int firstRow, int lastRow, int firstCol, int lastCol, InstructionBytes instructions) {
			this.firstRow = firstRow;
			this.lastRow = lastRow;
			this.firstCol = firstCol;
			this.lastCol = lastCol;
			this.instructions = instructions;
		}

		public final FormulaToken[] getTokens() {
			if (this.tokens == null) {
				this.tokens = this.instructions.getInstructions();
			}
			return this.tokens;
		}

		FormulaToken[] tokens;
		public int firstRow;
		public int lastRow;
		public int firstCol;
		public int lastCol;
		public InstructionBytes instructions;
	}
}
