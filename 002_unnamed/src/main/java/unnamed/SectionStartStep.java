/*
 * Prepares the shared TaskState2 and its CellNode section when a section pass starts, and records
 * at the end whether content remains.
 */
package unnamed;

public final class SectionStartStep extends SectionUpdateStep {
	
	protected TaskState2 target = null;
	protected CellNode textLayout = null;
	
	public SectionStartStep(LayoutCoordinator layouter) {
		super(layouter);
	}
	
	@Override
	protected final void onEnd() {
		super.onEnd();
		// hasMore is cleared only when the range end is reached and no cursor range is pending;
		// any leftover keeps it true, which stops LineTask's line loop.
		if (this.env.lastLineEnd >= this.env.range.end && this.env.cursorRange.empty()) {
			((TaskState2) this.env).hasMore = false;
		} else {
			((TaskState2) this.env).hasMore = true;
		}
	}
	
	/**
	 * The cached casts are dropped so the next start reads them from the new env.
	 */
	@Override
	public final void bind(LayoutEnv env) {
		super.bind(env);
		this.target = null;
		this.textLayout = null;
	}
	
	@Override
	public final void dispose() {
		this.target = null;
		this.textLayout = null;
	}
	
	@Override
	protected final void onStart() {
		// Caching these casts requires env to be a TaskState2 and its section a CellNode.
		this.target = (TaskState2) this.env;
		this.textLayout = (CellNode) this.env.section;
		this.textLayout.setOwner(this.env.text);
		this.textLayout.setLeft(this.target.lineSpacing2);
		this.textLayout.setRight(this.target.paragraphSpacing);
		this.target.section.setMargin(this.target.paddingRight, this.target.paddingLeft, this.target.paddingBottom, this.target.paddingTop);
		((CellNode) this.target.section).placement = this.target.layoutStyle;
		this.target.pendingIterator = this.target.section.getChildren().iterator();
		// The content width and height become the first-line indent and the right indent,
		// minHeight starts at that height, and baseX starts at zero because lineSpacing is set to
		// zero just before it.
		this.target.firstLineIndent = this.textLayout.getContentWidth();
		this.target.indentRight = this.textLayout.getContentHeight();
		this.target.lineSpacing = 0.0F;
		this.target.minHeight = this.target.indentRight;
		this.target.baseX = this.target.lineSpacing;
	}
}
