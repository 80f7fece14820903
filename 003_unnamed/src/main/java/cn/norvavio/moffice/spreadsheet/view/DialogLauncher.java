package cn.norvavio.moffice.spreadsheet.view;

/**
 * Takes the text typed into a cell (a value or a formula) once editing ends, then runs onFinish.
 */
public interface DialogLauncher {
    void commitCell(int row, int col, int sheetIndex, String text, Runnable onFinish);
}
