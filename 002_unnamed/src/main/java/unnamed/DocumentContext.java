/*
 * Exposes a document's counts and text, plus its paragraph, list, section and per-story
 * subdocument walkers.
 */
package unnamed;

public interface DocumentContext {
  DocumentCounts getDocumentCounts();

  TextSource getTextSource();

  public ParagraphWalker getParagraphSource();

  public ListSource getListSource();

  public SectionSource getSectionSource();

  public ContentWalker<CellMarkerList.CellMarker> getSubdocumentWalker(int storyIndex);
}
