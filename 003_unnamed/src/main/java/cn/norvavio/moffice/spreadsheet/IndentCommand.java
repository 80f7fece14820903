package cn.norvavio.moffice.spreadsheet;

import unnamed.Cell3;
import unnamed.SelectionHandle2;
import unnamed.Sheet;
import unnamed.Transactional;
import unnamed.XfFlags;

/**
 * Indents the selected cells one level further (type 1) or one level back (type 2), starting from
 * the active cell's indent, as one tracked change.
 */
final class IndentCommand {

    /** The highest indent level a cell format holds. */
    private static final int MAX_INDENT = 15;

    IndentCommand(CellActions cellActions, int type) {
        this.cellActions = cellActions;
        this.type = type;
    }

    final CellActions cellActions;
    final int type;

    final void execute(Sheet sheet) {
        SelectionHandle2 selection = sheet.getSelectionState();
        int indent = sheet.getCellFormat(selection.getRow(), selection.getColumn()).getIndent();
        indent += type == 1 ? 1 : -1;
        if (indent < 0 || indent > MAX_INDENT) {
            return;
        }
        Cell3 xf = Cell3.createDefault();
        XfFlags flags = new XfFlags();
        // The indent is the alignment attribute that mergeXf copies for this bit.
        flags.setNumFmtBit(true);
        xf.setIndent((short) indent);

        Transactional transaction = sheet.getWorkbook().getChangeTracker();
        try {
            transaction.start();
            sheet.applyStyle(selection.getRange(), xf, flags);
            transaction.commit();
        } catch (Exception e) {
            transaction.begin();
        }
    }
}
