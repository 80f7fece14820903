/*
 * Visiting forwards the visitor to the wrapped block model, and does nothing when the block is
 * null.
 */
package unnamed;

public final class NoteBlock extends ChartElement {
	public SeriesListModel block;
	public boolean bordered;
	public boolean shaded;
	public boolean underlined;
	public boolean hidden;
    
    @Override
    public final void accept(Visitor visitor) {
        if (block != null)
        	block.accept(visitor);
    }
}
