package unnamed;

/**
 * PowerPoint table properties writer.
 * This class writes a ooxml table properties node.
 */
public final class TablePropsWriter
  extends PresetShapeBase
{
  /**
   * Create a new TablePropsWriter.
   * @param nodeTree The NodeTree the properties are written to.
   */
  public TablePropsWriter(NodeTree nodeTree)
  {
	super(nodeTree);
  }
  
  /**
   * Write table properties.
   * @param endNode The EndNode of the active context.
   */
  public final void writeTableProperties(EndNode endNode)
  {
    NodeIndex tableIndex = new NodeIndex(endNode);
    this.shape.appendElement(tableIndex, OfficeXmlElement.A2006_TBLPR);
  }
}
