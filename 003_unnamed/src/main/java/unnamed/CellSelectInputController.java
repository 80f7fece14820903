/*
 * Holds one pending callback for a cell-select text input. showDialog stores the callback and
 * fills the shared input field. The listener methods report the outcome to that callback and
 * switch the toolbar mode, returning to mode 3 after a confirm only when mode 3 was the previous
 * mode.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.CellSelectView;

public final class CellSelectInputController implements CellSelectView.CellSelectListener {
  private CellSelectInputController.InputCallback callback = null;
  /**
   * Created eagerly; onDestroy sets it to null and init creates a new one, so getInstance can
   * return null between those calls.
   */
  public static CellSelectInputController instance = new CellSelectInputController();

  private CellSelectInputController() {
  }

  public static CellSelectInputController getInstance() {
    return instance;
  }

  public static void init() {
    if (instance == null) {
      instance = new CellSelectInputController();
    }

  }

  public static void onDestroy() {
    instance = null;
  }

  public final void showDialog(CellSelectInputController.InputCallback callback, String text) {
    // The callback is kept after it fires, so a later cancel or finish with no new showDialog
    // reaches the same callback.
    this.callback = callback;
    SpreadsheetToolbarManager.cellSelectView.inputText.setText(text);
  }

  @Override
  public final void onCancel() {
    if (this.callback != null) {
      this.callback.onCancelled();
    }

    SpreadsheetToolbarManager.getInstance().switchMode(0);
  }

  @Override
  public final void onFinish() {
    if (this.callback != null) {
      // Reads the field's text at confirm time, not the text passed to showDialog.
      this.callback.onConfirmed(SpreadsheetToolbarManager.cellSelectView.inputText.getText().toString());
    }

    if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
      SpreadsheetToolbarManager.getInstance().switchMode(3);
    } else {
      SpreadsheetToolbarManager.getInstance().switchMode(0);
    }

  }

  public interface InputCallback {
    void onCancelled();

    void onConfirmed(String text);
  }
}
