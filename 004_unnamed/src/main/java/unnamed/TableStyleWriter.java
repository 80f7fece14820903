package unnamed;

/**
 * PowerPoint table styles writer.
 * This class write a OOXML table style node.
 */
public final class TableStyleWriter
  extends PresetShapeBase
{
  /**
   * Create a new TableStyleWriter.
   * @param nodeTree The NodeTree the styles are written to.
   */
  TableStyleWriter(NodeTree nodeTree)
  {
	super(nodeTree);
  }

  /**
   * Create a new TableStyleWriter.
   * @param nodeTree The NodeTree the styles are written to.
   * @param context The PptContext of the conversion.
   */
  public TableStyleWriter(NodeTree nodeTree, PptContext context)
  {
	super(nodeTree);
	this.geometry = context;
  }
  

  /**
   * Write table styles to a new node.
   */
  public final void writeTableStyles()
  {
    NodeIndex nodeIndex = new NodeIndex(this.shape);
    ElementNode styleNode = this.shape.appendElement(nodeIndex, OfficeXmlElement.A2006_TBLSTYLELST);
    String defaultStyleId = "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}";
    styleNode.setProperty(OoxmlPropertyTag.PR_A2006_TBLSTYLELST_DEF, defaultStyleId);
    this.geometry.getPresentation().loadPart("/ppt/tableStyles.xml", this.shape, ContentType.TABLESYLES);
  }
}
