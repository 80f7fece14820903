/*
 * Records an insert or delete of rows or columns. Within a change-tracker transaction, it builds
 * the matching action from the sheet as it currently stands, records it and commits.
 */
package unnamed;

public final class UndoDispatcher {
	public static void recordEdit(Sheet sheet, RangeChange event) {
		Transactional undoWrapper = sheet.getWorkbook().getChangeTracker();
		undoWrapper.start();
		UndoAction<UndoAtom> op = null;
		switch (event.kind) {
		case INSROW:
			op = new InsertAction(sheet, event.range, true);
			break;
		case INSCOL:
			op = new InsertAction(sheet, event.range, false);
			break;
		case DELROW:
			op = new DeleteAction(sheet, event.range, true);
			break;
		case DELCOL:
			op = new DeleteAction(sheet, event.range, false);
			break;
		}
		op.record();
		undoWrapper.commit();
	}
}
