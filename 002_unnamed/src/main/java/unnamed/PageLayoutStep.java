/*
 * Starts and ends each page of the page layout, working through the shared env cast to
 * TableLayoutState. onStart appends a new page box at the end of the page list, or reuses or
 * replaces the page at the list cursor. It then lays out the top and bottom regions through a
 * WrappedObjectLayout and derives the usable vertical band from them. onEnd records the page's
 * first and last child indices, advances the row and column counters, and moves the cursor on.
 */
package unnamed;

/**
 * Layout handler to generate page.
 */
public final class PageLayoutStep extends SectionUpdateStep {
  WrappedObjectLayout decorationStep = null;

  public PageLayoutStep(LayoutCoordinator layouter) {
    super(layouter);
    decorationStep = new WrappedObjectLayout(layouter);
  }

  private static boolean isVisible(PinnedShape field) {
    return field == null ? false : field.isPinned();
  }

  /**
   * Builds a pooled page sized and padded from the shared state; margins are passed in top, left,
   * bottom, right order.
   */
  private PageState newPageBox() {
    TableLayoutState pageContext = (TableLayoutState)env;
    PageState page = ElementPools.obtainLine();
    page.setWidth(pageContext.width);
    page.setHeight(pageContext.height);
    page.setMargin(pageContext.paddingTop, pageContext.paddingLeft, pageContext.paddingBottom, pageContext.paddingRight);
    page.setOwner(env.text);
    page.setParent(pageContext.document);
    return page;
  }

  @Override
  protected final void onEnd() {
    PageState page = (PageState)env.section;
    page.setFirstPage(false);
    // A flagged page has its background recycled and cleared before the base end step runs.
    if (env.section.isFlagged()) {
      if (page.background != null) {
        ElementPools.recycleElement(page.background);
        page.background = null;
      }
    }
    super.onEnd();
    TableLayoutState status = (TableLayoutState)env;
    if (status.section.hasChildren()) {
      ChildNode node = status.section.getChildren().first();
      status.section.setPrimaryIndex(node.getPrimaryIndex());
      node = status.section.getChildren().last();
      status.section.setEndIndex(node.getEndIndex());
    }
    ((WriterPageLayout)layouter).updateCaretBox();
    // colCount is incremented before it is stored, so the page's endPos holds the new count; for
    // example, 4 becomes 5.
    status.rowIndex++;
    status.colCount++;
    ((PageState)status.section).pageData.endPos = status.colCount;
    status.layoutItems.next();
    status.section = null;
    env.document.editor.hideOutOfWindowLines();
  }

  @Override
  public final void dispose() {
    if (decorationStep != null) {
      decorationStep.dispose();
      decorationStep = null;
    }
    super.dispose();
  }
    
  @Override
  protected final void onStart() {
    super.onStart();
    TableLayoutState state = (TableLayoutState)env;
    PageState page = null;
    if (state.layoutItems.isEnd()) {
      page = newPageBox();
      state.layoutItems.insertBefore(page);
      state.section = page;
      state.wrapText = false;
    } else {
      state.section = state.layoutItems.value();
      // Text wraps when the page or either of its regions has an active start item.
      state.wrapText = state.section.hasActiveStartItem();
      page = (PageState)env.section;
      if (page.leftShape != null) {
        state.wrapText = state.wrapText ||
                         page.leftShape.hasActiveStartItem();
      }
      if (page.rightShape != null) {
        state.wrapText = state.wrapText ||
                         page.rightShape.hasActiveStartItem();
      }
      boolean reuseOldPage = false;
      // Reuse is tested only when nothing wraps or this is the last page. A page whose first index
      // equals the end-cache index is reused. Otherwise, a page starting at or after lastLineEnd
      // is reused only if its size and all four margins match the current settings.
      if (!state.wrapText ||
          page.isLastPage()) {
        reuseOldPage = state.endCacheIndex ==
                       state.section.getPrimaryIndex();
        if (!reuseOldPage &&
            LayoutDocument.getStartPosition(
                state.section.getPrimaryIndex(), env.text) >=
            env.lastLineEnd) {
          reuseOldPage = env.section.width() == env.width &&
              env.section.height() == env.height &&
              env.section.getMarginLeft() == env.paddingLeft &&
              env.section.getMarginRight() == env.paddingRight &&
              env.section.getMarginTop() == env.paddingTop &&
              env.section.getMarginBottom() == env.paddingBottom;
        }
      }
      // A rejected page is recycled and a new box is inserted in its place.
      if (!reuseOldPage) {
        page = newPageBox();
        ElementPools.recycleElement(state.layoutItems.remove());
        state.document.editor.layoutLines();
        state.layoutItems.insertBefore(page);
        state.section = page;
      } else {
        ((PageState)state.section).setFirstPage(false);
        state.section.setFlagged(true);
      }
    }
    ((PageState)env.section).setStartOffset(state.colCount);
    ((PageState)env.section).setEndOffset(state.columnIndex2);
    ((PageState)env.section).setFlagged(true);
    ((PageState)env.section).setFlagSix(false);
    state.pendingIterator = state.section.getChildren().iterator();
    state.tabWidth = 0.0F;

    ((WriterPageLayout)layouter).commitEntry();
    decorationStep.layout();
    state.lineSpacing = 0.0F;
    // The body starts below the top region's bottom, never above 0. Its limit is indentRight,
    // capped by the bottom region's top. For example, a top region ending at 40 and a bottom
    // region starting at 700, with indentRight 720, give 40 and 700.
    PinnedShape field = ((PageState)state.section).leftShape;
    if (isVisible(field)) {
      state.lineSpacing = Math.max(0.0F,
          ((PageState)state.section).leftShape.getBottom());
    }
    state.baseX = state.lineSpacing;
    state.minHeight = state.indentRight;
    field = ((PageState)state.section).rightShape;
    if (isVisible(field)) {
      state.minHeight =
          Math.min(state.minHeight, ((PageState)state.section).rightShape.getTop());
    }
    state.document.editor.layoutLines();
  }
}
