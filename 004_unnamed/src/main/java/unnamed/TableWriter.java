/*
 * Converts a table ShapeContainer into an a:tbl element holding tblPr, a column grid and one a:tr
 * per grid row. writeTable first scans the child records: cell records add their edge coordinates
 * to sorted x and y sets, and records with options value 0x142 are sorted into four lists by
 * shape. The sorted coordinates become indexes, widths and heights. Each cell is placed into a
 * RowInfo with its spans, and positions covered by a span get -1 or -2. Every grid position is
 * then written through CellWriter, together with the records findBorderCells matches to it. All
 * instance collections are scratch state for one call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * PowerPoint table writer.
 * This class gets ShapeContainer record and writes a OOXML Table node.
 */
public final class TableWriter
  extends PresetShapeBase
{
  /**
   * Maps each distinct x coordinate of a cell edge to its column index, counting from 0 in
   * ascending order; rowIndexByY does the same for y.
   */
  private HashMap<Integer, Integer> colIndexByX = new HashMap();
  private HashMap<Integer, Integer> rowIndexByY = new HashMap();
  /**
   * Sorted distinct edge coordinates; n coordinates bound n minus 1 columns or rows.
   */
  private TreeSet<Integer> gridXs = new TreeSet();
  private TreeSet<Integer> gridYs = new TreeSet();
  /**
   * Records with options value 0x142 and zero height (top index equals bottom index).
   */
  private List<BlipRecord> verticalMerges = new ArrayList();
  /**
   * Records with options value 0x142 and zero width (left index equals right index).
   */
  private List<BlipRecord> horizontalMerges = new ArrayList();
  /**
   * Records with options value 0x142 and positive width and height whose flag bit 0x80 is clear;
   * those with the bit set go to hiddenMerges.
   */
  private List<BlipRecord> singleCellMerges = new ArrayList();
  private List<BlipRecord> hiddenMerges = new ArrayList();
  /**
   * Widths of consecutive grid columns and heights of consecutive rows, as coordinate differences.
   */
  private List<Integer> columnSpans = new ArrayList();
  private List<Integer> rowSpans = new ArrayList();

  /**
   * Create a new TableWriter.
   * @param nodeTree The NodeTree the table is written to.
   */
  public TableWriter(NodeTree nodeTree)
  {
	super(nodeTree);
  }

  /**
   * Create a new TableWriter.
   * @param nodeTree The NodeTree the table is written to.
   * @param context The PptContext of the conversion.
   */
  public TableWriter(NodeTree nodeTree, PptContext context)
  {
	super(nodeTree);
	this.geometry = context;
  }

  /**
   * Fills six slots for one cell, each with the last matching record. Slots 0 and 1 take
   * zero-width records on the cell's left or right edge whose vertical extent covers the cell.
   * Slots 2 and 3 take zero-height records on its top or bottom edge whose horizontal extent
   * covers it. Slots 4 and 5 take records from singleCellMerges and hiddenMerges whose bounds
   * equal the cell's exactly. Unmatched slots stay null.
   */
  private void findBorderCells(ShapeInsets tableShapeInsets, BlipRecord[] containerBlipRecords)
  {
    int leftIndex = tableShapeInsets.getLeftIndex();
    int rightIndex = tableShapeInsets.getRightIndex();
    int topIndex = tableShapeInsets.getTopIndex();
    int bottomIndex = tableShapeInsets.getBottomIndex();
    
    int count = this.horizontalMerges.size();
    for (int i = 0; i < count; i++) {
      ShapeContainer cellBlipRecord = (ShapeContainer)this.horizontalMerges.get(i);  
      ShapeInsets cellShapeInsets = (ShapeInsets)cellBlipRecord.getOption((short)-4081);
      if (cellShapeInsets.getLeftIndex() == cellShapeInsets.getRightIndex()) {
        // e.g. a cell from y 100 to 200 matches a left-edge record running from y 0 to 300, but
        // not one from 150 to 300.
        if ((leftIndex == cellShapeInsets.getLeftIndex()) && (topIndex >= cellShapeInsets.getTopIndex()) && (bottomIndex <= cellShapeInsets.getBottomIndex())) {
          containerBlipRecords[0] = cellBlipRecord;
        }
        else if ((rightIndex == cellShapeInsets.getRightIndex()) && 
          (topIndex >= cellShapeInsets.getTopIndex()) && (bottomIndex <= cellShapeInsets.getBottomIndex())) {
          containerBlipRecords[1] = cellBlipRecord;
        }
      }

    }

    count = this.verticalMerges.size();
    for (int i = 0; i < count; i++) {
      ShapeContainer rowBlipRecord = (ShapeContainer)this.verticalMerges.get(i);  
      ShapeInsets rowInsets = (ShapeInsets)rowBlipRecord.getOption((short)-4081);
      if (rowInsets.getTopIndex() == rowInsets.getBottomIndex()) {
        if ((topIndex == rowInsets.getTopIndex()) && (leftIndex >= rowInsets.getLeftIndex()) && (rightIndex <= rowInsets.getRightIndex()))
        {
          containerBlipRecords[2] = rowBlipRecord;
        }
        else if ((bottomIndex == rowInsets.getBottomIndex()) && (leftIndex >= rowInsets.getLeftIndex()) && (rightIndex <= rowInsets.getRightIndex()))
        {
          containerBlipRecords[3] = rowBlipRecord;
        }
      }
    }

    count = this.singleCellMerges.size();
    for (int i = 0; i < count; i++) {
      ShapeContainer cellBlipRecord = (ShapeContainer)this.singleCellMerges.get(i);  
      ShapeInsets cellShapeInsets = (ShapeInsets)cellBlipRecord.getOption((short)-4081);
      if ((leftIndex == cellShapeInsets.getLeftIndex()) && (rightIndex == cellShapeInsets.getRightIndex()) && 
        (topIndex == cellShapeInsets.getTopIndex()) && (bottomIndex == cellShapeInsets.getBottomIndex()))
      {
        containerBlipRecords[4] = cellBlipRecord;
      }
    }

    count = this.hiddenMerges.size();
    for (int i = 0; i < count; i++) {
      ShapeContainer cellBlipRecord = (ShapeContainer)this.hiddenMerges.get(i);  
      ShapeInsets cellShapeInsets = (ShapeInsets)cellBlipRecord.getOption((short)-4081);
      if ((leftIndex == cellShapeInsets.getLeftIndex()) && (rightIndex == cellShapeInsets.getRightIndex()) && 
        (topIndex == cellShapeInsets.getTopIndex()) && (bottomIndex == cellShapeInsets.getBottomIndex()))
      {
        containerBlipRecords[5] = cellBlipRecord;
      }
    }
  }
  
  /**
   * Write a ooxml table node.
   * @param tableRecord A ShapeContainer record holding the table.
   * @param parent The parent node for the new node.
   */
  public final void writeTable(BlipRecord tableRecord, EndNode parent)
  {
    NodeIndex i = new NodeIndex(parent);
    ElementNode tableNode = this.shape.appendElement(i, OfficeXmlElement.A2006_TBL);

    EndNode tblEnd = tableNode.getEndNode();

    ShapeContainer tableContainer = (ShapeContainer)tableRecord;
    List tableChildren = tableContainer.getChildren();
    // Child 0 is read on its own; both scans below start at index 1.
    ShapeContainer nvDspr = (ShapeContainer)tableContainer.getChild(0);
    nvDspr.getOption((short)-4085);

    // tblPr is appended first, then tblGrid, and the rows come after the grid.
    TablePropsWriter writer = new TablePropsWriter(this.shape);
    writer.writeTableProperties(tblEnd);
    NodeIndex tblindex = new NodeIndex(tblEnd);
    ElementNode tblGrid = this.shape.appendElement(tblindex, OfficeXmlElement.A2006_TBLGRID);

    EndNode tblGridEndNode = tblGrid.getEndNode();
    int numberOfShapeContainers = tableChildren.size();
    for (int index = 1; index < numberOfShapeContainers; index++) {
      ShapeContainer shapeContainer = (ShapeContainer)tableChildren.get(index);
      ShapeRecord3 shapeDspRecord = (ShapeRecord3)shapeContainer.getChild(0);
      ShapeInsets insets = (ShapeInsets)shapeContainer.getOption((short)-4081);
      // Records whose child 0 reports options 18 are cells; only they define the grid coordinates.
      if (shapeDspRecord.getOptions() == 18) {
        this.gridXs.add(insets.getLeftIndex());
        this.gridXs.add(insets.getRightIndex());

        this.gridYs.add(insets.getTopIndex());
        this.gridYs.add(insets.getBottomIndex());
      }
      else if (shapeDspRecord.getOptions() == 0x142){
        if (insets.getTopIndex() == insets.getBottomIndex()) {
          this.verticalMerges.add(shapeContainer);
        }
        else if (insets.getLeftIndex() == insets.getRightIndex()) {
          this.horizontalMerges.add(shapeContainer);
        }
        else if ((insets.getRightIndex() > insets.getLeftIndex()) && 
          (insets.getBottomIndex() > insets.getTopIndex())) {
          int flags = shapeDspRecord.getFlags();
          if ((flags & 0x80) == 0)
          {
            this.singleCellMerges.add(shapeContainer);
          } else {
            this.hiddenMerges.add(shapeContainer);
          }
        }
      }
    }

    int counter = 0;
    int tmpYIndex = 0;
    
    // Row indexes follow ascending y, and each row height is the gap to the previous y. e.g. ys 0,
    // 100 and 250 get indexes 0, 1 and 2 and give heights 100 and 150, so two rows.
    for (Integer y : this.gridYs) {
      rowIndexByY.put(y, counter);
      if (counter > 0) {
        rowSpans.add(Integer.valueOf(y - tmpYIndex));
      }
      tmpYIndex = y;
      counter++;
    }
    
    counter = 0;
    int tmpXIndex = 0;
    
    for (Integer i5 : gridXs) {
      colIndexByX.put(i5, counter);
      if (counter > 0)
      {
        columnSpans.add(Integer.valueOf(i5 - tmpXIndex));
      }
      tmpXIndex = i5;
      counter++;
    }

    NodeIndex tblIndex2 = new NodeIndex(tblGridEndNode);
    // One gridCol per column, with its width converted by eighthPointsToEmu.
    int nn = columnSpans.size();
    for (int indx = 0; indx < nn; indx++) {
      ElementNode col = this.shape.appendElement(tblIndex2, OfficeXmlElement.A2006_GRIDCOL);
      int w = eighthPointsToEmu(((Integer)columnSpans.get(indx)).intValue());
      Integer cw = Integer.valueOf(w);

      col.setProperty(OoxmlPropertyTag.PR_A2006_GRIDCOL_W, cw);
    }
    
    List colSpans = columnSpans;
    List rowInfo = new ArrayList();
    for (int indx = 0; indx < rowSpans.size(); indx++) {
      // Each RowInfo gets a span table with one entry per grid column.
      RowInfo rowInf = new RowInfo(((Integer)rowSpans.get(indx)).intValue(), colSpans.size());
      rowInfo.add(rowInf);
    }

    int n = tableChildren.size();
    // Cell records must come before all other records: the loop stops at the first child whose
    // option -4086 record does not report 18.
    for (int r = 1; r < n; r++) {
      ShapeContainer tRecord = (ShapeContainer)tableChildren.get(r);  
      ShapeRecord3 record3 = (ShapeRecord3)tRecord.getOption((short)-4086);
      if (record3.getOptions() != 18) {
        break;
      }
      ShapeInsets tma = (ShapeInsets)tRecord.getOption((short)-4081);
      int mergeFlag = ((ShapeRecord3)tRecord.getOption((short)-4086)).getFlags();

      // The lookups find the cell's top and left edges because the first scan added every cell's
      // edges to the grid.
      int rowIndex = ((Integer)rowIndexByY.get(tma.getTopIndex())).intValue();
      int columnIndex = ((Integer)colIndexByX.get(tma.getLeftIndex())).intValue();
      int gspan = 1;
      int leftIdx = tma.getLeftIndex();
      int rightIdx = tma.getRightIndex();

      Map colMapIdx = colIndexByX;
      if ((colMapIdx.get(rightIdx) != null) && (colMapIdx.get(leftIdx) != null))
      {
        // Span is the difference of column indexes, e.g. left x 0 at column 0 and right x 250 at
        // column 2 gives gspan 2; if either edge is missing, it stays 1.
        gspan = ((Integer)colMapIdx.get(rightIdx)).intValue() - ((Integer)colMapIdx.get(leftIdx)).intValue();
      }

      int rspan = 1;
      int topIdx = tma.getTopIndex();
      int bottomIdx = tma.getBottomIndex();

      Map rowMapIdx = rowIndexByY;
      if ((rowMapIdx.get(bottomIdx) != null) && (rowMapIdx.get(topIdx) != null))
      {
        rspan = ((Integer)rowMapIdx.get(bottomIdx)).intValue() - ((Integer)rowMapIdx.get(topIdx)).intValue();
      }

      RowInfo row = (RowInfo)rowInfo.get(rowIndex);

      // Slot 0 holds the record's flags, slot 1 the column span and slot 2 the row span.
      row.cellSpans[columnIndex][0] = mergeFlag;
      row.cellSpans[columnIndex][1] = gspan;
      row.cellSpans[columnIndex][2] = rspan;
      row.cellsByColumn.put(columnIndex, tRecord);

      // cells covered by a horizontal merge
      if (gspan > 1) {
        // Columns to the right inside the span get -1, which CellWriter writes as hMerge.
        for (int l = 1; l < gspan; l++) {
          ((RowInfo)rowInfo.get(rowIndex)).cellSpans[(columnIndex + l)][0] = -1;
        }

      }

      // cells covered by a vertical merge
      if (rspan > 1) {
        // Each later row in the span gets -2 in every spanned column, which CellWriter writes as
        // vMerge; e.g. gspan 2 and rspan 2 at row 0, column 0 marks row 1, columns 0 and 1.
        for (int l = 1; l < rspan; l++) {
          for (int j = 0; j < gspan; j++)
            ((RowInfo)rowInfo.get(rowIndex + l)).cellSpans[(columnIndex + j)][0] = -2;
        }

      }

    }

    n = rowInfo.size();
    for (int r = 0; r < n; r++) {
      RowInfo row = (RowInfo)rowInfo.get(r);  
      ElementNode trNode = this.shape.appendElement(new NodeIndex(tblEnd), OfficeXmlElement.A2006_TR);
      // Row height is converted the same way as the column widths.
      int tmp = eighthPointsToEmu(row.rowHeight);
      Integer height = Integer.valueOf(tmp);
      trNode.setProperty(OoxmlPropertyTag.PR_A2006_TR_H, height);

      EndNode trNodeEndNode = trNode.getEndNode();

      numberOfShapeContainers = this.columnSpans.size();
      for (int index = 0; index < numberOfShapeContainers; index++) {
        CellWriter cellWriter = new CellWriter(this.shape, this.geometry);
        // number is slot 0 (the flags or a -1 or -2 marker), and firstCoord carries slot 2, the
        // row span.
        int number = row.cellSpans[index][0];
        int gridSpan = row.cellSpans[index][1];
        int firstCoord = row.cellSpans[index][2];
        ShapeContainer tableCell = (ShapeContainer)row.cellsByColumn.get(index);
        // A position with no cell record of its own is written as an empty cell that keeps its
        // merge marker; with marker 0 it is a bare tc.
        if (tableCell != null) {
          ShapeInsets tcell = (ShapeInsets)tableCell.getOption((short)-4081);

          BlipRecord[] containerBlipRecords = new BlipRecord[6];
          findBorderCells(tcell, containerBlipRecords);
          // The six border slots are passed in order 0 to 5 to writeCell's six record parameters.
          cellWriter.writeCell(tableCell, containerBlipRecords[0], containerBlipRecords[1], containerBlipRecords[2], containerBlipRecords[3], containerBlipRecords[4], containerBlipRecords[5], number, gridSpan, firstCoord, trNodeEndNode);
        }
        else {
          cellWriter.writeEmptyCell(number, gridSpan, firstCoord, trNodeEndNode);
        }
      }
    }
    // Clearing the scratch state lets the same writer handle another table; otherwise coordinates
    // and records from an earlier table would carry into the next grid.
    rowInfo.clear();
    this.verticalMerges.clear();
    this.horizontalMerges.clear();
    this.singleCellMerges.clear();
    this.hiddenMerges.clear();

    this.colIndexByX.clear();
    this.rowIndexByY.clear();

    this.gridXs.clear();
    this.gridYs.clear();

    this.columnSpans.clear();
    this.rowSpans.clear();
  }

  /**
   * Inner class to store information about ooxml table row.
   */
  private static final class RowInfo
  {
    /**
     * Height in the same coordinate units as the table insets, before conversion.
     */
    int rowHeight;
    /**
     * One row of three ints per grid column (flags or merge marker, column span, row span), all
     * starting at 0.
     */
    int[][] cellSpans;
    /**
     * Cell records keyed by the column of their left edge; columns without an entry are written
     * empty.
     */
    HashMap<Integer, ShapeContainer> cellsByColumn = new HashMap();

    public RowInfo(int rowHeightParam, int cellSpansLength)
    {
      this.rowHeight = rowHeightParam;
      int[] arrayDimensions = new int[2];
      arrayDimensions[0] = cellSpansLength;
      arrayDimensions[1] = 3;
      this.cellSpans = new int[arrayDimensions[0]][arrayDimensions[1]];
    }
  }
}
