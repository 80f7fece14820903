/*
 * Page layout controller that wires the concrete handlers to a PageLayoutState context.
 * createContext fills that state with the document, its main story, the full text range and an
 * iterator over the pages. prepareNextEntry clears hasPendingBreak on each call. When the
 * superclass finds no next entry, it may advance to the next page and record a pending break at
 * that page's start offset; LineBreakPass consumes this break in finishLine.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class PageLayoutController extends WriterPageLayout
{
	public PageLayoutController(final LayoutDocument element, final LayoutConfig view)
	{
		super(element, view);
	}
	
	@Override
	protected final LayoutEnv createContext(final LayoutDocument document , final LayoutConfig view)
	{
		TableLayoutState state = new PageLayoutState();
		state.document = document;
		state.editor = document.getDocument();
		state.text = document.getDocument().getMainStory();
		// The range covers the whole main story, from 0 to its length.
		state.range.set(0, state.text.getLength());
		state.layoutItems = document.getPages().iterator();
		state.lastLineEnd = 0;
		// Converted after lastLineEnd is reset to 0, so the cache index matches position 0.
		state.endCacheIndex = LayoutDocument.convertPosition(state.lastLineEnd, state.text);
		state.view = view;
		return state;
	}
	
	@Override
	protected final void createHandlers()
	{
		endHandler = new TextLineLayoutAction(this);
		indexHandler = new ScrollClampAction(this);
		nodeHandler = new LineBreakPass(this);
		breakHandler = new FrameLayoutAction(this);
		revisionHandler = new FloatLayout(this);
		// Creates rowRenderer, which LineBreakPass reaches by casting the controller.
		createLayoutPool();
		handleOverlay = new NoteLayout(this);
		formatHandler = new LayeredLayoutAction(this);
	}
	
	@Override
	protected final boolean prepareNextEntry()
	{
		boolean result = false;
		final PageLayoutState pageState = (PageLayoutState) context;
		// Cleared on every call, so a break recorded for an earlier page does not carry over.
		pageState.hasPendingBreak = false;
		if (super.prepareNextEntry())
		{
			result = true;
		}
		else if (!pageState.layoutItems.isEnd() && !pageState.layoutItems.value().hasActiveStartItem() && context.document.getPages().last() != pageState.layoutItems.value())
		{
			pageState.layoutItems.next();
			final PageState stateAdapter = pageState.layoutItems.value();
			if (!stateAdapter.isFlagged())
			{
				// Unflagged pages get a break at their start offset.
				pageState.hasPendingBreak = true;
				pageState.breakIndex = stateAdapter.getStartOffset();
			}
		}
		
		return result;
	}
	
	@Override
	public final void updateCaretBox()
	{
		this.handleOverlay.doLayout();
	}
	
	@Override
	protected final void createLayoutPool()
	{
		this.rowRenderer = new CompletionCheckAction(this);
	}
	
	@Override
	public final void onScrollChanged(final float width, final float height, final float scrollX, final float scrollY, final float clipLeft, final float clipTop)
	{
		super.onScrollChanged(width, height, scrollX, scrollY, clipLeft, clipTop);
		this.context.width = width;
		this.context.height = height;
		this.context.paddingRight = scrollX;
		this.context.paddingLeft = scrollY;
		this.context.paddingTop = clipLeft;
		this.context.paddingBottom = clipTop;
		this.resetAndClearCursor();
	}
}
