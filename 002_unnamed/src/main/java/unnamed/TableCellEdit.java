package unnamed;

import java.util.ArrayList;

/**
 * TableCellEdit
 * <p>
 * Base class for data models that alter
 * table cells.
 * TableCellEdit aggregates a list of all cell ranges
 * affected by the range it operates upon.
 *
 */
public class TableCellEdit extends DocumentHolder {
    int startPos;
    int endPos;
	ArrayList<Span> cellRanges;
	PropertySet2 firstCellProps;

	/**
	 * The table cell range constructor.
	 *
	 * @param range The document that is expected to contain
	 *				at least one table row between the positions.
	 */
	TableCellEdit(DocumentView range, int startPos, int endPos) {
		cellRanges = new ArrayList<>();
        super.range = range;
		this.startPos = startPos;
		this.endPos = endPos;
		loadCellRanges();
	}

	/**
	 * With no block, cellRanges stays empty and firstCellProps stays null.
	 */
	private void loadCellRanges() {
        Block block = range.getFieldSet().findParent(startPos, endPos);
        if (block != null) {
            Line line = block.getLine(0);
            cellRanges.add(line.getRange());
            // A cell's properties are read at its last position, lineEnd - 1.
            firstCellProps = range.getLineModel().paragraphAt(line.getLineEnd() - 1).getAttrs();
            int i = 1;
            int sz = block.size();
            while (i < sz) {
                line = block.getLine(i);
                cellRanges.add(line.getRange());
                i++;
            }
        }
	}

	/**
	 * Sets a property in all cells, recording the first
	 * cell's value as the previous value.
     *
     * @param prop The property's identity.
     * @param val The property's value.
	 */
	public final void setProperty(int prop, Object val) {
        WriterDocument writer = getModel();
		Object firstVal = firstCellProps.getOrDefault(prop, null);
        int sz = cellRanges.size();
        for (int i = 0; i < sz; i++) {
            StyleToggleAction edit =
                    new StyleToggleAction(range, cellRanges.get(i), prop, firstVal, val);
            edit.execute();
            writer.addChangeListener(edit);
        }
	}

	/**
	 * Removes the given property from all cells if it is present.
     *
     * @param prop The identity of the property
     *             that will be removed from all cells.
	 */
	public final void clearProperty(int prop) {
        WriterDocument writer = getModel();
        int sz = cellRanges.size();
		for (int i = 0; i < sz; i++) {
			Span range = cellRanges.get(i);
			// Unlike setProperty, each cell's own properties are read here, at the last position
			// of its span.
			PropertySet2 props = this.range.getLineModel().paragraphAt(range.end - 1).getAttrs();
			// Cells without the property get no edit, so nothing is recorded for them.
			if (props.hasProperty(prop)) {
				StyleToggleAction edit =
						new StyleToggleAction(this.range, cellRanges.get(i), prop,
						props.getObject(prop), null);
				edit.execute();
                writer.addChangeListener(edit);
			}
		}
	}
}
