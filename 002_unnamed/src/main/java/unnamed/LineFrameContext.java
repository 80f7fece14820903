/*
 * Builds the context for a line engine: a ParagraphContext bound to the given view and document,
 * reading story 6 of the document, with splitting and visibility switched on.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

/** Layout engine created by ShapeLayoutHelper. */
public final class LineFrameContext extends LineLayoutEngine
{
  public LineFrameContext(LayoutDocument document, LayoutConfig view) {
    super(document, view);
  }

  @Override
  protected final LayoutEnv createContext(LayoutDocument document, LayoutConfig view) {
    LayoutEnv status = new ParagraphContext();
    status.view = view;
    status.document = document;
    status.editor = document.getDocument();
    status.text = status.editor.getStory(6);
    status.isSplitting = true;
    status.visible = true;
    return status;
  }
}
