/*
 * Runs TextFlowLayout with layoutFloating redirected to layoutWithState, so shaded blocks are laid
 * out directly without a drawing.
 */
package unnamed;

public final class WrappedLayout extends TextFlowLayout
{
    public WrappedLayout(LayoutCoordinator layouter)
    {
        super(layouter);
    }

    @Override
    protected final void layoutFloating()
    {
        layoutWithState();
    }
}
