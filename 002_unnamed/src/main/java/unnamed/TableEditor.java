/*
 * Edits the table structure around a character span of one document view: inserting a table,
 * resizing, shading, restyling, and interactive drags of row height, frame and table position.
 * Each edit builds a helper from the current startIndex and endIndex, so setRange and moveTo
 * change what later calls act on. Drags keep their helper in a field from a begin call, through
 * repeated move or adjust calls, to an end call that commits or rolls back and clears the field.
 * One-shot edits wrap their changes between getModel().start() and commitAction.
 */
package unnamed;

import java.util.ArrayList;
import unnamed.ParagraphCollection.ParagraphCursor;

public final class TableEditor extends DocumentHolder {
	/**
	 * Held from beginAdjustHeight until endAdjustHeight; adjustHeightBy does nothing while it is
	 * null.
	 */
	private TableRowRange columnSizer;
  private FrameMove frameMover;
  /**
   * Held from beginMoveTable until endMoveTable; its indents and limits bound moveTableBy.
   */
  private CellRangeEdit tableMover;
  
  private int startIndex;
  private int endIndex;
	
  public TableEditor(DocumentView view, int start, int end) {
    this.range = view;
    this.startIndex = start;
    this.endIndex = end;
	}
	
  private synchronized void beginUndo(int styleId) {
		getModel().ensureStyle(styleId);
	}
	
	public final void insertTable(int rows, int cols, int styleId) {
		// Zero or negative counts insert nothing and open no undo action.
		if ((rows > 0) && (cols > 0)) {
			getModel().start();
			int tableLevel = 1; // nest level
			Block block = range.getFieldSet().findParent(startIndex, endIndex);
			TableCell3 cellPos = null;

			if (block != null) {
				// Inside an existing table the new one is nested one level deeper, and the
				// enclosing cell found at startIndex sets the width.
				tableLevel = block.getLevel() + 1;
				Line line = block.findLineAt(startIndex);
				if (line != null) {
					cellPos = line.findRunAt(startIndex);
				}
			}
			beginUndo(styleId);
			TableDefinition tableDef = new TableDefinition();
			tableDef.setCellCount(cols);
			// A row of cols cells needs cols + 1 boundaries; the last one is set after the loop.
			tableDef.setCenterCount(1 + cols);
			
			BorderLine[] borders = new BorderLine[] {StandardValues.lineBottom, StandardValues.lineSingle,
							        StandardValues.lineRight, StandardValues.lineLeft};
			
			for (int c = 0; c < cols; c++) {
				TableCell4 tableCell = new TableCell4();
				tableCell.setBorders(borders);
				tableDef.setCell(c, tableCell);
			}
			
			float pageWidth = 0;
			float rightEdge = 0;
			
			// In the owning story or a type 2 story, the content width plus 5.4 is split starting
			// from -5.4. Inside a cell, the cell's inner width is split starting from 0.25.
			// Otherwise both are 0 and every boundary is 0.
			if (cellPos == null) {
				if ((range != getOwner()) && (range.getType() != 2)) {
					pageWidth = 0;
					rightEdge = 0;
				} else {
					pageWidth = TableCellUtil.getContentWidth(range, startIndex);
					rightEdge = -5.4F;
					pageWidth = pageWidth + 5.4F;
				}
			} else {
				rightEdge = .25F;
				pageWidth = cellPos.getRightEdge() - cellPos.getLeftEdge();
				pageWidth = pageWidth - 0.25F - cellPos.getMarginLeft() - cellPos.getMarginRight();
			}
			// Example: content width 400 and 2 columns give pageWidth 405.4 and rightEdge -5.4, so
			// each column is 410.8 / 2 = 205.4 and the boundaries are -5.4, 200.0 and 405.4.
			float cellPercent = (pageWidth - rightEdge) / cols;
			
			for (int c = 0; c < cols; c++) {
				tableDef.setCenter(c, rightEdge);
				rightEdge += cellPercent;
			}
			tableDef.setCenter(cols, pageWidth);
			
			ParagraphCursor paragraph = range.getLineModel().paragraphAt(startIndex);
			Span innerRange = paragraph.getRange();
			PropertySet2 props = paragraph.getAttrs();
			boolean isNewParagraph = false;
			
			// A '\r' carrying the current attributes minus keys 185 and 186 is written first, and
			// the table starts one character later, when startIndex is inside a paragraph or when
			// the paragraph above is a row end at the same nest level.
			if (innerRange.start != startIndex) {
				isNewParagraph = true;
			} else {
				ParagraphCursor aboveParagraph = paragraph.previousParagraph();
				
				if ((aboveParagraph != null) && (!aboveParagraph.isStart())) {
					PropertySet2 aboveProps = aboveParagraph.getAttrs();
					if ((aboveProps.getBoolean(183, false)) && ((aboveProps.getBoolean(185, false)) || (aboveProps.getBoolean(186, false)))
							&& (aboveProps.getInt(184, 1) == tableLevel)) {
						isNewParagraph = true;
					}
				}
			}
			
			if (isNewParagraph) {
				PropertyBuilder builder = new PropertyBuilder(props);
				builder.remove(185);
				builder.remove(186);
				TableCellUtil.applyProps(range, startIndex, '\r', builder.build());
				startIndex++;
			}
			endIndex = startIndex;
			
			// Each row writes one cell-end character per column, then a row-end character carrying
			// the table definition; e.g. with startIndex 10 and 3 columns, row 0 uses 10, 11 and
			// 12 for cells and 13 for the row end, and row 1 starts at 14.
			for (int r = 0; r < rows; r++) {
				int rowStart = endIndex;
				int position = endIndex;
				int cellCount = tableDef.getCellCount();
				int cell;
				for (cell = 0; cell < cellCount; position++) {
					TableCellUtil.applyStyle(range, position, tableLevel);
					cell++;
				}
				PropertyBuilder builder = new PropertyBuilder();
				builder.put(183, Boolean.valueOf(true));
				if (1 != tableLevel) {
					builder.put(186, Boolean.valueOf(true));
				}
				builder.put(185, Boolean.valueOf(true));
				builder.put(184, Integer.valueOf(tableLevel));
				builder.put(282, Float.valueOf(tableDef.getCenter(0)));
				builder.put(281, Float.valueOf(0.0F));
				builder.put(261, StandardValues.borderLines);
				builder.put(270, StandardValues.borderSetAll);
				builder.put(252, Integer.valueOf(styleId)); // styleId
				builder.put(302, new TableLook2());
				builder.put(266, tableDef);
				int colCount = tableDef.getCellCount();
				// One array instance, with every entry -16777216, is stored under all four keys
				// 283 to 286.
				int[] colors = new int[colCount];
				for (int i = 0; i < colCount; i++) {
					colors[i] = -16777216;
				}
				builder.put(283, colors);
				builder.put(284, colors);
				builder.put(285, colors);
				builder.put(286, colors);
				char terminator = '\r';
				if (1 == tableLevel) {
					terminator = '\007';
				}
				TableCellUtil.applyProps(range, position, terminator, builder.build());
				// Simplifies to position + 1, the character after the row end just written.
				endIndex = (rowStart + (position + 1 - rowStart));
			}
			getModel().commitAction("insert Table");
		}
	}
	
