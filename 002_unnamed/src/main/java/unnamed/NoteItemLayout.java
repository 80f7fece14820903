/*
 * Line layouter for note bodies. It takes fragments from the coordinator's context handler in the
 * view's secondary text style and leaves the placement, range and flush hooks empty. It assumes
 * its coordinator is a NoteBodyLayout and uses that object's helper.
 */
package unnamed;

public final class NoteItemLayout extends LineLayouter
{
    public NoteItemLayout(LayoutCoordinator layout) {
        super(layout);
    }

    @Override
    protected final void placeInline(TextRun4 run, TextRun4 prev, TextRun4 next, LayoutEnv env) {
    }

    @Override
    protected final void placeSpecial(TextRun4 fragment, LayoutEnv env) {
    }

    @Override
    public final boolean fitFragment(TextRun4 fragment, boolean lineEnd) {
        boolean isFull;
        // A fragment of run type 3 is recycled and replaced by a helper space run with the same
        // primary and end index, and the space run is fitted instead.
        if (3 == fragment.getRunType()) {
            TextRun4 item = ((NoteBodyLayout)this.layouter).helper.getSpace();
            item.setPrimaryIndex(fragment.getPrimaryIndex());
            item.setEndIndex(fragment.getEndIndex());
            ElementPools.recycleElement(fragment);
            isFull = super.fitFragment(item, lineEnd);
        } else {
            isFull = super.fitFragment(fragment, lineEnd);
        }

        return isFull;
    }

    @Override
    protected final void updateLineRange() {
    }

    @Override
    protected final void flushPending() {
    }

    @Override
    public final TextRun4 nextFragment() {
        return this.layouter.contextHandler.nextResult(false, this.env.view.getSecondaryTextStyle());
    }

    @Override
    protected final void prepareFragment(TextRun4 run, LayoutEnv env) {
    }
}
