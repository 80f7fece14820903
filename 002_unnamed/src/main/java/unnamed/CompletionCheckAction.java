/*
 * A section layout step: it sets two indents from the environment's size and padding, and once the
 * last line end reaches endY it ends the section.
 */
package unnamed;

public final class CompletionCheckAction extends SectionLayoutController {
    public CompletionCheckAction(LayoutCoordinator coordinator) {
        super(coordinator);
    }

    @Override
    protected final void applyExtraSettings() {
        // For width 600, paddingLeft 50 and paddingTop 40, firstLineIndent becomes 510.
        this.env.firstLineIndent = this.env.width - this.env.paddingLeft - this.env.paddingTop;
        this.env.indentRight = this.env.height - this.env.paddingRight - this.env.paddingBottom;
    }
    
    @Override
    public final void onLayoutChanged() {
        TableLayoutState env1 = (TableLayoutState) this.env;

        if (env1.lastLineEnd >= env1.endY) {
            int maxColumns = this.getMaxColumns();

            // Pending nodes are processed only when maxColumns is neither 0 nor 1 and the section
            // has start items; end runs in either case.
            if (maxColumns != 0 && 1 != maxColumns) {
                if (env1.section.hasStartItems()) {
                    this.layouter.processNodes(this.env.pendingIterator);
                }
            }

            this.end();
        }
    }
}
