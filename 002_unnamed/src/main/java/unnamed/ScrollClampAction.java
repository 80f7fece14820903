/*
 * An effect step that keeps content from starting left of zero: runs are shifted right after the
 * extras are cleared, and cell margins are clamped after the base offsets are computed.
 */
package unnamed;

public final class ScrollClampAction extends EffectProcessor {
    public ScrollClampAction(LayoutCoordinator coordinator) {
        super(coordinator);
    }

    @Override
    protected final void clearExtras() {
        super.clearExtras();

        if (!this.env.shapes.isEmpty()) {
            TextRun4 runUi = this.env.shapes.first();
            // Only the first run is tested: if it starts at -15, every run moves 15 units right,
            // so their spacing is kept.
            if (runUi.getLeft() < 0.0f) {
                float offsetX = -runUi.getLeft();
                CircularList.Cursor2<TextRun4> it = this.env.shapes.iterator();
                while (!it.isEnd()) {
                    TextRun4 rui = it.next();
                    rui.offset(offsetX, 0.0F);
                }
            }
        }
    }

    @Override
    protected final void computeOffsets() {
        super.computeOffsets();
        
        // A negative left cell margin becomes 0.
        if (0.0F > this.env.cellMarginLeft) {
            this.env.cellMarginLeft = 0.0F;
        }
        
        if (this.env.gutterWidth < 0.0F && this.env.cellMarginLeft + this.env.gutterWidth < 0.0F) {
            this.env.cellMarginLeft = Math.max(this.env.cellMarginLeft, this.env.gutterWidth);   
        }
        
        // reset marginRight to 0
        this.env.cellMarginRight = 0.0F;
    }
}
