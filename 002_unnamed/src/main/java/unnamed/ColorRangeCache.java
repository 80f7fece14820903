package unnamed;

import java.util.ArrayList;

/**
 * Caches color ranges and the element collector of the last requested cell.
 */
public final class ColorRangeCache {

	/**
	 * Layout model the ranges are resolved against.
	 * <br>Cleared by {@code dispose}.
	 */
	LayoutDocument sheetModel;
	/**
	 * Document of {@code sheetModel}.
	 * <br>Cleared by {@code dispose}.
	 */
	WriterDocument sheet;
	/**
	 * Reused collector for {@code cachedCell}.
	 * <br>May be null.
	 */
	private ElementSorter cache;
	/**
	 * Cell last passed to {@code getCacheFor}.
	 * <br>May be null.
	 */
	private LayoutContainer cachedCell;
	/** Currently selected index, or -1. */
	private int selectedIndex;
	/** Color ranges built by {@code loadColorRanges}. */
	public ArrayList<ColorRange> colorRanges;
	/** Number of loaded color ranges, or -1 until loaded. */
	public int colorRangeCount;

	/**
	 * Creates the cache and stores both source models.
	 * <br>[in] sheetModel - layout model.
	 */
	public ColorRangeCache(LayoutDocument sheetModel) {
		this.cachedCell = null;
		this.cache = null;
		this.selectedIndex = -1;
		this.colorRanges = new ArrayList<ColorRange>();
		this.colorRangeCount = -1;
		this.sheetModel = sheetModel;
		// The document is taken from the layout model once, here. dispose nulls both, after which
		// loadColorRanges cannot run.
		this.sheet = this.sheetModel.getDocument();
	}

	/**
	 * Clears the cached collector.
	 */
	private synchronized void resetCache() {
		// Empties the collector but keeps it for reuse. Clearing cachedCell forces the next
		// getCacheFor to recollect, even for the same cell.
		this.cachedCell = null;
		if (this.cache != null) {
			this.cache.clear();
		}
	}

	/**
	 * Builds the cached color range list once.
	 */
	public final void loadColorRanges() {
		// if color ranges have already been loaded, return
		if (this.colorRangeCount != -1) return;

		// An early return here leaves the count at -1, so a later call tries again.
		DocumentView chartContainer = this.sheet.getStory(0x3);
		if (chartContainer == null) return;
		StyleLayer chartModel = chartContainer.getSubDocument().getShapeModel();
		if (chartModel == null) return;

		// add StyleNodes as ColorRange
		CharPosition head = chartModel.getHead();
		// The list is circular with head as a sentinel, so walking from head.next back to head
		// visits each node once. An empty list loads with a count of 0.
		CharPosition current = head.getNext();
		while (current != head) {
			StyleLayer.StyleNode node = (StyleLayer.StyleNode)current;

			// get hyperlink
			HyperlinkLayer.HyperlinkNode hyperlink = node.getHyperlink();
			// Nodes without a hyperlink, or whose URL has no string offset, get the default color.
			Integer stringOffset = (hyperlink == null) ? null : this.sheetModel.getStringOffset(hyperlink.getUrl());

			// get color
			int color = (stringOffset == null) ? SeriesColors.getDefaultColor() : SeriesColors.colorFor(stringOffset);

			// add ColorRange to list
			ColorRange colorRange = new ColorRange(
				node.getOffset(),
				node.getParagraph().getOffset(),
				color
			);
			this.colorRanges.add(colorRange);
			
			current = current.getNext();
		}

		// update color ranges count
		this.colorRangeCount = this.colorRanges.size();
	}
	
	/**
	 * Clears all cached state but keeps the allocated objects.
	 */
	public final void clear() {
		this.resetCache();
		// colorRanges is null after dispose; this check lets clear run then too.
		if (this.colorRanges != null) {
			this.colorRanges.clear();
		}

		this.colorRangeCount = -1;
		this.selectedIndex = -1;
	}
	
	/**
	 * Disposes every cached value.
	 */
	public final void dispose() {
		this.clear();
		this.sheetModel = null;
		this.sheet = null;
		this.colorRanges = null;
		this.cachedCell = null;
		if (this.cache != null) {
			this.cache.clear();
		}
		this.cache = null;
	}

	/**
	 * Returns the collector for a cell.
	 * <br>[in,out] cellModel - source cell model.
	 */
	public final synchronized ElementSorter getCacheFor(LayoutContainer cellModel) {
		ElementSorter result;
		// if cell is not cached
		if (this.cachedCell != cellModel) {
			// if cache is null, create a new one
			if (this.cache == null) {
				this.cache = new ElementSorter();
			}
			
			// Recollects only when a different cell object is passed. The same collector object is
			// reused for each new cell, so one obtained earlier is affected by later calls.
			this.cache.collectDrawing(cellModel);

			// update cachedCell
			this.cachedCell = cellModel;
		}

		// get cached item
		result = this.cache;

		// If this is called with null before any collector exists, cachedCell matches and null is
		// returned.
		return result;
	}
  
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}


	public final class ColorRange {
		public ColorRange(int start, int end, int color) {
			this.start = start;
			this.end = end;
			this.color = color;
		}

		public int start;
		public int end;
		public int color;
	}
}
