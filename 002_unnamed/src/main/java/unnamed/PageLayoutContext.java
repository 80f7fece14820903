/*
 * Layout coordinator for story 2 of a document. It builds a LayoutItem context and wires its
 * handlers. It then lays out lines from the range start until lastLineEnd reaches the range end
 * and the cursor range is empty.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class PageLayoutContext extends LayoutCoordinator {
  public PageLayoutContext(LayoutDocument document, LayoutConfig view) {
    super(document, view);
  }

  @Override
  protected final LayoutEnv createContext(LayoutDocument document, LayoutConfig view) {
    LayoutEnv status = context = new LayoutItem();
    context.document = document;
    context.editor = document.getDocument();
    context.text = context.editor.getStory(2);
    context.view = view;
    return status;
  }

  @Override
  public final void runNodeHandler() {
    endHandler.start();
    context.lastLineEnd = context.range.start;
    context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
    // The loop continues past the range end while the cursor range holds entries, so each
    // processNextLine call must advance lastLineEnd or drain the cursor range for the loop to
    // stop.
    while (context.lastLineEnd < context.range.end || !context.cursorRange.empty()) {
      nodeHandler.processNextLine();
    }
    if (context.lastLineEnd == context.range.end) {
      resumeFromIterator();
    }
    context.section.setFlagged(false);
    endHandler.end();
  }

  /** Create the layout handlers. */
  @Override
  protected final void createHandlers() {
    endHandler = new TableRowLayoutStep(this);
    indexHandler = new JustifyStep(this);
    nodeHandler = new NoOpLayoutStep(this);
    breakHandler = new LineCreateStep(this);
    revisionHandler = new ShapeLayoutHelper(this);
    formatHandler = new InlineLayout(this);
  }
}
