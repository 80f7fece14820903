package unnamed;

/**
 * Reads a table's properties and passes them to the style applier.
 */
public final class TablePropertiesHandler extends ElementHandler2
{
  /**
   * TableHandler3 passes its row handler here.
   */
  private ParagraphStyleApplier styleApplier;

  public TablePropertiesHandler(ParagraphStyleApplier styleApplier)
  {
    this.styleApplier = styleApplier;
  }

  @Override
  public final void begin(org.dom4j.l ctxt)
  {
  }

  @Override
  public final void end(org.dom4j.l ctxt)
  {
    // Each tblPr replaces the properties stored by the previous one.
    org.dom4j.j e = ctxt.cbN();
    // Set table properties into style deferrer.
    styleApplier.applyStyle(new TablePropertiesWithChange(e));
  }

  @Override
  public final String getTagName()
  {
    return "tblPr";
  }
}
