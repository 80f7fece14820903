/*
 * Floating layout for shapes inside a page's top and bottom regions. Baselines and floating
 * offsets are shifted by the region section's top, and margins and content height come from the
 * section's page. Locked items whose shading meets the fix and margin conditions are clamped to
 * the page's outer box. WrappedObjectLayout calls resetLines and shiftFloatingLines after laying
 * out a region.
 */
package unnamed;

/** Floating object layout for the regions laid out by WrappedObjectLayout. */
public final class ShapeLayoutHelper extends FloatingLayout {
  public ShapeLayoutHelper(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void onEnd() {}

  @Override
  protected final float getLineBaseline(ChildNode node) {
    return super.getLineBaseline(node) + page.section.getTop();
  }

  @Override()
  protected final void adjustForConstraints(DrawingObject item,
                                             ItemGeometry shading) {
    // Clamping applies only to locked items. It applies when isFixGravity and isFixOrigin both
    // hold and gravity or color is 2, or when only isFixOrigin holds and color is 2.
    boolean invalid = false;
    boolean useMargin = false;
    boolean isFixGravity = false;
    boolean isFixOrigin = false;
    if (item.isLocked()) {
      int layer = shading.getLayer();
      int color = shading.getPriority();
      isFixGravity = shading.getOrigin() != null ||
        layer == 0 || layer == -1;
      isFixOrigin = shading.getPivot() != null ||
        color == 0 || color == -1;
      useMargin = (shading.getGravity() == 2);
      invalid = (shading.getColor() == 2);
      invalid = (isFixGravity && isFixOrigin && (useMargin || invalid)) ||
                (isFixOrigin && invalid && !isFixGravity);
        }
    if (invalid) {
      PageState page = this.page.section.getPage();
      float cMargin = page.getContentWidth();
      float leftMargin = page.getMarginLeft();
      float rhMargin = page.getMarginRight();
      float contentHeight = page.getContentHeight();
      float hMargin = page.getMarginTop();
      float vMargin = page.getMarginBottom();
      float dx = 0.0f;
      float dy = 0.0f;
      // Each axis is clamped to the span from minus the near margin to the content size plus the
      // far margin. An item at least as large as that span is aligned to the near edge; for
      // example, a 700-wide item with content width 400 and margins of 90 gets left = -90.
      if (item.width() >= cMargin + leftMargin + rhMargin) {
        dx = -leftMargin - item.getLeft();
      } else {
        if (item.getLeft() < -leftMargin) {
          dx = -leftMargin - item.getLeft();
        } else if (item.getRight() > cMargin + rhMargin) {
          dx = cMargin + rhMargin - item.getRight();
        }
      }
      if (item.height() >= contentHeight + hMargin + vMargin) {
        dy = -hMargin - item.getTop();
      } else {
        if (item.getTop() < -hMargin) {
          dy = -hMargin - item.getTop();
        } else if (item.getBottom() > contentHeight + vMargin) {
          dy = contentHeight + vMargin - item.getBottom();
        }
      }
      item.moveBy(dx, dy);
      item.offset(dx, dy);
    }
  }

  @Override
  public final void layoutWithPadding(DrawingObject item, Block block,
                                       float indentRight, boolean setup) {
    // Items without shading are not placed. The bounds are resized to the item, and the item is
    // positioned by the shading's horizontal and vertical rules. It is then padded by the opacity,
    // rotation and scale values on its left, top, right and bottom sides, offset by margins,
    // clamped, and placed. The indent passed in becomes floatOffset.
    ItemGeometry style = block.getShading();
    if (style != null) {
      floatOffset = indentRight;
      BoundsRect bounds = style.getBounds();
      bounds.right = bounds.left + item.width();
      bounds.bottom = bounds.top + item.height();
      item.offsetTo(bounds.left, bounds.top);
      item.setFill(style);
      float dx = getHorizontalPosition(item, style);
      float dy = getVerticalPosition(item, style);
      item.offsetTo(dx, dy);
      item.setBounds(item.getLeft() - style.getOpacity(),
                  item.getTop() - style.getRotation(),
                  item.getRight() + style.getScaleX(),
                  item.getBottom() + style.getScaleY());
      offsetByMargins(item, block);
      adjustForConstraints(item, style);
      positioner.placeShape(null, item, page);
    }
  }

  /** Create line render context. */
  @Override
  protected final void ensureRenderer() {
    if (textRenderer == null) {
      textRenderer = new LineFrameContext(page.document, page.view);
    }
  }

  @Override
  protected final float getFloatingOffset() {
    return floatOffset + page.section.getTop();
  }

  protected final void resetLines() {
    layoutPending();
    clear();
  }

  protected final void shiftFloatingLines() {
    CircularList.Cursor2<DrawingObject> floatings =
      page.section.getStartItems().iterator();
    while (!floatings.isEnd()) {
      DrawingObject item = floatings.next();
      if (item.isWrapThrough() || item.isWrapTopBottom()) {
        if (item.getFill().getColor() == 2) {
          item.offset(0.0f, page.section.getTop());
          item.moveBy(0.0f, page.section.getTop());
        }
      }
    }
  }

  @Override
  protected final float getContentHeight() {
    return page.section.getPage().getContentHeight();
  }

  @Override
  protected final float getMarginBottom() {
    return page.section.getPage().getMarginBottom();
  }

  @Override
  protected final float getMarginTop() {
    return page.section.getPage().getMarginTop();
  }
}