	public final void fitRows() {
		ColumnEdit columnEdit = getRowSizer();
		// A null helper leaves the document unchanged.
		if (columnEdit != null) {
			columnEdit.removeColumn();
		}
	}
	
	public final void fitColumns() {
		TableRowRange rowRange = getColumnSizer();
		if (rowRange != null) {
			rowRange.removeRows();
		}
	}
	
	public final TableRowRange getColumnSizer() {
		return TableRowRange.create(range, startIndex, endIndex);
	}
	
	public final ColumnEdit getRowSizer() {
		return ColumnEdit.create(range, startIndex, endIndex);
	}
	
	public final ShadableCellRange getRowCollector() {
		ShadableCellRange collector = new ShadableCellRange(range, startIndex, endIndex);
		// A collector with no cell ranges in the span is returned as null, so callers need only a
		// null check.
		return (collector.ranges.size() == 0) ? null : collector;
	}
	
	public final TableLookEdit getColumnCollector() {
		TableLookEdit collector = new TableLookEdit(range, startIndex, endIndex);
		return (collector.cellRanges.size() == 0) ? null : collector;
	}
	
	public final boolean beginAdjustHeight() {
		columnSizer = getColumnSizer();
		return (columnSizer == null) ? false : columnSizer.finishRowHeight();
	}
	
	public final boolean endAdjustHeight() {
		if (columnSizer == null) {
			return false;
		}
		// Clearing the field makes later adjustHeightBy calls return 0 and a second end call
		// return false.
		boolean bool = columnSizer.rollbackRows();
		columnSizer = null;
		return bool;
	}
	
