/*
 * Collects the line spans of the table block that encloses a position range. It also measures the
 * horizontal and vertical limits available to that block, taken from the page setup or the
 * enclosing cell. The add methods only append per-cell property edits to lists the caller
 * supplies, and executeEdits applies them later, so the add calls must come first.
 */
package unnamed;

import java.util.ArrayList;

public final class CellRangeEdit extends DocumentHolder {
    ArrayList<Span> cellRanges;
    PropertySet2 firstCellProps;
    int startPos;
    int endPos;
    float leftLimit;
    float rightLimit;
    float minHeight;
    float cellHeight;
    float leftIndent;
    float rightIndent;
    ArrayList<StyleToggleAction> leftIndentEdits;
    ArrayList<StyleToggleAction> rightIndentEdits;
    boolean allHeightsSet;

    CellRangeEdit(DocumentView range, int start, int end) {
        cellRanges = new ArrayList<>();
        leftIndentEdits = new ArrayList<>();
        rightIndentEdits = new ArrayList<>();
        this.range = range;
        this.startPos = start;
        this.endPos = end;
        // Runs last so that range and both positions are set before the block lookup uses them.
        loadCellRanges();
    }

    private void loadCellRanges() {
        Block block = range.getFieldSet().findParent(startPos, endPos);
        PageSize page = getModel().getPageSetup(startPos);
        // Usable height is page height minus the top and bottom margins, and minHeight is its
        // negation, so a height of 792 with 72 margins gives 648 and -648.
        cellHeight = page.getHeight() - page.getMarginTop() - page.getMarginBottom();
        minHeight = -cellHeight;
        Margin bord = block.getBorder();
        // A level-1 block lies on the page, so its left limit reaches back by the page's left
        // margin, while a nested block is bounded by its parent cell's width less that cell's
        // margins.
        if (1 == block.getLevel()) {
            leftLimit = -page.getMarginLeft();
            rightLimit = page.getWidth() - page.getMarginLeft() - bord.bottom + bord.top;
        } else {
            TableCell3 cell = block.getParent();
            leftLimit = 0F;
            rightLimit = cell.getRightEdge() - cell.getLeftEdge() -
                    cell.getMarginLeft() - cell.getMarginRight() - bord.bottom + bord.top;
        }
        Line line = block.getLine(0);
        // The properties at the last position of the first line are used for every cell wherever
        // an old value is needed.
        firstCellProps =
                range.getLineModel().paragraphAt(line.getLineEnd() - 1).getAttrs();
        cellRanges.add(line.getRange());
        int i = 1;
        int sz = block.size();
        while (i < sz) {
            line = block.getLine(i);
            cellRanges.add(line.getRange());
            i += 1;
        }
    }

    /**
     * Adds edits only when the first cell lacks the key, and each edit records null as its old
     * value; nothing is executed here.
     */
    final void addCellEdits(int key, Object val, ArrayList<StyleToggleAction> values) {
        if (!firstCellProps.hasProperty(key)) {
            int size = cellRanges.size();
            for (int i = 0; i < size; i++) {
                values.add(new StyleToggleAction(range, cellRanges.get(i), key, null, val));
            }
        }
    }

    final void executeEdits(ArrayList<StyleToggleAction> values) {
        WriterDocument writer = getModel();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            StyleToggleAction edit = values.get(i);
            edit.execute();
            // Each executed edit is then registered with the model as a change listener.
            writer.addChangeListener(edit);
        }
    }

    final void addLeftIndentEdits(ArrayList<StyleToggleAction> values) {
        Object val = firstCellProps.getOrDefault(273, null);
        if (val == null) {
            leftIndent = 0F;
        } else {
            int intVal = (Integer) val;
            // Uses integer division on the stored value, so 61 gives 3 and 50 gives 2.
            leftIndent = (intVal - 1) / 20;
        }
        int size = cellRanges.size();
        for (int i = 0; i < size; i++) {
            // Every cell's edit takes the first cell's value as its old value and 0 as its new
            // value, and is kept in both lists.
            StyleToggleAction edit =
                    new StyleToggleAction(range, cellRanges.get(i),
                            273, val, 0);
            values.add(edit);
            leftIndentEdits.add(edit);
        }
    }

    final void addRightIndentEdits(ArrayList<StyleToggleAction> values) {
        Object val = firstCellProps.getOrDefault(274, null);
        if (val == null) {
            rightIndent = 0F;
        } else {
            int intVal = (Integer) val;
            // Derived the same way as the left indent, but from key 274.
            rightIndent = (intVal - 1) / 20;
        }
        int size = cellRanges.size();
        for (int i = 0; i < size; i++) {
            StyleToggleAction edit =
                    new StyleToggleAction(range, cellRanges.get(i),
                            274, val, 0);
            values.add(edit);
            rightIndentEdits.add(edit);
        }
    }
}
