/*
 * Frames a note section for NoteBodyLayout. onStart sets margins of 5.4 on every side, uses the
 * env width as the right edge and seeds the env's line fields from the section's content size.
 * onEnd sets the bottom to the last child's bottom plus both vertical margins.
 */
package unnamed;

public final class NoteTitleLayout extends SectionUpdateStep
{
    public NoteTitleLayout(LayoutCoordinator layout) {
        super(layout);
    }

    @Override
    protected final void onEnd() {
        LayoutContainer block = this.env.section;
        ChildNode item = (ChildNode)block.getChildren().last();
        float contentHeight = item.getBottom();
        block.setBottom(contentHeight + block.getMarginTop() + block.getMarginBottom());
    }

    @Override
    protected final void onStart() {
        this.env.pendingIterator = this.env.section.getChildren().iterator();
        this.env.section.setOwner(this.env.text);
        this.env.section.setMargin(5.4F, 5.4F, 5.4F, 5.4F);
        this.env.section.setRight(this.env.width);
        this.env.firstLineIndent = this.env.section.getContentWidth();
        this.env.indentRight = this.env.section.getContentHeight();
        this.env.lineSpacing = 0f;
        this.env.minHeight = this.env.indentRight;
        // baseX copies lineSpacing, so it starts at 0.
        this.env.baseX = this.env.lineSpacing;
    }
}
