/*
 * Reports section properties found under paragraph properties, by matching the "pPr/sectPr" path.
 */
package unnamed;

final class ParagraphSectionHandler extends SectionPropertiesHandler
{

  public ParagraphSectionHandler(ContentVisitor visitor, Part part)
  {
    super(visitor, part);
  }

  @Override
  public final String getTagName()
  {
    return "pPr/sectPr";
  }
}