	public final boolean beginMoveTable() {
		tableMover = (range.getFieldSet().findParent(startIndex, endIndex) == null) ? null
						: new CellRangeEdit(range, startIndex, endIndex);
		if (tableMover == null) {
			return false;
		}
		// Returns false when the first cell has no properties; the model has not been locked at
		// that point.
		if (tableMover.firstCellProps == null) {
			return false;
		}
		
		// The edits for keys 275, 276, 279 and 272, plus the indent edits, are applied inside one
		// open edit, which endMoveTable later finishes or rolls back.
		tableMover.getModel().lock();
		tableMover.getModel().beginEdit(false);
		
		ArrayList<StyleToggleAction> edits = new ArrayList<StyleToggleAction>();
		tableMover.addCellEdits(275, 0.0F, edits);
		tableMover.addCellEdits(276, 0.0F, edits);
		tableMover.addCellEdits(279, false, edits);
		tableMover.addCellEdits(272, StandardValues.spacingTight, edits);
		tableMover.addLeftIndentEdits(edits);
		tableMover.addRightIndentEdits(edits);
		tableMover.executeEdits(edits);
		edits.clear();
		
		// Reset so that an untouched drag is rolled back; moveTableBy sets it once any distance is
		// applied.
		tableMover.allHeightsSet = false;
		tableMover.getModel().unlock();
		return true;
	}
	
	public final boolean endMoveTable() {
		boolean didEdit = false;
		if (tableMover != null) {
			if (tableMover.cellRanges.size() > 0) {
				// Commits as "move table" only if moveTableBy changed something, and otherwise
				// rolls the open edit back; either way the result is true when there were cells.
				if (tableMover.allHeightsSet) {
					tableMover.getModel().finishEdit("move table", false);
				} else {
					tableMover.getModel().rollback();
				}
				didEdit = true;
			}
			tableMover = null;
		}
		return didEdit;
	}
	
	public final void moveTableBy(float distanceX, float distanceY) {
		if (tableMover != null) {
			if (tableMover.cellRanges.size() > 0) {
				tableMover.getModel().lock();
				if (distanceX > 0.0F) {
					// The horizontal move is clamped so leftIndent stays between leftLimit and
					// rightLimit, and is never pushed back if it is already outside; e.g.
					// leftIndent 10, rightLimit 12 and distanceX 5 give 2.
					if (tableMover.leftIndent + distanceX > tableMover.rightLimit) {
						distanceX = tableMover.rightLimit - tableMover.leftIndent;
						if (distanceX < 0.0F) {
							distanceX = 0.0F;
						}
					}
				} else if ((distanceX < 0.0F) && (tableMover.leftIndent + distanceX < tableMover.leftLimit)) {
					distanceX = tableMover.leftLimit - tableMover.leftIndent;
					if (distanceX > 0.0F) {
						distanceX = 0.0F;
					}
				}
				// The vertical move clamps rightIndent between minHeight and cellHeight the same
				// way.
				if (distanceY > 0.0F) {
					if (tableMover.rightIndent + distanceY > tableMover.cellHeight) {
						distanceY = tableMover.cellHeight - tableMover.rightIndent;
						if (distanceY < 0.0F) {
							distanceY = 0.0F;
						}
					}
				} else if ((distanceY < 0.0F) && (tableMover.rightIndent + distanceY < tableMover.minHeight)) {
					distanceY = tableMover.minHeight - tableMover.rightIndent;
					if (distanceY > 0.0F) {
						distanceY = 0.0F;
					}
				}
				if (distanceX != 0.0F) {
					tableMover.leftIndent += distanceX;
					// The new indent times 20, truncated, plus 1 is written into every indent
					// edit; e.g. leftIndent 12 gives 241.
					int mult = (int) (tableMover.leftIndent * 20.0F) + 1;
					int size = tableMover.leftIndentEdits.size();
					for (int i = 0; i < size; i++) {
						tableMover.leftIndentEdits.get(i).setFalseValue(mult);
					}
					tableMover.allHeightsSet = true;
				}
				if (distanceY != 0.0F) {
					tableMover.rightIndent += distanceY;
					int mult = (int) (tableMover.rightIndent * 20.0F) + 1;
					int size = tableMover.rightIndentEdits.size();
					for (int i = 0; i < size; i++) {
						tableMover.rightIndentEdits.get(i).setFalseValue(mult);
					}
					tableMover.allHeightsSet = true;
				}
				tableMover.getModel().unlock();
			}
		}
	}
	
