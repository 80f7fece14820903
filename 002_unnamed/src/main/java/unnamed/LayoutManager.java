/*
 * Front end over one WriterPageLayout, built by init or recreateLayouter from the view's layout
 * mode, plus a LineBreaker used to classify text positions. Most methods forward to the layouter.
 * A few read or change its shared context directly, above all range.end, which serves as the end
 * of the layout range and the caret target. init must run before any method that touches the
 * layouter.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class LayoutManager 
{
	/**
	 * These are the results returned by classifyPoint and classifyPointAfter.
	 */
	public static int HIT_NONE = 0;
	public static int HIT_INSIDE = 1;
	public static int HIT_OUTSIDE = 2;

	protected WriterPageLayout layouter;
	protected LayoutDocument document;
	protected LayoutConfig view;
	protected LineBreaker pageMap;

	public LayoutManager(LayoutDocument document, LayoutConfig view) {
		this.layouter = null;
		this.document = null;
		this.view = null;
		this.pageMap = null;
		this.view = view;
		
		{
			// ElementPools.init here pairs with ElementPools.dispose in dispose.
			ElementPools.init();
		}
		
		this.document = document;
		this.pageMap = new LineBreaker(document);
	}
	
	private void createLayouter(int mode) 
	{
		switch (mode) {
		case 0:
			this.layouter = new WriterPageLayout(this.document, this.view);
			break;
		case 1:
			// Only mode 1 pushes the view's size, padding and spacing into the layouter at
			// creation. For either mode they are pushed again by updateLayoutRect.
			this.layouter = new PageLayoutController(this.document, this.view);
			this.layouter.onScrollChanged(this.view.getEffectiveWidth(), this.view.getPageHeight(), this.view.getPageWidthPadding(),
					this.view.getPageHeightPadding(), this.view.getPageWidthSpacing(), this.view.getPageHeightSpacing());
			break;
		default:
			break;
		}

		// Scaled margin, padding and spacing are applied after creation, and restartLayout applies
		// them again.
		this.layouter.scaleHandles(this.view.getScaledMargin(), this.view.getScaledPadding(),
				this.view.getScaledSpacing());
	}
	
	public final void finishPass() 
	{
		LayoutEnv env = this.layouter.context;
		int end = env.range.end;
		// The range is widened to the whole main story before finishing.
		env.range.end = env.editor.getMainStory().getLength();
		
		// Paged layout of a DOCX file is reset and its cursor cleared. Every other case moves the
		// cursor to the end.
		boolean param_finish = this.view.getLayoutMode() == 0 && FileFormat.FF_DOCX == this.document.getDocument().getFileFormat();
		
		if (param_finish) {
			this.layouter.resetAndClearCursor();
		} else {
			this.layouter.moveCursorToEnd();
		}
	}
	
	public final void updateLayoutRect() {
		this.layouter.onScrollChanged(this.view.getEffectiveWidth(), this.view.getPageHeight(), this.view.getPageWidthPadding(),
				this.view.getPageHeightPadding(), this.view.getPageWidthSpacing(), this.view.getPageHeightSpacing());
	}
	
	public final boolean needsMoreLayout() 
	{
		return this.layouter.advanceOneEntry();
	}
	
	public final void restartLayout() {
		this.layouter.scaleHandles(this.view.getScaledMargin(), this.view.getScaledPadding(),
				this.view.getScaledSpacing());
		this.layouter.clearAuxBoxes();
	}
	
	public final void flushLayout() 
	{
		this.layouter.clearAuxBoxes();
	}
	
	/**
	 * For DOCX in layout mode 0, an unflagged first page counts as complete. Otherwise layout is
	 * incomplete until pages exist and no pending lines remain. After that, the editor's
	 * isWindowTight() decides unless the layouter is complete.
	 */
	public final boolean isLayoutIncomplete() 
	{
		boolean remains = true;
		boolean param_finish = this.view.getLayoutMode() == 0
				&& FileFormat.FF_DOCX == this.document.getDocument().getFileFormat();

		if (param_finish && !this.document.getPages().isEmpty()) 
		{
			PageState ps = (PageState) this.document.getPages().first();

			if (!ps.isFlagged()) {
				return false;
			}
		}

		WriterPageLayout layouter = this.layouter;

		// The context is cast to TableLayoutState, so this check requires the layouter's context
		// to be of that type.
		if (layouter.context.document.hasPages() && ((TableLayoutState) layouter.context).layoutItems.isEnd()) {
			remains = layouter.isComplete() ? false : layouter.context.document.editor.isWindowTight();
		} else {
			remains = true;
		}

		return remains;
	}
	
	public final void initEndPosition() 
	{
		// The value is computed lazily. While it is -1, the page model's index for offset 0 is
		// fetched and cached.
		if (this.layouter.context.endCacheIndex == -1) {
			this.layouter.context.endCacheIndex = this.layouter.context.text.getPageModel().toIndex(0);
		}
	}
	
	public final boolean hasNextLine() 
	{
		return this.layouter.tryAdvanceWithinPage();
	}
	
	public final boolean isFlowViewEnd() 
	{
		boolean end = this.layouter.advanceToScreenBottom();
		
		return end;
	}
	
	public final boolean hasUnvisitedRect() 
	{
		boolean remains = true;

		if (!this.layouter.context.document.hasPages()) {
			remains = false;
		} else {
			// More remains only while the editor does not report the table layout's rowIndex as
			// near its current position.
			remains = !this.layouter.context.document.editor
					.isNearCurrent(((TableLayoutState) this.layouter.context).rowIndex);
		}
		
		return remains;
	}
	
	public final boolean isEndOfLayout() 
	{
		return this.layouter.restartAtLastEntry();
	}
	
	public final void advanceLayout() 
	{
		this.layouter.realignCursor();
	}
	
	public final boolean isLayoutFinished() {
		return this.layouter.finishIfComplete();
	}
	
	public final void completeLayout() 
	{
		WriterPageLayout layouter = this.layouter;
				
		// After each step, the last page container is handed to ElementPools.recycleContainer. The
		// loop ends only once the layouter reports complete.
		while (!layouter.isComplete()) {
			layouter.advanceOneEntry();
			
			LayoutContainer p = (LayoutContainer) layouter.context.document
					.getPages().last();

			ElementPools.recycleContainer(p);
		}
	}
	
	public final boolean isPending() 
	{
		return this.layouter.stepLayout();
	}
	
	public final void recreateLayouter() {
		// The old layouter is finished and disposed before a new one is built from the current
		// layout mode, so a mode change takes effect here.
		this.layouter.finishLayout();
		
		this.layouter.dispose();
		
		this.layouter = null;
		
		int mode = this.view.getLayoutMode();
		
		this.createLayouter(mode);
	}

	public final LayoutDocument getDocument() {
		return this.document;
	}
	
	public final boolean isComplete() {
		return this.layouter.isComplete();
	}
	
	public final boolean adjustByHeight(float height) 
	{
		// Lines are laid out first and then the scroll is set. Only if the scroll changed is the
		// layouter rewound to the editor's current line and advanced to the screen bottom.
		this.document.editor.layoutLines();
		boolean changed = this.document.editor.setScrollY(height);
		
		if (changed) {
			int line = this.document.editor.getCurrentIndex();

			this.layouter.rewindToLine(line);
            this.layouter.advanceToScreenBottom();
			
			return true;
		}

		return false;
	}
	
	/**
	 * Lays out up to page pageIndex for a page-by-page reader (print, page images); pages passed on
	 * the way go back to the pool.
	 */
	public final void setPosition(int pageIndex) 
	{
		this.layouter.seekToLine(pageIndex);
	}
	
	public final void layoutAt(int lineno, int offset) 
	{
		this.layouter.moveToRange(lineno, offset);
	}

	public final boolean processEvent(ChangeRecord layoutEvent) 
	{
		return this.layouter.handleEditEvent(layoutEvent);
	}

	public final void dispose() 
	{
		this.document = null;
		this.view = null;

		if (this.layouter != null) {
			this.layouter.dispose();
			this.layouter = null;
		}

		ElementPools.dispose();
	}
	
	public final int classifyPoint(DocumentView text, int inodeOffset, int inoffsetInLeaf) 
	{
		// In compat mode every position is outside. Otherwise a position that is not a split point
		// is outside, and checkSpan decides between inside and none.
		if (this.document.getDocument().isCompatMode()) 
		{
			return HIT_OUTSIDE;
		}
		
		if (!this.pageMap.isSplitPoint(text, inodeOffset, inoffsetInLeaf)) {
			return HIT_OUTSIDE;
		}

		return this.pageMap.checkSpan(text, inodeOffset, inoffsetInLeaf) ? HIT_INSIDE : HIT_NONE;
	}

	public final void notifyFocus(boolean focused) 
	{
		WriterPageLayout layouter = this.layouter;
	}

	public final void init() 
	{
		int mode = this.view.getLayoutMode();

		this.createLayouter(mode);
	}

	public final int classifyPointAfter(DocumentView text, int inodeOffset, int inoffsetInLeaf) 
	{
		if (this.document.getDocument().isCompatMode()) 
		{
			return HIT_OUTSIDE;
		}
		
		if (!this.pageMap.isBreakPoint(text, inodeOffset, inoffsetInLeaf)) {
			return HIT_OUTSIDE;
		}

		return this.pageMap.adjustFragments(text, inodeOffset, inoffsetInLeaf) 
				? HIT_INSIDE : HIT_NONE;
	}

	/**
	 * This makes the same layouter call as setPosition.
	 */
	public final void seekToLine(int lineno) {
		this.layouter.seekToLine(lineno);
	}

	/**
	 * Sets range.end to a position derived from textPos. Starting from the paragraph before the
	 * one holding textPos-1, it walks back past every paragraph that has property 183 true or
	 * carries any of properties 200 to 205. The target is the end of the first paragraph that does
	 * neither.
	 */
	public final void moveCaretTo(int textPos) 
	{		
		LayoutEnv env = this.layouter.context;
		int end = env.range.end;
		int target = env.range.end;
		
		// If textPos already equals the current end, the target stays unchanged. A textPos of 0,
		// an empty line model or empty text each give 0.
		if (textPos != target) {
			ParagraphCollection tree = env.text.getLineModel();
			
			if (textPos == 0) {
				target = 0;
			} else if (tree.size() == 0) {
				target = 0;
			} else {
				int len = env.text.getLength();
				
				if (len == 0) {
					target = 0;
				} else {
					// A textPos past the text is clamped to its length. With length 50, textPos 80
					// looks up offset 49, and textPos 10 looks up offset 9.
					if (textPos <= len) {
						len = textPos;
					}
					
					--len;
					ParagraphCollection.ParagraphCursor iter = tree.paragraphAt(Math.max(0, len));
					boolean reachedFirst = false;
					
					if (iter != null && !iter.isEnd()) {
						iter = iter.previousParagraph();
					}
						
					while (!iter.isEnd()) {
						if (!iter.getAttrs().getBoolean(183, false)) {
							PropertySet2 attrs = iter.getAttrs();
							boolean hasProps = attrs.hasProperty(200)
									|| attrs.hasProperty(203) 
									|| attrs.hasProperty(202) 
									|| attrs.hasProperty(201)
									|| attrs.hasProperty(205)
									|| attrs.hasProperty(204);
							
							if (!hasProps) {
								break;
							}
						}
						
						if (iter.previousParagraph().isEnd()) {
							reachedFirst = true;
							break;
						}
						
						iter = iter.previousParagraph();
					}
											
					// Reaching the first paragraph, or running off the list, also
					// gives 0.
					if (reachedFirst || iter.isEnd()) {
						target = 0;
					} else {
						target = iter.getRange().end;
					}
				}
			}
		}
			
		// end holds the range end from before this call. If it is at or before lastLineEnd, the
		// cursor is moved to the end before the new target is stored.
		if (end <= env.lastLineEnd) {
			this.layouter.moveCursorToEnd();
		}
				
		env.range.end = target;
		
		// The page model's toIndex reads the text store directly, so the loaded text needs no
		// extending of an index here.
		return;
	}
}
