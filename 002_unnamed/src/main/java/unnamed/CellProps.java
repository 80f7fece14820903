/*
 * Remembers the paragraph that ends a span by its model index, and looks up that paragraph's
 * attributes only when asked.
 */
package unnamed;

import unnamed.ParagraphCollection.ParagraphCursor;

public final class CellProps
{
  public int propsIndex = -1;
  public DocumentView doc = null;
  public Span range;
  
  public CellProps(DocumentView doc, Span range)
  {
    this.doc = doc;
    // Uses range.end - 1, the last character of the span, so the attributes read later are those
    // of the paragraph holding that character.
    this.propsIndex = doc.getPageModel().toIndex(range.end - 1);
    this.range = range;
  }
  
  public final PropertySet2 getProps()
  {
    PropertySet2 props = null;
    if ((this.doc != null) && (-1 != this.propsIndex))
    {
      ParagraphCursor cursor = this.doc.getLineModel().paragraphAt(this.doc.getPageModel().toPosition(this.propsIndex));
      if (cursor != null) {
        props = cursor.getAttrs();
      }
    }
    // Null when there is no view, the index is -1, or no paragraph is found at the converted
    // position.
    return props;
  }
}
