package unnamed;

import java.lang.reflect.Array;

/**
 * Builds a rows×columns grid and layers table-style parts onto it. Each layer replaces a cell's
 * dataSource, so a later layer wins wherever two overlap: whole table, then banding, then last and
 * first column, then last and first row, then the four corners.
 */
public final class CellGridFactory {

	/**
	 * Creates a cell grid with default table style options.
	 * <br>[in] output - document holding the styles.
	 * <br>[in] ti_styid - style ID.
	 * <br>[in] nNumberOfRowsInTable - number of rows.
	 * <br>[in] nNumberOfColumns - number of columns.
	 * <br>May be null.
	 */
	public static BorderColors[][] createCellGrid(
		WriterDocument output,
		int ti_styid,
		int nNumberOfRowsInTable,
		int nNumberOfColumns
	) {
		// The default options turn on row banding only.
		return createCellGridWithOptions(output, ti_styid, new TableStyleOptions(), nNumberOfRowsInTable, nNumberOfColumns);
	}

	/**
	 * Creates a cell grid.
	 * <br>[in] flatOutput - document holding the styles.
	 * <br>[in] ti_styid - style ID.
	 * <br>[in] arg - input options.
	 * <br>[in] nNumberOfRowsInTable - number of rows.
	 * <br>[in] nNumberOfColumns - number of columns.
	 * <br>May be null.
	 */
	public static BorderColors[][] createCellGridWithOptions(
		WriterDocument flatOutput,
		int ti_styid,
		TableStyleOptions arg,
		int nNumberOfRowsInTable,
		int nNumberOfColumns
	) {
		// A zero or negative size returns null instead of an empty grid, so callers must check for
		// null.
		if ((((nNumberOfRowsInTable <= 0) || (nNumberOfColumns <= 0)))) {
			return null;
		}
		// Same as new BorderColors[rows][cols]: the grid is rectangular, and every slot is null
		// until the loop below fills it.
		BorderColors[][] cells = (BorderColors[][]) Array.newInstance(
			BorderColors.class,
			new int[] {
				nNumberOfRowsInTable,
				nNumberOfColumns,
			}
		);
		int row = 0;
		int col;
		while (row < nNumberOfRowsInTable) {
			col = 0;
			while (col < nNumberOfColumns) {
				// Each cell gets its own object because applyStyle writes into the cell. A shared
				// instance would carry one cell's style to every cell.
				cells[row][col] = new BorderColors();
				++col;
			}
			++row;
		}
		// 4095 is the same "no style" id that ends the base-style chain in buildStyleTree. With
		// it, the grid keeps its fresh cells.
		if (((((4095 == ti_styid)))) == false) {
			PropertySet2 complexProps = buildStyleTree(
				new PropertyResolver(flatOutput.getMainStory()),
				flatOutput,
				ti_styid
			);
			// The whole-table style goes first so that every region applied after it can override
			// it.
			applyStyleToGrid(cells, complexProps);
			if (complexProps.hasProperty(289)) {
				StyleHolder arrs = (StyleHolder) complexProps.getProperty(289);
				applyStyleToGrid(cells, arrs.getStyle());
			}
			if (arg.bandRows) {
				row = 0;
				// With a styled first row, the row bands shift down one row so the first band
				// starts under the header. Example with 5 rows: with a header, 292 goes to rows 1
				// and 3, and 293 goes to rows 0, 2 and 4 (row 0 is later overwritten by 290).
				// Without a header, 292 goes to rows 0, 2 and 4, and 293 goes to rows 1 and 3.
				if (arg.firstRow && (complexProps.hasProperty(290))) {
					if (complexProps.hasProperty(292)) {
						StyleHolder firstBandStyle = (StyleHolder) complexProps.getProperty(292);
						row = 0;
						while (row < nNumberOfRowsInTable) {
							if ((row % 2) != 0) {
								applyStyleToCells(
									cells[row],
									firstBandStyle.getStyle()
								);
							}
							++row;
						}
					}
					if (complexProps.hasProperty(293)) {
						StyleHolder secondBandStyle = (StyleHolder) complexProps.getProperty(293);
						row = 0;
						while (row < nNumberOfRowsInTable) {
							if ((row % 2) == 0) {
								applyStyleToCells(
									cells[row],
									secondBandStyle.getStyle()
								);
							}
							++row;
						}
					}
				}
				else {
					if (complexProps.hasProperty(292)) {
						StyleHolder firstBandStyle = (StyleHolder) complexProps.getProperty(292);
						row = 0;
						while (row < nNumberOfRowsInTable) {
							if ((row % 2) == 0) {
								applyStyleToCells(
									cells[row],
									firstBandStyle.getStyle()
								);
							}
							++row;
						}
					}
					if (complexProps.hasProperty(293)) {
						StyleHolder secondBandStyle = (StyleHolder) complexProps.getProperty(293);
						row = 0;
						while (row < nNumberOfRowsInTable) {
							if ((row % 2) != 0) {
								applyStyleToCells(
									cells[row],
									secondBandStyle.getStyle()
								);
							}
							++row;
						}
					}
				}
			}
			if (arg.bandColumns) {
				col = 0;
				// Columns follow the same shift, keyed on a styled first column (294).
				if (arg.firstColumn && (complexProps.hasProperty(294))) {
					if (complexProps.hasProperty(296)) {
						StyleHolder firstBandStyle = (StyleHolder) complexProps.getProperty(296);
						col = 0;
						while (col < nNumberOfColumns) {
							if ((col % 2) != 0) {
								applyStyleToColumn(
									cells,
									col,
									firstBandStyle.getStyle()
								);
							}
							++col;
						}
					}
					if (complexProps.hasProperty(297)) {
						StyleHolder secondBandStyle = (StyleHolder) complexProps.getProperty(297);
						col = 0;
						while (col < nNumberOfColumns) {
							if ((col % 2) == 0) {
								applyStyleToColumn(
									cells,
									col,
									secondBandStyle.getStyle()
								);
							}
							++col;
						}
					}
				}
				else {
					if (complexProps.hasProperty(296)) {
						StyleHolder firstBandStyle = (StyleHolder) complexProps.getProperty(296);
						col = 0;
						while (col < nNumberOfColumns) {
							if ((col % 2) == 0) {
								applyStyleToColumn(
									cells,
									col,
									firstBandStyle.getStyle()
								);
							}
							++col;
						}
					}
					if (complexProps.hasProperty(297)) {
						StyleHolder secondBandStyle = (StyleHolder) complexProps.getProperty(297);
						col = 0;
						while (col < nNumberOfColumns) {
							if ((col % 2) != 0) {
								applyStyleToColumn(
									cells,
									col,
									secondBandStyle.getStyle()
								);
							}
							++col;
						}
					}
				}
			}
			// Rows are applied after columns, so at a shared cell the first or last row's style
			// beats the column's. Within each pair, first beats last.
			if (arg.lastColumn && (complexProps.hasProperty(295))) {
				StyleHolder lastColumnStyle = (StyleHolder) complexProps.getProperty(295);
				applyStyleToColumn(
					cells,
					(nNumberOfColumns - 1),
					lastColumnStyle.getStyle()
				);
			}
			if (arg.firstColumn && (complexProps.hasProperty(294))) {
				StyleHolder firstColumnStyle = (StyleHolder) complexProps.getProperty(294);
				applyStyleToColumn(
					cells,
					0,
					firstColumnStyle.getStyle()
				);
			}
			if (arg.lastRow && (complexProps.hasProperty(291))) {
				StyleHolder lastRowStyle = (StyleHolder) complexProps.getProperty(291);
				applyStyleToCells(
					cells[(nNumberOfRowsInTable - 1)],
					lastRowStyle.getStyle()
				);
			}
			if (arg.firstRow && (complexProps.hasProperty(290))) {
				StyleHolder firstRowStyle = (StyleHolder) complexProps.getProperty(290);
				applyStyleToCells(
					cells[0],
					firstRowStyle.getStyle()
				);
			}
			// Corners are applied whenever the style defines them, regardless of the option flags.
			// In a single row or column the corners coincide, and top-left, applied last, wins; in
			// a 1×1 grid it beats the other three.
			if (complexProps.hasProperty(300)) {
				// Property 0x012c → PropertySet2 (bottom-right corner)
				StyleHolder cornerBR = (StyleHolder) complexProps.getProperty(300);
				applyStyle(
					cells[(nNumberOfRowsInTable - 1)][(nNumberOfColumns - 1)],
					cornerBR.getStyle()
				);
			}
			if (complexProps.hasProperty(301)) {
				// Property 0x012d → PropertySet2 (bottom-left corner)
				StyleHolder cornerBL = (StyleHolder) complexProps.getProperty(301);
				applyStyle(
					cells[(nNumberOfRowsInTable - 1)][0],
					cornerBL.getStyle()
				);
			}
			if (complexProps.hasProperty(298)) {
				// Property 0x012a → PropertySet2 (top-right corner)
				StyleHolder cornerTR = (StyleHolder) complexProps.getProperty(298);
				applyStyle(
					cells[0][(nNumberOfColumns - 1)],
					cornerTR.getStyle()
				);
			}
			if (complexProps.hasProperty(299)) {
				// Property 0x012b → PropertySet2 (top-left corner)
				StyleHolder cornerTL = (StyleHolder) complexProps.getProperty(299);
				applyStyle(cells[0][0], cornerTL.getStyle());
			}
		}
		return cells;
	}

