/*
 * Section controller that reads the page size from attribute 351 and derives the content width and
 * height from it. On a layout change it processes pending nodes, and ends the section once
 * lastLineEnd reaches endY.
 */
package unnamed;

public final class PageSetupStep extends SectionLayoutController {
  public PageSetupStep(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void applyExtraSettings() {
    PageSize size = (PageSize)attributes.get(351, null);
    // Default page size and margins when none is set
    if (size == null) {
      size = new PageSize(
          595.35F,
          841.95F,
          (1.25F *72.0F),
          (1.25F *72.0F),
          72.0F, 72.0F);
    }
    env.width = size.getWidth();
    env.height = size.getHeight();
    env.paddingLeft = size.getMarginLeft();
    env.paddingRight = size.getMarginRight();
    env.paddingTop = size.getMarginTop();
    env.paddingBottom = size.getMarginBottom();
    // Content width and height are the page size minus its margins; for example, a width of 600
    // with side margins of 90 leaves 420.
    env.firstLineIndent =
        env.width - env.paddingLeft - env.paddingRight;
    env.indentRight =
        env.height - env.paddingTop - env.paddingBottom;
  }

  @Override
  public final void onLayoutChanged() {
    // Before endY, pending nodes are processed and the section stays open. Otherwise processing
    // depends on getMaxColumns, and end() follows in every case.
    if (env.lastLineEnd < ((TableLayoutState)env).endY) {
      layouter.processNodes(env.pendingIterator);
    } else {
      switch (getMaxColumns()) {
        case 4:
          layouter.processNodes(env.pendingIterator);
          break;
        case 3:
          layouter.processNodes(env.pendingIterator);
          break;
        case 2:
          layouter.processNodes(env.pendingIterator);
          break;
        default:
                  
          break;
      }
      end();
    }
  }

  @Override
  protected final void onStart() {
    super.onStart();
  }
}
