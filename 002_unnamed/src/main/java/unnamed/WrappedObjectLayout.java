/*
 * Picks the text ranges for a page's top and bottom regions from one of three range pairs chosen
 * by page flags. Each non-empty range is laid out into a new pooled region by a lazily created
 * nested PageLayoutContext. The top region sits widthA below the page's top edge and the bottom
 * region ends widthB above its bottom edge. Each region's floating items are then shifted by minus
 * the region's top, and an empty range recycles and clears its region.
 */
package unnamed;

/**
 Lays out the regions attached to the top and bottom of a page.
 */
public final class WrappedObjectLayout extends AbstractLayoutStep {
  Span leftRanges = new Span();
  Span rightRanges = new Span();
  PageLayoutContext innerLayout = null;

  public WrappedObjectLayout(LayoutCoordinator layouter) {
    super(layouter);
  }

  /**
   * Flushes the nested layout's pending lines and shifts its color-2 wrap items before moving
   * every start item of the container by (dx, dy).
   */
  private void offsetChildren(float dx, float dy, LayoutContainer container) {
    ShapeLayoutHelper helper =
        (ShapeLayoutHelper)innerLayout.revisionHandler;
    helper.resetLines();
    helper.shiftFloatingLines();
    CircularList.Cursor2<DrawingObject> floatings =
      container.getStartItems().iterator();
    while (!floatings.isEnd()) {
      DrawingObject item = floatings.next();
      item.offset(dx, dy);
      item.moveBy(dx, dy);
    }
  }
    
  /**
   * The nested context is set up as a page half the parent's height, with the parent's side
   * padding and no vertical padding. The range end is stored minus one, so 10..15 becomes 10..14.
   */
  private void layoutRange(PinnedShape field, Span range) {
    if (innerLayout == null) {
      innerLayout = new PageLayoutContext(env.document, env.view);
    }
    if (range.start < range.end) {
      LayoutEnv contentStatus = innerLayout.context;
      contentStatus.section = field;
      contentStatus.range.set(range.start, (range.end - 1));
      contentStatus.width = env.width;
      contentStatus.height = env.height / 2;
      contentStatus.paddingLeft = env.paddingLeft;
      contentStatus.paddingRight = env.paddingRight;
      contentStatus.paddingTop = 0.0f;
      contentStatus.paddingBottom = 0.0f;
      contentStatus.gutterOffset = env.gutterOffset;
      contentStatus.anchorType = 0;
      contentStatus.spaceAfter = env.spaceAfter;
      contentStatus.spaceBefore = env.spaceBefore;
      contentStatus.isSplitting = true;
      field.setWidth(env.width);
      field.setHeight(contentStatus.height);
      field.setMargin(0.0f, env.paddingLeft, 0.0f, env.paddingRight);
      innerLayout.runNodeHandler();
    }
  }

  /**
   * A region is pinned only when its offsets span more than one position; for example, 3 to 5
   * qualifies but 3 to 4 does not.
   */
  private static boolean hasRange(PinnedShape field) {
    return field.getEndOffset() - field.getStartOffset() > 1;
  }

  @Override
  protected final void onStart() {}

  @Override
  protected final void onEnd() {}

  /**
   Update the page's top and bottom regions from the layout context and lay them out. */
  public final void layout() {
    TableLayoutState status = (TableLayoutState)env;
    PageState page = (PageState)env.section;
    // hasFlagBit1 takes precedence over hasFlagBit2; with neither set, the previous-line range and
    // the cell cursor are used.
    if (page.pageData.hasFlagBit1()) {
      leftRanges.copyFrom(status.tempRange);
      rightRanges.copyFrom(status.resultRange);
    } else if (page.pageData.hasFlagBit2()) {
      leftRanges.copyFrom(status.pendingLineRange);
      rightRanges.copyFrom(status.cellRange);
    } else {
      leftRanges.copyFrom(status.prevLineRange);
      rightRanges.copyFrom(status.cellCursor);
    }
    PageState row = (PageState)env.section;
    if (leftRanges.start >= leftRanges.end) {
      if (row.leftShape != null) {
        ElementPools.recycleElement(row.leftShape);
        row.leftShape = null;
      }
    } else {
      // An existing region is always recycled and rebuilt from the pool, never reused.
      if (row.leftShape != null) {
        ElementPools.recycleElement(row.leftShape);
      }
      row.leftShape = ElementPools.obtainField();
      row.leftShape.setParent(row);
      layoutRange(row.leftShape, leftRanges);
      row.leftShape.setPinned(hasRange(row.leftShape));
      row.leftShape.offsetTo(
          -env.paddingLeft,
          -env.paddingTop + ((TableLayoutState)env).widthA);
      offsetChildren(0,
                     -row.leftShape.getTop(), row.leftShape);
    }
    if (rightRanges.start >= rightRanges.end) {
      if (row.rightShape != null) {
        ElementPools.recycleElement(row.rightShape);
        row.rightShape = null;
      }
    } else {
      if (row.rightShape != null) {
        ElementPools.recycleElement(row.rightShape);
      }
      row.rightShape = ElementPools.obtainField();
      row.rightShape.setParent(row);
      layoutRange(row.rightShape, rightRanges);
      row.rightShape.setPinned(hasRange(row.rightShape));
      row.rightShape.offsetTo(-env.paddingLeft,env.height - env.paddingTop - ((TableLayoutState)env).widthB - row.rightShape.height());
      offsetChildren(0, -row.rightShape.getTop(), row.rightShape);
    }
  }

  @Override
  protected final void onRectChanged() {}

  @Override
  public final void dispose() {
    if (innerLayout != null) {
      innerLayout.dispose();
      innerLayout = null;
    }
    rightRanges = null;
    leftRanges = null;
    super.dispose();
  }
}
