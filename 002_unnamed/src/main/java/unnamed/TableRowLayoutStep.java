/*
 * Section step that, on start, resets the iterator, owner, content limits and vertical band of the
 * current section. On end it records the first and last child indices and sets the section height
 * to the last child's bottom plus the vertical margins, capped by env.height.
 */
package unnamed;

/** Section step used by PageLayoutContext. */
public final class TableRowLayoutStep extends SectionUpdateStep
{
  public TableRowLayoutStep(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void onEnd() {
    super.onEnd();
    if (env.section.hasChildren()) {
      ChildNode node =
          env.section.getChildren().first();
      env.section.setPrimaryIndex(node.getPrimaryIndex());
      node = env.section.getChildren().last();
      env.section.setEndIndex(node.getEndIndex());
      env.section.setHeight(
          Math.min(node.getBottom() + env.section.getMarginTop() +
              env.section.getMarginBottom(), env.height));
    }
  }

  @Override
  protected final void onStart() {
    env.pendingIterator =
        env.section.getChildren().iterator();
    env.section.setOwner(env.text);
    env.firstLineIndent = env.section.getContentWidth();
    env.indentRight = env.section.getContentHeight();
    env.lineSpacing = 0.0f;
    env.minHeight = env.indentRight;
    env.baseX = env.lineSpacing;
  }
}
