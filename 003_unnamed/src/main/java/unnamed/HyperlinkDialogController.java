/*
 * Backs the hyperlink dialog. onInit fills the sheet spinner and decides whether the display text
 * may be edited. It then loads any link on the active cell into the web, local or email tab.
 * onConfirm builds a Hyperlink from the current tab and writes it over the target range as one
 * tracked change. Three watchers coordinate edits: dirtyWatcher marks the dialog changed, and
 * firstEditWatcher clears firstEdit on the first display-text change. Until then, prefixWatcher
 * and onTargetSelected rewrite the display text as sheet name plus "!" plus reference. All
 * watchers are gated by listening, and tab switches unbind them and rebind 300 ms later, so text
 * set during that window is not counted as an edit.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.HyperlinkDialog;

import java.util.ArrayList;

public final class HyperlinkDialogController implements HyperlinkDialog.Callback,
                                                        CellSelectInputController.InputCallback {
  HyperlinkDialog dialog;
  private Workbook2 workbook;

  /**
   * The cell's formatted text, used as the link's display text whenever editable is false.
   */
  private String originalValue;
  /**
   * Stays true while the display text is untouched; while true, local-address edits and sheet
   * picks overwrite the display text.
   */
  private boolean firstEdit = true;
  private String initialText = "";
  /**
   * True only when getCellKind returns 1 or 3 for the active cell; it controls whether textEdit
   * accepts input.
   */
  private boolean editable;
  /**
   * Gates every watcher, so changes made while unbound are neither dirty nor first edits.
   */
  private boolean listening;

  /**
   * Set when the cell already has text or is not editable, and used to start firstEdit as false.
   */
  private boolean hasInitialText;

  public HyperlinkDialogController(Workbook2 workbook, HyperlinkDialog hyperlinkDialog) {
    this.workbook = workbook;
    this.dialog = hyperlinkDialog;
  }

  private void bindWatchers() {
    // Any of these five fields marks the dialog dirty, but only the display text clears firstEdit
    // and only the local field triggers the prefix rewrite.
    dialog.textEdit.addTextChangedListener(dirtyWatcher);
    dialog.webAddressEdit.addTextChangedListener(dirtyWatcher);
    dialog.localEdit.addTextChangedListener(dirtyWatcher);
    dialog.emailAddressEdit.addTextChangedListener(dirtyWatcher);
    dialog.emailSubjectEdit.addTextChangedListener(dirtyWatcher);

    dialog.textEdit.addTextChangedListener(firstEditWatcher);
    dialog.localEdit.addTextChangedListener(prefixWatcher);
    listening = true;
  }

  private void unbindWatchers() {
    dialog.textEdit.removeTextChangedListener(dirtyWatcher);
    dialog.webAddressEdit.removeTextChangedListener(dirtyWatcher);
    dialog.localEdit.removeTextChangedListener(dirtyWatcher);
    dialog.emailAddressEdit.removeTextChangedListener(dirtyWatcher);
    dialog.emailSubjectEdit.removeTextChangedListener(dirtyWatcher);

    dialog.textEdit.removeTextChangedListener(firstEditWatcher);
    dialog.localEdit.removeTextChangedListener(prefixWatcher);
    listening = false;
  }

  private final Runnable bindRunnable = new Runnable() {
    @Override
    public final void run() {
      bindWatchers();
    }
  };

  private void bindWatchersDelayed() {
    // Removing the pending bind first leaves only one scheduled bind; two switches 100 ms apart
    // bind 300 ms after the second.
    dialog.tabHost.removeCallbacks(bindRunnable);
    dialog.tabHost.postDelayed(bindRunnable, 300L);
  }

  /**
   * Moves the cursor to the end after each change; it is attached only around programmatic setText
   * calls.
   */
  TextWatcher selectAllWatcher = new TextWatcher() {
    @Override
    public final void afterTextChanged(Editable s) {
      Selection.setSelection(s, s.length());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
  };

  TextWatcher firstEditWatcher = new TextWatcher() {
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
      if (firstEdit && listening) {
        firstEdit = false;
      }
    }
  };

  TextWatcher dirtyWatcher = new TextWatcher() {
    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
      if (listening) {
        // onConfirm reads hasChanges to decide whether anything needs writing.
        dialog.hasChanges = true;
        dialog.titleBar.setDirtyMode(true);
      }
    }
  };

  private void bindClearWatchers() {
    dialog.textEdit.addTextChangedListener(selectAllWatcher);
    dialog.localEdit.addTextChangedListener(selectAllWatcher);
  }

  private void unbindClearWatchers() {
    dialog.textEdit.removeTextChangedListener(selectAllWatcher);
    dialog.localEdit.removeTextChangedListener(selectAllWatcher);
  }

  private void resetText() {
    dialog.textEdit.setText(2131100540);
  }

  TextWatcher prefixWatcher = new TextWatcher() {
    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // only while this change is really the first edit
      if (firstEdit && listening) {
        bindClearWatchers();
        dialog.textEdit.removeTextChangedListener(firstEditWatcher);
        String name = String.valueOf(dialog.localTargetSpinner.getItemAtPosition(
            dialog.localTargetSpinner.getSelectedItemPosition())) + "!";
        dialog.textEdit.setText(name + dialog.localEdit.getText().toString());
        dialog.textEdit.addTextChangedListener(firstEditWatcher);
        unbindClearWatchers();
      }
    }
  };

  @Override
  public final void onCancelled() {
    dialog.show();
  }

  @Override
  public final boolean onConfirm() {
    int tab = dialog.tabHost.getCurrentTab();
    Hyperlink newlink = null;
    CellRange4 targetRange = null;
    Hyperlink existing = null;
    Sheet sheet = workbook.getActiveSheet();
    int row = sheet.getSelectionState().getRow();
    int col = sheet.getSelectionState().getColumn();
    CellRange4 activeCell = sheet.getSelectedRange();
    boolean changed = dialog.hasChanges;
    boolean hasNote = sheet.hasNotes(sheet.getSelectedRange());
    // An unchanged dialog writes nothing and returns true, except on the local tab, which is
    // always processed.
    if (!changed && tab != 1) {
      return true;
    }
    // An existing link is reused, as a clone with its own range, only for a single-cell selection;
    // otherwise hasNote is cleared so nothing is removed.
    if (hasNote) {
      existing = sheet.getComments().blockAt(row, col);
      if (existing != null
          && (activeCell.topLeft.column == activeCell.bottomRight.column && activeCell.topLeft.row == activeCell.bottomRight.row)) {
        targetRange = new CellRange4(existing.getFirstRow(), existing.getFirstColumn(),
            existing.getLastRow(), existing.getLastColumn());
        newlink = (Hyperlink) existing.clone();
      } else {
        hasNote = false;
      }
    }
    if (existing == null || targetRange == null) {
      newlink = new Hyperlink(RangeSelectionUtil.toSelection(sheet.getSelectedRange()));
      targetRange = sheet.getSelectedRange();
    }
    switch (tab) {
      case 0: // web tab
        String displayText = dialog.textEdit.getText().toString();
        String address = dialog.webAddressEdit.getText().toString();
        if (address.equals("") || address.equals("http://")) {
          return true;
        }
        newlink.setUrlLink();
        newlink.setFirstColumn(targetRange.topLeft.column);
        newlink.setFirstRow(targetRange.topLeft.row);
        newlink.setLastColumn(targetRange.bottomRight.column);
        newlink.setLastRow(targetRange.bottomRight.row);
        // Editable cells fall back to the address when the display text is blank; non-editable
        // cells keep originalValue.
        if (editable) {
          if (displayText.equals("")) {
            displayText = address;
          }
          newlink.setDisplayText(displayText);
        } else {
          newlink.setDisplayText(originalValue);
        }
        newlink.setAddress(address);
        // The old link is removed and the new one set in one transaction. On ImportException a
        // message is posted and the transaction ends with begin() instead of commit().
        workbook.getChangeTracker().start();
        try {
          if (hasNote) {
            sheet.getComments().remove(existing);
          }
          sheet.getEditor().setHyperlink(targetRange, newlink);
          workbook.getChangeTracker().commit();
        } catch (ImportException ee) {
          UiDispatcher.postThreeInts(2131100601, 0, 0);
          workbook.getChangeTracker().begin();
        }
        break;

      case 1:
        String cellText = dialog.localEdit.getText().toString();
        displayText = dialog.textEdit.getText().toString();
        int sheetIndex = dialog.localTargetSpinner.getSelectedItemPosition();
        String sheetName = workbook.getSheet(sheetIndex).name();
        // Sheet "Sheet1" and cell text "A1:B2" give "Sheet1!A1:B2". An unparsable reference posts
        // a message and returns false, and empty cell text writes nothing.
        String locater = DigitLocalizer.localizeDigits(sheetName) + "!" + cellText;
        if (!cellText.equals("")) {
          CellRange4 range = CellAddress2.parseRange(locater);
          if (range == null) {
            UiDispatcher.postThreeInts(2131100541, 0, 0);
            return false;
          }

          if (range != null) {
            newlink.setLocationLink();
            newlink.setFirstColumn(targetRange.topLeft.column);
            newlink.setFirstRow(targetRange.topLeft.row);
            newlink.setLastColumn(targetRange.bottomRight.column);
            newlink.setLastRow(targetRange.bottomRight.row);
            if (editable) {
              if (displayText.equals("")) {
                displayText = locater;
              }
              newlink.setDisplayText(displayText);
            } else {
              newlink.setDisplayText(originalValue);
            }
          }
          newlink.setAddress(locater);
          workbook.getChangeTracker().start();
          try {
            if (hasNote) {
              sheet.getComments().remove(existing);
            }
            sheet.getEditor().setHyperlink(targetRange, newlink);
            workbook.getChangeTracker().commit();
          } catch (ImportException ee) {
            UiDispatcher.postThreeInts(2131100601, 0, 0);
            workbook.getChangeTracker().begin();
          }
        }
        break;
      case 2:
        displayText = dialog.textEdit.getText().toString();
        String destination = dialog.emailAddressEdit.getText().toString();
        String subject = dialog.emailSubjectEdit.getText().toString();
        if (destination.equals("")) {
          return true;
        }
        newlink.setUrlLink();
        newlink.setFirstColumn(targetRange.topLeft.column);
        newlink.setFirstRow(targetRange.topLeft.row);
        newlink.setLastColumn(targetRange.bottomRight.column);
        newlink.setLastRow(targetRange.bottomRight.row);
        if (editable) {
          if (displayText.equals("")) {
            displayText = destination;
          }
          newlink.setDisplayText(displayText);
        } else {
          newlink.setDisplayText(originalValue);
        }
        newlink.setAddress("mailto:" + destination + "?subject=" + subject);

        workbook.getChangeTracker().start();
        try {
          if (hasNote) {
            sheet.getComments().remove(existing);
          }
          sheet.getEditor().setHyperlink(targetRange, newlink);
          workbook.getChangeTracker().commit();
        } catch (ImportException ee) {
          UiDispatcher.postThreeInts(2131100601, 0, 0);
          workbook.getChangeTracker().begin();
        }
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public final void onInit() {
    Sheet sheet = workbook.getActiveSheet();
    int sheetCount = workbook.getSheetCount();

    ArrayList<String> sheetNames = new ArrayList<String>();
    for (int i = 0; i < sheetCount; i++) {
      Sheet sheetAt = workbook.getSheet(i);
      // The names are localized the same way as in onConfirm, and one entry is added per sheet, so
      // spinner positions equal sheet indexes.
      sheetNames.add(DigitLocalizer.localizeDigits(sheetAt.name()));
    }

    ArrayAdapter<String> sheetAdapter = new ArrayAdapter<String>(dialog.getContext(),
        2130903137, sheetNames);
    sheetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    dialog.localTargetSpinner.setAdapter(sheetAdapter);
    dialog.localTargetSpinner.setSelection(workbook.getActiveIndex());
    int row = sheet.getSelectionState().getRow();
    int column = sheet.getSelectionState().getColumn();
    boolean merged = false;
    if (sheet.getCellKind(row, column) == 1
        || sheet.getCellKind(row, column) == 3) {
      merged = true;
    }
    editable = merged;
    // Both values are read from the selection's active cell, before any link data is loaded.
    originalValue = sheet.getFormattedText(row, column);
    dialog.textEdit.setEnabled(merged);
    if (!editable) {
      dialog.textEdit.setInputType(InputType.TYPE_NULL);
    }
    initialText = sheet.getCellRenderedText(row, column);
    dialog.webAddressEdit.addTextChangedListener(selectAllWatcher);
    dialog.webAddressEdit.setText("http://");
    dialog.webAddressEdit.removeTextChangedListener(selectAllWatcher);

    workbook.getActiveSheet();
    dialog.textEdit.setText(initialText);
    dialog.localEdit.setText("");
    dialog.localTargetSpinner.setSelection(workbook.getActiveIndex());
    if (!initialText.equals("")) {
      hasInitialText = true;
    }
    if (!editable) {
      resetText();
      hasInitialText = true;
    }
    // firstEdit starts true only for an editable cell that has no rendered text.
    firstEdit = hasInitialText ? false : true;

    dialog.localEdit.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Enter hides the soft keyboard and is consumed; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          dialog.hideSoftKeyboard(v);
          consumed = true;
        }
        return consumed;
      }
    });
    // With no link, the watchers bind at once; otherwise they bind through the delayed bind of a
    // show*Tab call. If the link is null, of unknown type or its sheet is not found, they bind at
    // once.
    if (!sheet.hasNote(row, column)) {
      bindWatchers();
      return;
    }
    Hyperlink link = sheet.getComments().blockAt(row, column);
    if (link == null) {
      bindWatchers();
      return;
    }
    if (link.isExternal()) {
      String addr = link.getAddress();
      if (addr == null) {
        addr = "";
      }
      link.getDisplayText();
      if (addr.startsWith("mailto:")) {
        int i2 = addr.indexOf("?subject=");
        dialog.emailAddressEdit.setText(addr.substring(7, i2 == -1 ? addr.length() : i2));
        dialog.emailSubjectEdit.setText(i2 == -1 ? "" : addr.substring(9 + i2));
        onEmailTypeSelected();
      } else {
        dialog.webAddressEdit.setText(addr);
        onWebTypeSelected();
      }
    } else if (link.isSheetLink()) {
      String displayText = link.getDisplayText();
      if (displayText == null) {
        displayText = "";
      }
      String targetAddr = link.getAddress();
      // A display text that differs from the address counts as user-set, so the prefix rewrite
      // will not overwrite it.
      if (targetAddr == null || !displayText.equals(targetAddr)) {
        hasInitialText = true;
        firstEdit = false;
      }
      int sheetIndex = CellAddress2.resolveSheetIndex(workbook, targetAddr);
      if (sheetIndex == -1) {
        bindWatchers();
        return;
      }
      dialog.localTargetSpinner.setSelection(sheetIndex);
      int targetStart = 0;
      // Keeps the text after the last "!", so "Sheet2!C5" gives "C5" and a trailing "!" gives an
      // empty string.
      int index = targetAddr.lastIndexOf("!");
      if (index >= 0) {
        targetStart = index + 1;
      }
      String strTarget = targetStart < targetAddr.length() ? targetAddr.substring(targetStart)
          : "";
      dialog.localEdit.setText(strTarget);
      onLocalTypeSelected();
    } else {
      bindWatchers();
      return;
    }
    // Non-editable cells get the reset text again after the link fields have been filled.
    if (!editable) {
      resetText();
      hasInitialText = true;
    }
  }

  @Override
  public final void onSelectClick() {
    // Hands control to the cell-select input with this controller as its callback, then activates
    // the chosen sheet and dismisses; onConfirmed later shows the dialog again.
    CellSelectInputController.getInstance().showDialog(this, null);
    SpreadsheetToolbarManager.getInstance().switchMode(6);
    workbook.setActiveIndex(dialog.localTargetSpinner.getSelectedItemPosition());
    dialog.dismiss();
  }

  @Override
  public final void onWebTypeSelected() {
    unbindWatchers();
    dialog.tabHost.setCurrentTabByTag("TAB_WEB");
    bindWatchersDelayed();
  }

  @Override
  public final void onLocalTypeSelected() {
    unbindWatchers();
    dialog.tabHost.setCurrentTabByTag("TAB_LOCAL");
    bindWatchersDelayed();
  }

  @Override
  public final void onEmailTypeSelected() {
    unbindWatchers();
    dialog.tabHost.setCurrentTabByTag("TAB_EMAIL");
    bindWatchersDelayed();
  }

  @Override
  public final void delete() {
    Sheet sheet = workbook.getActiveSheet();
    // Links are cleared over the selection inside one tracked change, and only when hasNotes
    // reports any.
    boolean hasNotes = sheet.hasNotes(sheet.getSelectedRange());
    if (hasNotes) {
      workbook.getChangeTracker().start();
      sheet.getEditor().clearHyperlinks(sheet.getSelectedRange());
      workbook.getChangeTracker().commit();
    }
  }

  @Override
  public final void onTargetSelected(int index) {
    // Same rewrite as prefixWatcher, but it uses the picked index instead of the spinner's current
    // selection.
    if (firstEdit && listening) {
      bindClearWatchers();
      dialog.textEdit.removeTextChangedListener(firstEditWatcher);
      String name = String.valueOf(dialog.localTargetSpinner.getItemAtPosition(index)) + "!";
      dialog.textEdit.setText(name + dialog.localEdit.getText().toString());
      dialog.textEdit.addTextChangedListener(firstEditWatcher);
      unbindClearWatchers();
    }
  }

  @Override
  public final void onConfirmed(String reference) {
    dialog.show();
    int sheetIndex = CellAddress2.resolveSheetIndex(workbook, reference);
    if (sheetIndex == -1) {
      return;
    }
    // The caret watcher stays bound while the spinner and local field are set. These changes may
    // trigger the prefix rewrite if firstEdit and listening are still true.
    bindClearWatchers();
    dialog.localTargetSpinner.setSelection(sheetIndex);
    int start = 0;
    int i = reference.lastIndexOf("!");
    if (i >= 0) {
      start = i + 1;
    }
    String text = start < reference.length() ? reference.substring(start) : "";
    dialog.localEdit.setText(text);

    // Refreshes the grid and scrolls the now-active sheet's selection into view before the caret
    // watcher is removed.
    SpreadsheetToolbarManager.gridSurfaceView.onRefresh();

    Sheet activeSheet = workbook.getActiveSheet();
    SelectionNavigator.scrollIntoView(activeSheet.getSelectedRange());

    unbindClearWatchers();
  }
}