	/**
	 * Applies a style to a single cell.
	 * <br>Uses property 0x0131 from {@code current} as data source.
	 * <br>If the property is absent, the cell contents are unchanged.
	 * <br>[in,out] target - the cell being styled.
	 * <br>[in] current - source containing property 0x0131.
	 */
	private static void applyStyle(
		BorderColors target,
		PropertySet2 current
	) {
		// Property 0x0131 → CellPlacement. If present, replace target.dataSource with it.
		if (current.hasProperty(305)) {
			CellPlacement src = (CellPlacement) current.getProperty(305);
			target.dataSource = src;
		}
	}

	/**
	 * Applies a style to a row of cells by calling {@code applyStyle} for each cell.
	 * <br>[in,out] targets - array of cells to style.
	 * <br>[in] current - source containing property 0x0131.
	 */
	private static void applyStyleToCells(
		BorderColors[] targets,
		PropertySet2 current
	) {
		for (BorderColors cell: targets) {
			applyStyle(cell, current);
		}
	}

	/**
	 * Applies a style to one column of a cell grid.
	 * <br>[in,out] targets - 2D array of cells.
	 * <br>[in] columnIndex - target column index.
	 * <br>[in] current - source containing property 0x0131.
	 */
	private static void applyStyleToColumn(
		BorderColors[][] targets,
		int columnIndex,
		PropertySet2 current
	) {
		for (BorderColors[] row: targets) {
			// columnIndex must be valid for every row. The rectangular grid built above guarantees
			// this for 0..cols-1.
			applyStyle(row[columnIndex], current);
		}
	}

