/*
 * Shrinks a span so it stays inside the region RangeUtil.findCellSpan reports at one nesting
 * level, each position's level coming from its paragraph's attributes.
 */
package unnamed;

final class RangeClamper {
	/**
	 * Mutates range in place; null or empty spans are skipped. Differing levels clamp to the
	 * deeper end's region, equal nonzero levels to the start's, and level 0 at both ends changes
	 * nothing.
	 */
	public static void clampRange(DocumentView context, Span range) {
		if (range != null && range.start < range.end) {
			int startDepth = levelOf(context, range.start);
			int endDepth = levelOf(context, range.end - 1);
			if (startDepth != endDepth) {
				if (startDepth < endDepth) {
					Span cellRange = RangeUtil.findCellSpan(context, range.end - 1, endDepth);
					range.start = Math.max(cellRange.start, range.start);
					range.end = Math.min(cellRange.end, range.end);
				} else {
					Span cellRange = RangeUtil.findCellSpan(context, range.start, startDepth);
					range.start = Math.max(cellRange.start, range.start);
					range.end = Math.min(cellRange.end, range.end);
				}
			} else if (startDepth != 0) {
				Span cellRange = RangeUtil.findCellSpan(context, range.start, startDepth);
				range.start = Math.max(cellRange.start, range.start);
				range.end = Math.min(cellRange.end, range.end);
			}

		}
	}

	/**
	 * Zero unless 0xb7 is set; then 0xb8 (default 1), less one when 0xb9 is set.
	 */
	private static int levelOf(DocumentView context, int index) {
		ParagraphCollection.ParagraphCursor node = context.getPageModel().getParagraphs().paragraphAt(index);
		PropertySet2 attrs = node.getAttrs();
		int level = 0;
		if (attrs.getBoolean(0xb7, false)) {
			level = attrs.getInt(0xb8, 1);
			if (attrs.getBoolean(0xb9, false)) {
				--level;
			}
		}

		return level;
	}
}
