/*
 * Writes field markers into a document view. Each marker is a character inserted into the header
 * model with an attribute set applied, plus a matching node added to the comment layer.
 * insertShapeField writes a first marker, the code text and a second marker; insertShapeEnd writes
 * one closing marker. Both return the position just past what they wrote.
 */
package unnamed;

public final class ShapeInserter {
	/**
	 * Inserts ch at pos, applies the attribute set to that one character and returns pos + 1.
	 */
	private static int insertMarkChar(DocumentView documentView, int pos, char ch)
	{
		AttributeEditor model = documentView.getPageModel();
		TextModel textBuffer = documentView.getHeaderModel();
		textBuffer.insertChar(pos, ch);

		PropertySet2 properties = new PropertySet2(
				28, Boolean.valueOf(true));
		model.applyAttributes(pos, pos + 1, properties, 2);

		return pos + 1;
	}

	public static int insertShapeField(DocumentView documentView,
			UndoManager2 undoManager, int pos)
	{
		int start = insertMarkChar(documentView, pos, '\u0013');

		FieldLayer commentModel = documentView.getCommentModel();
		// Each node sits at its marker's own position, one before the returned index; e.g. pos 10
		// puts the first marker at 10, the 23-character code at 11 to 33 and the second marker at
		// 34, and returns 35.
		FieldLayer.FieldNode field = commentModel.addFieldAt(start - 1);
		field.kind = 19;
		field.fieldType = 0x5f;
		String code = " SHAPE  \\* MERGEFORMAT ";
		int len = code.length();

		TextModel textBuffer = documentView.getHeaderModel();
		textBuffer.insertAt(start, code, 0, len);

		int end = insertMarkChar(documentView, start + len, '\u0014');

		FieldLayer.FieldNode endField = commentModel.addFieldAt(end - 1);
		endField.kind = 20;
		endField.fieldType = 0xff;

		return end;
	}

	public static int insertShapeEnd(DocumentView documentView,
			UndoManager2 undoManager, int pos)
	{
		int end = insertMarkChar(documentView, pos, '\u0015');

		FieldLayer commentModel = documentView.getCommentModel();
		FieldLayer.FieldNode field = commentModel.addFieldAt(end - 1);
		field.kind = 21;
		field.fieldType = 0x90;

		return end;
	}
}
