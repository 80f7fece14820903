package unnamed;

/**
 * Attaches the shape (and a pending one) to the story's item container and its undo context, then
 * deletes the character at its cell position, or the whole shape field when the shape is hidden,
 * and returns that range.
 */
public final class ShapeRangeHelper {
	public static Span createAnchorRange(DocumentView document,
			ClipShape shape) {
		Item data = shape.shape;
		Item pendingData = shape.pendingShape;
		// The pending shape is optional and is handled only when present, before the current
		// shape.
		if (null != pendingData) {
			pendingData.setContainer(document.getBaseLayout());
		}
		data.setContainer(document.getBaseLayout());
		int position = TableUtils
				.getCellPosition(document, data);
		// By default the range is the single character at the cell position: position 12 gives
		// start 12, end 13.
		Span range = new Span(position, position + 1);
		// A hidden shape inside a shape field covers the whole field.
		if (shape.shape.isHidden()) {
			FieldLayer info = document.getCommentModel();
			if (null != info) {
				FieldLayer.FieldRange search = info.findFieldAt(position);
				if (null != search
						&& FieldType.FieldShape.getCode() == search.begin.fieldType) {
					range.start = search.begin.getOffset();
					// End is one past the field's end marker, so the marker itself is inside the
					// range.
					range.end = search.end.getOffset() + 1;
				}
			}
		}
		// The page model always deletes the final range, whether or not it was widened.
		document.getPageModel().deleteRange(range.start, range.end);
		return range;
	}

	public static void insertCharAt(DocumentView document, int cp,
			char ch, Item data) {
		PropertySet2 attrs = PropertySet2.of(28, Boolean.valueOf(true));
		document.getPageModel().insertSpecialChar(cp, ch, data, attrs);
	}
}
