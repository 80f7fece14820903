package cn.norvavio.moffice.spreadsheet.view;

/**
 * Shows a dialog from a type code, title and text resource ids, literal text and a Runnable.
 */
public interface DialogLauncher {
    void showDialog(int type, int titleId, int textId, String text, Runnable callback);
}
