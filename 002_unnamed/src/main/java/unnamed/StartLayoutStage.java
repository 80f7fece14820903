/*
 * Seeds the shared environment when a layout pass starts: the pending iterator goes to the
 * section's children, and the section's content width and height fill the indent and limit fields.
 */
package unnamed;

public final class StartLayoutStage extends SectionUpdateStep
{
    public StartLayoutStage(LayoutCoordinator layouter)
    {
        super(layouter);
    }

    @Override
    protected final void onStart()
    {
        env.pendingIterator = env.section.getChildren().iterator();
        env.section.setOwner(env.text);
        env.firstLineIndent = env.section.getContentWidth();
        env.indentRight = env.section.getContentHeight();
        // With lineSpacing reset to zero, TextFlowLayout.getAvailableHeight initially returns the
        // whole content height.
        env.lineSpacing = 0.0F;
        env.minHeight = env.indentRight;
        env.baseX = env.lineSpacing;
    }
}
