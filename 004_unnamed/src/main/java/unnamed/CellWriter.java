package unnamed;

/**
 * PowerPoint cell writer.
 * This class create a ooxml table cell node with all of properties
 * and content.
 */
public final class CellWriter
  extends PresetShapeBase
{
  /**
   * Create a new CellWriter.
   * @param nodeTree The NodeTree the cell is written to.
   */
  public CellWriter(NodeTree nodeTree)
  {
	super(nodeTree);
  }
  

  /**
   * Create a new CellWriter which will use the specified geometry.
   * @param nodeTree The NodeTree the cell is written to.
   * @param context The PptContext of the conversion.
   */
  public CellWriter(NodeTree nodeTree, PptContext context)
  {
	super(nodeTree);
	this.geometry = context;
  }
  
  /**
   * Writes a cell with no content or properties. A number of -1 or -2 still marks it as merged.
   */
  public final void writeEmptyCell(int number, int gridSpan, int firstCoord, EndNode endNode)
  {
    writeCell(null, null, null, null, null, null, null, number, gridSpan, firstCoord, endNode);
  }
  
  /**
   * A number of -1 writes hMerge and -2 writes vMerge. Otherwise spans, text and cell properties
   * are written only when tableCell is not null.
   */
  public final void writeCell(ShapeContainer tableCell, BlipRecord firstCoord, BlipRecord bottomBorder, BlipRecord leftBorder, BlipRecord rightBorder, BlipRecord horizontalInside, BlipRecord verticalInside, int number, int gridSpan, int rowSpan, EndNode parent)
  {
    NodeIndex parentIndex = new NodeIndex(parent);

    ElementNode trNode = this.shape.appendElement(parentIndex, OfficeXmlElement.A2006_TC);
    EndNode trEnd = trNode.getEndNode();
    // The depth is raised for the cell and lowered again at the end, so calls must stay paired.
    this.geometry.adjustCellDepth(1);
    if (number == -1)
    {
      trNode.setProperty(OoxmlPropertyTag.PR_A2006_TC_HMERGE, Integer.valueOf(1));
    } else {
      if (number == -2)
      {
        trNode.setProperty(OoxmlPropertyTag.PR_A2006_TC_VMERGE, Integer.valueOf(1));
      } else {
        if (tableCell != null)
        {
          // Spans are written only above 1, since 1 is the default.
          if (rowSpan > 1) {
            trNode.setProperty(OoxmlPropertyTag.PR_A2006_TC_ROWSPAN, Integer.valueOf(rowSpan));
          }
          if (gridSpan > 1) {
            trNode.setProperty(OoxmlPropertyTag.PR_A2006_TC_GRIDSPAN, Integer.valueOf(gridSpan));
          }
          
          ShapeContainer textBodyRecord = (ShapeContainer)tableCell.getOption((short)-4083);
          ChangeListener3 changeListener = (ChangeListener3)tableCell.getOption((short)-4085);
          
          if (textBodyRecord != null)
          {
            TextBodyData textBody = new TextBodyData(textBodyRecord);
            TextBodyConverter textBodyConverter = new TextBodyConverter(this.shape, this.geometry);
            textBodyConverter.convertTextBody(textBody, trEnd, changeListener);
          }
          CellFormatWriter cellFormatWriter = new CellFormatWriter(this.shape, this.geometry);
          cellFormatWriter.writeCellProperties(tableCell, firstCoord, bottomBorder, leftBorder, rightBorder, trEnd);
        }
      }
    }
    this.geometry.adjustCellDepth(-1);
  }
}
