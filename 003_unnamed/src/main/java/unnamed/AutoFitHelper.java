/*
 * Recomputes automatic row heights and column widths from measured cell text, using
 * CellTextMeasurer for sizes and the Sheet for storage. Each column keeps a recorded row
 * (getColumnFormatIndex / setColumnFormatIndex) and each row a recorded column (getRowFlags /
 * setRowOptions) naming the cell that last set its size. The single-index fits measure only that
 * cell when it is set. The range fits use it to choose between a partial scan that can only grow
 * and a full rescan that can also shrink. The range entry points clip the requested range to the
 * sheet's selection copy, fit rows before columns, and then reset the recorded indexes to -1.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public final class AutoFitHelper {

	/**
	 * Converts a pixel size to twips through the zoom metrics and caps it at 8180 so the short
	 * cast cannot wrap; the row-height fits use it for their stored units.
	 */
	private static final short toColumnWidthUnits(float pixels, ZoomMetrics scale) {
		int twips = scale.pxToTwips(pixels);
		if (twips > 8180) {
			twips = 8180;
		}

		return (short) twips;
	}

	public static void fitColumnWidth(SheetLayout view, Sheet sheet, int column) {
		// A non-negative value is the row recorded by an earlier fit as holding the widest cell,
		// so only that cell is measured.
		int rowIndex = sheet.getColumnFormatIndex((short) column);
		float maxWidth;
		if (rowIndex >= 0) {
			maxWidth = CellTextMeasurer.getCellTextWidth(view, rowIndex, column, true);
		} else {
			maxWidth = 0.0F;
			// No row is recorded, so the loop scans rows from 0 up to view.frozenRowCount that
			// hold a value and keeps the widest width and its row; empty cells never win.
			for (int rowIdx = 0; rowIdx < view.frozenRowCount; ++rowIdx) {
				if (sheet.hasCellValue(rowIdx, column)) {
					float candidate = CellTextMeasurer.getCellTextWidth(view, rowIdx, column, true);
					if (candidate > maxWidth) {
						maxWidth = candidate;
						rowIndex = rowIdx;
					}
				}
			}
		}

		// Only a positive width whose integer part differs from the current width is written; for
		// example, 64.7 against a 64 px column is left alone. Recording rowIndex lets the next
		// call measure just that row.
		if (maxWidth > 0.0F && (int) maxWidth != view.columnWidth(column)) {
			int units = ZoomMetrics.cellUnitToDip(maxWidth, view.getDigitWidth());
			sheet.setColumnWidthAndCustom((short) column, units, false);
			sheet.setColumnFormatIndex((short) column, rowIndex);
		}
	}

	public static void fitRowHeightInRange(SheetLayout view, Sheet sheet, int row, int beginColumn, int endColumn, int maxColumn, boolean forceRecalc) {
		// Rows with a custom height and hidden rows are left as they are.
		if (!sheet.isRowCustomHeight(row) && !sheet.isRowHidden(row)) {
			float currentHeight = view.rowHeight(row);
			int styledColumn = sheet.getRowFlags(row);
			float maxHeight;
			int columnLimit;
			int startColumn;
			// If the recorded tallest column lies outside beginColumn..endColumn, only the range
			// is scanned, starting from the current height, so the row can grow but not shrink.
			// For example, recorded column 7, range 2..4 and height 30 ignore a 25 px cell.
			// Otherwise the whole row up to maxColumn is rescanned from zero and may shrink.
			if (styledColumn >= 0 && (styledColumn < beginColumn || styledColumn > endColumn)) {
				startColumn = beginColumn;
				columnLimit = endColumn + 1;
				maxHeight = currentHeight;
			} else {
				startColumn = 0;
				maxHeight = 0.0F;
				columnLimit = maxColumn;
			}

			for (int col = startColumn; col < columnLimit && col < maxColumn; ++col) {
				if (sheet.hasCellValue(row, col) || forceRecalc) {
					Cell3 fmt = sheet.getCellFormat(row, col);
					float candidate;
					// A rotated, wrapped cell counts as the current height instead of being
					// measured.
					if (fmt.getRotation() != 0 && fmt.isWrapText()) {
						candidate = currentHeight;
					} else {
						candidate = CellTextMeasurer.getCellTextHeight(view, row, col, forceRecalc);
					}

					if (candidate > maxHeight) {
						maxHeight = candidate;
					}
				}
			}

			// A changed positive height is applied only when recalculation is forced, the new
			// height exceeds the default, or the row is currently below the default. Heights at or
			// under the default are stored as the sheet's getStandardWidth() value.
			if (maxHeight != currentHeight && maxHeight > 0.0F
							&& (forceRecalc || maxHeight > view.defaultRowHeight
							|| view.rowHeight(row) < view.defaultRowHeight)) {
				short units;
				if (maxHeight <= view.defaultRowHeight) {
					units = (short) sheet.getStandardWidth();
				} else {
					units = toColumnWidthUnits(maxHeight, view.scale);
				}

				sheet.setRowHeightAndCustom(row, units, false);
			}
		}
	}

	public static void fitColumnWidthInRange(SheetLayout view, Sheet sheet, int column, int minRow, int maxRow, boolean sparse) {
		// Custom-width and hidden columns are skipped, as are columns whose width equals the
		// standard or default width.
		if (!sheet.isColumnCustomWidth(column) && !sheet.isColumnHidden(column)) {
			int standardHeight = sheet.getColumnWidth(column);
			if (standardHeight != sheet.getStandardWidth() && standardHeight != sheet.getDefaultColWidth()) {
				int fullMaxRow = sheet.getColumnFormatIndex((short) column);
				int maxRowIndex = sheet.getSelectionCopy().bottomRight.row;
				// The fit proceeds only when no row is recorded or the recorded row falls in
				// minRow..maxRow.
				if (fullMaxRow < 0 || fullMaxRow >= minRow && fullMaxRow <= maxRow) {
					float maxWidth = 0.0F;
					int rowIndex = minRow;
					// Scans rows from 0 up to, but not including, the selection's bottom row,
					// keeping the widest width and its row; rowIndex stays minRow when every width
					// is zero.
					for (int i = 0; i < maxRowIndex; ++i) {
						float candidate = CellTextMeasurer.getCellTextWidth(view, i, column, sparse);
						if (candidate > maxWidth) {
							maxWidth = candidate;
							rowIndex = i;
						}
					}

					int cellType = sheet.getCellKind(rowIndex, column);
					Cell3 cellFormat = sheet.getCellFormat(rowIndex, column);
					short formatType = cellFormat.getRotation();
					// Rotation 255 is treated as no rotation and also lets string cells through
					// the check below.
					boolean isMacroFormat = formatType == 255;
					formatType = isMacroFormat ? 0 : formatType;
					if (formatType == 0 && (!isString(cellType) || isMacroFormat)) {
						// A blank-kind cell with format index 0 whose number fails isNearZero
						// leaves the width unchanged.
						if (isBlankType(cellType) && cellFormat.getFormatIndex() == 0 && !isNearZero(sheet.getCellNumber(rowIndex, column))) {
							;
						} else if (maxWidth > 0.0F && maxWidth < view.columnWidth(column)) {
							int units;
							if (maxWidth <= view.defaultColumnWidth) {
								units = 2048;
							} else {
								units = ZoomMetrics.cellUnitToDip(maxWidth, view.getDigitWidth());
							}

							sheet.setColumnWidthAndCustom((short) column, units, false);
						}
					}
				}
			}
		}
	}

	public static void fitSelectionByFlags(SheetLayout view, Sheet sheet, CellRange4 range, int mask) {
		// With no overlap between the range and the selection copy, nothing is fitted.
		CellRange4 selection = range.intersection(sheet.getSelectionCopy());
		if (selection != null) {
			// Bit 1 of mask fits every row height in the overlap and bit 2 every column width;
			// when both are set, rows are fitted first.
			if ((mask & 1) > 0) {
				for (int row = selection.topLeft.row; row <= selection.bottomRight.row; ++row) {
					fitRowHeight(view, sheet, row);
				}
			}

			if ((mask & 2) > 0) {
				for (int column = selection.topLeft.column; column <= selection.bottomRight.column; ++column) {
					fitColumnWidth(view, sheet, column);
				}
			}

		}
	}

	/**
	 * The selection's bottom-right column and row bound the full rescans done for each row and
	 * column of the overlap.
	 */
	public static void fitRangeWidthsAndHeights(SheetLayout view, Sheet sheet, CellRange4 range, boolean sparse) {
		CellRange4 selection = sheet.getSelectionCopy();
		CellRange4 intersection = range.intersection(selection);
		if (intersection != null) {
			for (int row = intersection.topLeft.row; row <= intersection.bottomRight.row; ++row) {
				fitRowHeightInRange(view, sheet, row, intersection.topLeft.column, intersection.bottomRight.column,
								selection.bottomRight.column, sparse);
				// Clearing the recorded column after the fit makes the next fitRowHeight measure
				// the row from scratch.
				sheet.setRowOptions(row, (short) -1);
			}

			for (int column = intersection.topLeft.column; column <= intersection.bottomRight.column; ++column) {
				fitColumnWidthRange(view, sheet, column, intersection.topLeft.row, intersection.bottomRight.row,
								selection.bottomRight.row, sparse);
				// Clearing the recorded row likewise makes the next fitColumnWidth rescan the
				// column.
				sheet.setColumnFormatIndex((short) column, -1);
			}

		}
	}

	private static final boolean isNearZero(double value) {
		// Returns true when the truncated value is nonzero or the magnitude is at most 1e-5: 3.2
		// and 0.000001 give true, 0.5 gives false.
		return (long) value != 0L || !(Math.abs(value) > 1.0E-5D);
	}

	private static final boolean isString(int type) {
		return type == 1;
	}

	public static void fitRowHeight(SheetLayout view, Sheet sheet, int row) {
		// The row is skipped only when it is hidden and an active filter filters it; a row hidden
		// without a filter is still fitted.
		if (!sheet.isRowHidden(row) || sheet.getEditor().getFilter() == null || !sheet.getEditor().getFilter().hasFilters() || !sheet.getEditor().getFilter().isRowFiltered(row)) {
			int columnIndex = sheet.getRowFlags(row);
			float maxHeight;
			int formatCol;
			// A recorded column is measured alone; otherwise columns below view.frozenColumnCount
			// that have values are scanned. If none of them has text, formatCol stays negative but
			// maxHeight stays 0, so nothing is written.
			if (columnIndex >= 0) {
				maxHeight = CellTextMeasurer.getCellTextHeight(view, row, columnIndex, true);
				formatCol = columnIndex;
			} else {
				formatCol = columnIndex;
				maxHeight = 0.0F;

				for (int col = 0; col < view.frozenColumnCount; ++col) {
					if (sheet.hasCellValue(row, col)) {
						float candidate = CellTextMeasurer.getCellTextHeight(view, row, col, true);
						if (candidate > maxHeight) {
							maxHeight = candidate;
							formatCol = col;
						}
					}
				}
			}

			// The height is stored through the clamped twip conversion, together with the column
			// that produced it.
			if (maxHeight > 0.0F && (int) maxHeight != view.rowHeight(row)) {
				short units = toColumnWidthUnits(maxHeight, view.scale);
				sheet.setRowHeightAndCustom(row, units, false);
				sheet.setRowOptions(row, (short) formatCol);
			}
		}
	}

	private static final boolean isBlankType(int type) {
		return type == 0;
	}

	public static void fitRowHeightWithin(SheetLayout view, Sheet sheet, int row, int startCol, int endCol, boolean sparse) {
		// Skips rows with a custom height, hidden rows and rows whose height equals
		// getStandardWidth().
		if (!sheet.isRowCustomHeight(row) && !sheet.isRowHidden(row) && sheet.getRowHeight(row) != sheet.getStandardWidth()) {
			int styledColumn = sheet.getRowFlags(row);
			int maxColumn = sheet.getSelectionCopy().bottomRight.column;
			// This fit only shrinks, and only when the recorded column is unset or within
			// startCol..endCol. Every column up to the selection's last column, exclusive, is
			// measured.
			if (styledColumn < 0 || styledColumn >= startCol && styledColumn <= endCol) {
				float maxHeight = 0.0F;
				int formatCol = startCol;

				for (int col = 0; col < maxColumn; ++col) {
					float candidate = CellTextMeasurer.getCellTextHeight(view, row, col, sparse);
					if (candidate > maxHeight) {
						maxHeight = candidate;
						formatCol = col;
					}
				}

				Cell3 fmt = sheet.getCellFormat(row, formatCol);
				// If the tallest cell is rotated and wrapped, no change is made.
				if (fmt.getRotation() == 0 || !fmt.isWrapText()) {
					if (maxHeight > 0.0F && maxHeight < view.rowHeight(row)) {
						short units;
						// A height at or under the default resets to the standard value and keeps
						// the old recorded column; a larger height records formatCol.
						if (maxHeight <= view.defaultRowHeight) {
							units = (short) sheet.getStandardWidth();
						} else {
							units = toColumnWidthUnits(maxHeight, view.scale);
							sheet.setRowOptions(row, (short) formatCol);
						}

						sheet.setRowHeightAndCustom(row, units, false);
					}
				}
			}
		}
	}

	public static void fitColumnWidthRange(SheetLayout view, Sheet sheet, int column, int minRow, int maxRow, int fullMaxRow, boolean sparse) {
		if (!sheet.isColumnCustomWidth(column) && !sheet.isColumnHidden(column)) {
			float currentWidth = view.columnWidth(column);
			int styledRow = sheet.getColumnFormatIndex((short) column);
			float maxWidth;
			int startRow;
			int endRow;
			// Uses the same recorded-index choice as fitRowHeightInRange, over rows. A recorded
			// row outside the range gives a grow-only scan of minRow..maxRow; otherwise there is a
			// full rescan up to fullMaxRow.
			if (styledRow >= 0 && (styledRow < minRow || styledRow > maxRow)) {
				startRow = minRow;
				endRow = maxRow + 1;
				maxWidth = currentWidth;
			} else {
				startRow = 0;
				maxWidth = 0.0F;
				endRow = fullMaxRow;
			}

			for (int row = startRow; row < endRow && row < fullMaxRow; ++row) {
				if (sheet.hasCellValue(row, column)) {
					int cellType = sheet.getCellKind(row, column);
					Cell3 cellFormat = sheet.getCellFormat(row, column);
					short formatType = cellFormat.getRotation();
					boolean isMacroFormat = formatType == 255;
					formatType = isMacroFormat ? 0 : formatType;
					float candidate;
					// Only unrotated cells (or rotation 255) are measured, and only when they are
					// not strings (unless 255) and not blank-kind with format 0 and a number
					// failing isNearZero. Other cells count as the current width, so they cannot
					// shrink the column.
					if (formatType == 0 && (!isString(cellType) || isMacroFormat) && (!isBlankType(cellType) || cellFormat
									.getFormatIndex() != 0 || isNearZero(sheet.getCellNumber(row, column)))) {
						candidate = CellTextMeasurer.getCellTextWidth(view, row, column, sparse);
					} else {
						candidate = currentWidth;
					}

					if (candidate > maxWidth) {
						maxWidth = candidate;
					}
				}
			}

			// Uses the same acceptance rule as the row fit, with sparse as the force flag; widths
			// at or under the default become 2048 units.
			if (maxWidth != currentWidth && maxWidth > 0.0F && (sparse || maxWidth > view.defaultColumnWidth
							|| view.columnWidth(column) < view.defaultColumnWidth)) {
				int units;
				if (maxWidth <= view.defaultColumnWidth) {
					units = 2048;
				} else {
					units = ZoomMetrics.cellUnitToDip(maxWidth, view.getDigitWidth());
				}

				sheet.setColumnWidthAndCustom((short) column, units, false);
			}
		}
	}

	/**
	 * Only row heights are fitted here; the columns in the overlap just have their recorded row
	 * cleared.
	 */
	public static void fitRangeClearingColumns(SheetLayout view, Sheet sheet, CellRange4 range, boolean sparse) {
		CellRange4 selection = sheet.getSelectionCopy();
		CellRange4 intersection = range.intersection(selection);
		if (intersection != null) {
			for (int row = intersection.topLeft.row; row <= intersection.bottomRight.row; ++row) {
				fitRowHeightInRange(view, sheet, row, intersection.topLeft.column, intersection.bottomRight.column,
								selection.bottomRight.column, sparse);
				sheet.setRowOptions(row, (short) -1);
			}

			for (int column = intersection.topLeft.column; column <= intersection.bottomRight.column; ++column) {
				sheet.setColumnFormatIndex((short) column, -1);
			}

		}
	}
}
