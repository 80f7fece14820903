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
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    // Each tblPr replaces the properties stored by the previous one.
    org.dom4j.Element e = ctxt.getCurrent();
    // Set table properties into style deferrer.
    styleApplier.applyStyle(new TablePropertiesWithChange(e));
  }

  @Override
  public final String getTagName()
  {
    return "tblPr";
  }
}
