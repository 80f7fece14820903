/*
 * Supplies the line for a line-creation step. It reuses the section's active start item at the
 * current end-cache index, or else builds one from the pools and lays it out. The coordinator's
 * revision handler then positions the new line, which is shifted to the current line spacing. A
 * LineLayoutSink over the shared state and the coordinator's style cache serves as the child
 * layouter.
 */
package unnamed;

/** Builder layout handler that used to generate rows. */
public final class LineCreateStep extends TextFlowLayout
{
  public LineCreateStep(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void initSubLayouters() {
    childLayouter = new LineLayoutSink(
        state, layouter.styleCache);
  }

  @Override
  protected final DrawingObject getOrCreateLine() {
    // A found line only sets hasExistingLine and is returned as is; none of the layout below runs
    // for it.
    DrawingObject line = env.section.findActiveStartItem(env.endCacheIndex);
    if (line != null) {
      hasExistingLine = true;
    } else {
      line = ElementPools.obtainItem();
      env.section.addStartItem(line);
      line.setKind(6);
      line.setLocked(true);
      line.border = ElementPools.obtainImage();
      line.border.setParent(line);
      line.border.setOwner(env.text);
      line.border.setMargin(0.0f, 0.0f, 0.0f, 0.0f);
      line.setIndex(env.endCacheIndex);
      state.limit = getAvailableHeight();
      state.isStarted =
          !env.section.hasChildren();
      boolean startsLine = !env.section.hasChildren();
      layoutLine(line);
      layouter.revisionHandler.layoutWithPadding(line, paragraph,
          env.baseX, startsLine);
      if (!atLineStart) {
        float dy = env.lineSpacing - line.getTop();
        line.offset(0.0f, dy);
        line.moveBy(0.0f, dy);
                  
      }
      if (line.border.hasChildren()) {
        line.border.setPrimaryIndex(((ChildNode)line.border.getChildren().first()).getPrimaryIndex());
        line.border.setEndIndex(((ChildNode)line.border.getChildren().last()).getEndIndex());
      }
    }
    return line;
  }
}
