/*
 * Mutable holder of paragraph settings as public fields: layout, alignment, keep and break flags,
 * shading and border. It has no behaviour.
 */
package unnamed;

public final class ParagraphOptions {
  public Item layout;
  public ShapeProperties4.Position horizontalAlign;
  public ShapeProperties4.Dimension verticalAlign;
  public boolean keepNext;
  public boolean keepLines;
  public boolean pageBreakBefore;
  public boolean widowControl;
  public boolean suppressHyphens;
  public Fill2.FillType shading;
  public Fill2.BlipFillType border;
}