  public final void setTableShading(CellPlacement placement)
  {
    Block block = range.getFieldSet().findParent(startIndex, endIndex);
    if (block == null) {
      return;
    }
    getModel().start();
    
    // All actions are built before any runs, so each captures the row's old values of keys 269 and
    // 268.
    ArrayList actions = new ArrayList();
    ParagraphCollection lineModel = range.getLineModel();
    int lineCount = block.size();
    for (int i = 0; i < lineCount; i++)
    {
      Line line = block.getLine(i);
      // Row properties are read from the paragraph at the row's last character.
      PropertySet2 props = lineModel.paragraphAt(line.getLineEnd() - 1).getAttrs();
      CellPlacement oldPlacement = (CellPlacement)props.get(269, null);
      actions.add(new StyleToggleAction(range, line.getRange(), 269, oldPlacement, placement));
      ShadingSet oldShading = (ShadingSet)props.get(268, null);
      int cellCount = line.size();
      ShadingSet shading = new ShadingSet(cellCount);
      for (int cell = 0; cell < cellCount; cell++) {
        shading.setShading(cell, placement);
      }
      actions.add(new StyleToggleAction(range, line.getRange(), 268, oldShading, shading));
    }
    lineCount = actions.size();
    for (int i = 0; i < lineCount; i++)
    {
      StyleToggleAction action = (StyleToggleAction)actions.get(i);
      action.execute();
      // Each executed action is also registered with the model as a change listener.
      getModel().addChangeListener(action);
    }
    actions.clear();
    
    getModel().commitAction("set table shd");
  }
	
	public final float adjustHeightBy(float distanceY) {
		return (columnSizer == null) ? 0.0F : columnSizer.setRowHeight(distanceY);
	}
	
	public final boolean beginMoveFrame(boolean horizontal) {
		frameMover = FrameMove.create(range, startIndex, endIndex, horizontal);
		// When FrameMove.create returns null, nothing is dragged and false is returned.
		return (frameMover == null) ? false : frameMover.beginMove();
	}
	
	public final void setRange(Span span)
	{
		this.startIndex = span.start;
		this.endIndex = span.end;
	}
	
	/**
	 * Moves the span to the start of the cell at row and column of the table around it, when the
	 * story is of the given type and the table has that cell; otherwise the span stays.
	 */
	public final void moveTo(int type, int row, int column) {
		Block table = range.getFieldSet().findParent(startIndex, endIndex);
		if ((range.getType() != type) || (table == null) || (row < 0) || (row >= table.size())) {
			return;
		}
		Line line = table.getLine(row);
		if ((column < 0) || (column >= line.size())) {
			return;
		}
		startIndex = line.getRun(column).getCellRange().start;
		endIndex = startIndex;
	}

	public final void resizeRows(boolean expand, int cols) {
		ColumnEdit columnEdit = getRowSizer();
		if (columnEdit != null) {
			columnEdit.insertColumn(expand, cols);
		}
	}
	
	public final void resizeColumns(boolean expand, int cols) {
		TableRowRange rowRange = getColumnSizer();
		if (rowRange != null) {
			rowRange.insertRows(expand, cols);
		}
	}
	
	public final boolean endMoveFrame() {
		if (frameMover == null) {
			return false;
		}
		boolean wasDragging = frameMover.endMove();
		frameMover = null;
		return wasDragging;
	}
	
	public final int getStart() {
		return startIndex;
	}
	
	public final float moveFrame(float distance) {
		return (frameMover == null) ? 0.0F : frameMover.moveBy(distance);
	}
	
	public final void setStyleId(int styleId) {
		// The style is ensured even when the span holds no table cells and the method returns
		// without an undo action.
		beginUndo(styleId);
		TableCellEdit cellEdit = new TableCellEdit(range, startIndex, endIndex);
		if (cellEdit.cellRanges.size() == 0) {
			cellEdit = null;
		}
		if (cellEdit == null) {
			return;
		}
		getModel().start();
		cellEdit.setProperty(252, styleId);
		// Setting the style clears keys 268 and 269, the same keys setTableShading writes.
		cellEdit.clearProperty(268);
		cellEdit.clearProperty(269);
		getModel().commitAction("set table style");
	}
	
}
