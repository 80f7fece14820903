/*
 * Line layouter for page bodies. It starts the coordinator's row renderer before preparing layout,
 * recomputes text wrapping from the page and its regions, and after each unfinished line decides
 * where processing resumes. It skips the line-height adjustment for the first child of a non-first
 * page. It also grows paragraph bottoms by the tab position, bounded by the body limit.
 */
package unnamed;

/** Line step of the page layout flow. */
public final class ParagraphLayoutTask extends LineLayouter {
  public ParagraphLayoutTask(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void prepareLayout() {
    ((WriterPageLayout)layouter).rowRenderer.start();
    super.prepareLayout();
  }

  @Override()
  protected final void refreshFlags() {
    env.wrapText = env.section.hasActiveStartItem();
    PageState page = (PageState)env.section;
    if (page.leftShape != null) {
      env.wrapText = env.wrapText || page.leftShape.hasActiveStartItem();
    }
    if (page.rightShape != null) {
      env.wrapText = env.wrapText || page.rightShape.hasActiveStartItem();
    }
  }

  @Override()
  protected final void finishLine() {
    super.finishLine();
    if (!finished) {
      if (env.isLastRow &&
          env.lastLineEnd >= env.lastColIndex) {
        env.isLastRow = false;
        layouter.processNodes(env.pendingIterator);
      } else if (lineStarted && placedSegments == 0) {
        if (env.baseX > env.minHeight) {
          if (env.section.hasChildren()) {
            layouter.processNodes(env.pendingIterator);
          }
        }

      } else {
        BlockNode next = null;
        // When the iterator is exhausted, the page's last child is the paragraph examined.
        if (env.pendingIterator.isEnd()) {
          next = (BlockNode)env.section.getChildren().last();
        } else {
          env.pendingIterator.previous();
          next = (BlockNode)env.pendingIterator.next();
        }
        if (env.baseX <= env.minHeight) {
          if (6 ==
              next.getLastChild().getRunType()) {
            layouter.indexHandler.end();
            ((WriterPageLayout)layouter).rowRenderer.onLayoutChanged();
          }
        } else {
          // A paragraph that is not the page's first restarts layout from its own start: offsets
          // are reset, the cursor range is cleared and the iterator is moved back to it.
          if (next == env.section.getChildren().first()) {
            layouter.processNodes(env.pendingIterator);
          } else {
            env.lastLineEnd = next.getStartOffset();
            env.endCacheIndex = next.getPrimaryIndex();
            env.cursorRange.clear();
            if (next.isFlagZero()) {
              layouter.indexHandler.end();
            }
            env.lastColIndex = -1;
            env.pendingIterator.moveTo(next);
            layouter.processNodes(env.pendingIterator);
          }
        }
      }
    }
  }

  @Override
  protected final void adjustLineHeight() {
    if (env.section == env.document.getPages().first() ||
        !env.section.hasChildren() ||
        env.pendingIterator.value() !=
        env.section.getChildren().first()) {
      super.adjustLineHeight();
    }
  }

  @Override
  protected final void applyIndent() {
    BlockNode paragraph =
        (BlockNode)env.pendingIterator.value();
    if (paragraph.getContentRect().bottom > env.minHeight) {
      paragraph.setBottom(paragraph.getBottom() + env.tabPosition);
    } else {
      // The added space is capped by the room left below the content rect; for example, a tab
      // position of 12 with minHeight 700 and a content bottom of 695 adds only 5.
      paragraph.setBottom(Math.min(env.tabPosition, env.minHeight - paragraph.getContentRect().bottom) +
          paragraph.getBottom());
    }
  }
}
