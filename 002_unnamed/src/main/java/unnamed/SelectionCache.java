/*
 * Keeps the layout items for the start and end of the current selection within one story view, so
 * repeated lookups skip the position finder. updateFromSelection fills only empty slots by calling
 * back into the owning controller, and getCachedItem answers only for the same view object and an
 * exactly matching offset. Cached items stay until clear resets items and offsets; dispose also
 * drops the view and owner.
 */
package unnamed;

public final class SelectionCache {
	private DocumentView cell;
	private boolean spansRuns;
	private int startOffset = -1;
	private int endOffset = -1;
	private LayoutItem2 startItem;
	private LayoutItem2 endItem;
	private PageViewController owner;

	public SelectionCache(PageViewController controller) {
		this.owner = controller;
	}

	private synchronized void cacheStartAndEnd(LayoutItem2 item, int offset) {
		this.startItem = item;
		this.endItem = item;
		this.startOffset = offset;
		this.endOffset = offset;
	}

	private synchronized void cacheStartItem(LayoutItem2 item, int offset) {
		this.startItem = item;
		this.startOffset = offset;
	}

	private synchronized void cacheEndItem(LayoutItem2 item, int offset) {
		this.endItem = item;
		this.endOffset = offset;
	}

	public final synchronized LayoutItem2 getCachedItem(DocumentView cell, int offset, boolean isEnd) {
		// Views are compared by identity.
		if (cell != this.cell)
			return null;

		LayoutItem2 layoutItem = null;
		if ((isEnd) && (this.endOffset == offset)) {
			layoutItem = getEndItem();
		} else if ((!isEnd) && (this.startOffset == offset)) {
			layoutItem = getStartItem();
		}
		return layoutItem;
	}

	public final boolean updateFromSelection(SelectionController selection, boolean skipSpecialTypes) {
		boolean populated = false;

		if (selection.getSelectionMode() == SelectionMode.NORMAL) {
			// The view is replaced on every normal-mode call, even though items cached for the old
			// view are kept.
			this.cell = selection.getDocument();
			int start = selection.getStart();
			int end = selection.getEnd();
			int startFlags;
			int endFlags;

			if (start == end) {
				DocumentView cell = this.cell;
				// A collapsed selection refreshes nothing once a start item is cached, whatever
				// its offset.
				if (getCurrentStartItem() != null) {
					return false;
				}

				if (skipSpecialTypes) {
					// Both flag values let the controller consult this cache; 7 also asks for the
					// end-side item.
					startFlags = 7;
				} else {
					startFlags = 6;
				}

				LayoutItem2 item = this.owner.getLayoutItemWithFlags(cell, start, startFlags);
				if (item != null && item.isValid()) {
					cacheStartAndEnd(item, start);
					populated = true;
				}
			} else {
				DocumentView cell = this.cell;
				if (getStartItem() == null) {

					startFlags = 6;

					LayoutItem2 item = this.owner.getLayoutItemWithFlags(cell, start, startFlags);
					if (item != null && item.isValid()) {
						cacheStartItem(item, start);
						populated = true;
					}
				}
				if (getEndItem() == null) {

					endFlags = 7;

					LayoutItem2 item = this.owner.getLayoutItemWithFlags(cell, end, endFlags);
					if (item != null && item.isValid()) {
						cacheEndItem(item, end);
						populated = true;
					}
				}
				// spansRuns only ever turns true here; clear is what resets it.
				if (TableHintHelper.isCellMark(cell, start, end)) {
					this.spansRuns = true;
				}
			}
		}
		return populated;
	}

	public synchronized LayoutItem2 getCurrentStartItem() {
		return getStartItem();
	}

	public boolean isSpanningRuns() {
		return this.spansRuns;
	}

	public synchronized LayoutItem2 getStartItem() {
		return this.startItem;
	}

	public synchronized LayoutItem2 getEndItem() {
		return this.endItem;
	}

	public synchronized void clear() {
		this.startItem = null;
		this.endItem = null;
		this.startOffset = -1;
		this.endOffset = -1;
		this.spansRuns = false;
	}

	public synchronized void dispose() {
		this.cell = null;
		this.owner = null;
		this.startItem = null;
		this.endItem = null;
	}
}
