/*
 * Builds the print dialog around a tab host with a settings tab and a page preview tab, and shows
 * it in a tracked dialog. The constructor inflates the content once and wires the close and clear
 * buttons. show() wraps that same view in a fresh dialog each time, and dismiss() closes it. Tab
 * changes toggle the clear button and either load the preview thumbnails after a delay or refresh
 * the page-count label on the settings panel. Selection and page counts come from the shared
 * PrintSettings instance, which the preview panel also edits.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;

public final class PrintDialog implements TabHost.OnTabChangeListener {

  Presentation presentation;  //声明主程序类
  View contentView;
  Dialog dialog;
  private LayoutInflater inflater;
  private PtPrintTabHost tabHost;
  private PopupWindow popupWindow;

  private ImageView closeButton;
  private ImageButton clearButton;

  /**
   * Optional callback, called by the dialog's own dismiss listener after the soft-input mode has
   * been restored. It is read at dismiss time, so it can be set after show().
   */
  DialogInterface.OnDismissListener dismissListener;

  public PrintDialog(final Presentation presentation1) {
    presentation = presentation1;
    inflater = LayoutInflater.from(presentation);
    contentView = inflater.inflate(R.layout.ppt_print_dialog, null);

    // The panels live on this custom tab host. The listener is set before the tabs are added, and
    // onTabChanged later matches tab ids against these same two label strings.
    tabHost = (PtPrintTabHost) contentView.findViewById(R.id.printtabs_layout);
    tabHost.setOnTabChangedListener(this);
    tabHost.addTab(
        presentation.getString(R.string.print_set), R.id.phone_print_layout_settingstab);
    tabHost.addTab(
        presentation.getString(R.string.print_page), R.id.phone_print_layout_previewtab);

    closeButton = (ImageView)contentView.findViewById(R.id.print_close_btn);
    clearButton = (ImageButton)contentView.findViewById(R.id.print_clear_btn);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dismiss();
      }
    });
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        // Clear resets both tabs at once: the range panel goes back to its defaults and every
        // preview checkmark is cleared.
        tabHost.rangePanel.resetDefaults();
        tabHost.previewPanel.clearSelection();
      }
    });
  }

  public final void show() {
    // A second show() while the dialog is visible is ignored, so no duplicate dialog is stacked.
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dialog = new CustomDialog.TrackedDialog(presentation, 2131427442);
    // The same contentView is reused across dialogs, and Android refuses to add a view that still
    // has a parent, so it is detached from the previous dialog first.
    if (contentView.getParent() instanceof ViewGroup) {
      ((ViewGroup) contentView.getParent()).removeView(contentView);
    }
    dialog.setContentView(contentView);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public final boolean onKey(final DialogInterface dialog, int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          float dp = OfficeApp.density;
          int screenHeight = ((WindowManager)PrintDialog.this.presentation.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
          Rect rect = new Rect();
          contentView.getDrawingRect(rect);
          if (rect.height() < screenHeight - dp * 180) {
            return false;
          }
          return false;
        }
        return false;
      }
    });
    // The window's current soft-input mode is captured before switching to pan mode, and the
    // dismiss listener puts it back.
    final int softInputMode = dialog.getWindow().getAttributes().softInputMode;
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(final DialogInterface dialog1) {
        dialog.getWindow().setSoftInputMode(softInputMode);
        if (dismissListener != null) {
          dismissListener.onDismiss(dialog1);
        }
      }
    });
    dialog.show();
  }

  /**
   * The null checks let this run before show() has ever created a dialog; the close button also
   * calls it.
   */
  public final void dismiss() {
    if(popupWindow!=null)
      popupWindow.dismiss();
    if (dialog!=null)
      dialog.dismiss();
  }

  @Override
  public final void onTabChanged(final String tabId) {
    // On the preview tab, clear is disabled and thumbnail loading waits 500 ms, so the grid's
    // visible positions are read after the delay rather than at the moment of switching.
    if (tabId.equals(presentation.getString(R.string.print_page))) {
      if(clearButton!=null) clearButton.setEnabled(false);
      new Handler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          tabHost.previewPanel.loadVisiblePages();
        }
      }, 500);

    } else if (tabId.equals(presentation.getString(R.string.print_set))) {
      if(clearButton!=null)
        clearButton.setEnabled(true);
      // Returning to settings with the page-range radio checked relabels the select button with
      // the unselected count. Example: 10 slides with 3 selected gives 7.
      if (tabHost.rangePanel.pageRangeRadio.isChecked()) {
        String tmpStr = presentation.getResources().getString(R.string.print_cnt_page);
        tmpStr = String.format(tmpStr, PrintSettings.getInstance().getTotalPages() - PrintSettings.getInstance().getSelectedPages().size());
        tabHost.rangePanel.pageSelectButton.setText(tmpStr);
      }
    }
  }
}
