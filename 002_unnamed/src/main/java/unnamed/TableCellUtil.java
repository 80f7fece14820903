/*
 * Helpers for table insertion: the page's content width, and writing a character whose paragraph
 * attributes mark it as a table cell end at a nest level.
 */
package unnamed;

import unnamed.ParagraphCollection.ParagraphCursor;

public final class TableCellUtil {
  public static float getContentWidth(DocumentView view, int position) {
    PageSize engine = view.getDocumentLock().getPageSetup(position);
    // For example, width 600 with margins of 72 and 72 gives 456.
    return engine.getWidth() - engine.getMarginLeft() - engine.getMarginRight();
  }
  
	public static void applyProps(DocumentView holder, int position, char ch, PropertySet2 props) {
		ParagraphCursor cursor = holder.getLineModel().paragraphAt(position);
		holder.getPageModel().overwriteChar(position, ch, cursor.getAttrs());
		// Looks the paragraph up again after the write instead of reusing the first cursor, so the
		// new attributes go to the paragraph holding the position afterwards.
		cursor = holder.getLineModel().paragraphAt(position);
		cursor.setAttrs(props);
	}
	
	public static void applyStyle(DocumentView holder, int position, int nestLevel) {
		PropertyBuilder builder = new PropertyBuilder();
		builder.put(183, Boolean.valueOf(true));
		builder.put(184, Integer.valueOf(nestLevel));
		// Key 186 is set only for nested tables, and the cell-end character is '\007' at level 1
		// and '\r' deeper.
		if (1 != nestLevel) {
			builder.put(186, Boolean.valueOf(true));
		}
		char ch = '\r';
		if (1 == nestLevel) {
			ch = '\007';
		}
		applyProps(holder, position, ch, builder.build());
	}
}