	/**
	 * Applies a style to every cell in a 2D grid.
	 * <br>[in,out] targets - 2D array of cells.
	 * <br>[in] current - source containing property 0x0131.
	 */
	private static void applyStyleToGrid(BorderColors[][] targets, PropertySet2 current) {
		// Uses each row's own length, so this also works on rows of unequal length.
		int rowCount = targets.length;
		int r = 0;
		while (r < rowCount) {
			BorderColors[] row = targets[r];
			int colCount = row.length;
			int c = 0;
			while (c < colCount) {
				applyStyle(row[c], current);
				++c;
			}
			++r;
		}
	}

	/**
	 * Builds the merged properties of a style, merging its base styles first.
	 */
	private static PropertySet2 buildStyleTree(PropertyResolver holdUntil, WriterDocument parentDocument, int styleId) {
		// Walks the basedOn chain by recursion, one level per base, until it reaches id 4095. The
		// base's merged map is set into the result first and this style's own properties are
		// merged after it.
		PropertyBuilder result = new PropertyBuilder();
		Style2 current = StyleSheet2.getStyleById(styleId, parentDocument.getIdSource(), parentDocument.getIdCounter());
		int parentId = current.getBasedOnId();
		if (parentId != 4095) {
			PropertySet2 selfStyle = buildStyleTree(holdUntil, parentDocument, parentId);
			result.set(selfStyle, 151, 331);
		}
		PropertySet2 props = current.getProperties();
		holdUntil.applyMergedProperties(result, props);
		return result.build();
	}
}
