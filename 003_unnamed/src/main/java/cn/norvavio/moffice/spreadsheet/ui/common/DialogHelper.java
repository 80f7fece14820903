/*
 * Builds two dialogs for the spreadsheet screen. createDialog makes a non-cancelable dialog that
 * shows the current file path and hands both key events and its cancel button to one listener.
 * createThreeButtonDialog builds an alert whose three buttons each close the dialog before running
 * their own Runnable.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;

public final class DialogHelper 
{
	public static Dialog createDialog(Context context, final DialogCancelListener listener)
	  {
	    final Dialog dialog = new Dialog(context, 2131427444);
	    View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903117, null);
	    view.findViewById(2131231061).setBackgroundDrawable(OfficeApp.getAppServices().getDialogBackground());
	    dialog.setContentView(view);
	    // Back presses and outside touches do not close this dialog, so closing is left to the
	    // listener's key handling and to the cancel button.
	    dialog.setCancelable(false);
	      ((TextView)view.findViewById(2131230919)).setText(SpreadsheetGlobals.filePath);
	    view.findViewById(2131231062).setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	        // Dismissing first means the dialog is already gone by the time the listener reacts.
	        dialog.dismiss();
	        listener.onDialogCancel();
	      }
	    });
	    dialog.setOnKeyListener(listener);
	    return dialog;
	  }

	  public static CustomDialog createThreeButtonDialog(Context paramContext, final Runnable saveButton, final Runnable keepButton, final Runnable cancelButton)
	  {
		  return new CustomDialog(paramContext, CustomDialog.IconType.alert).setTitleLeft(paramContext.getResources().getString(2131100785)).setMessage2(paramContext.getResources().getString(2131100796)).setPositiveButton(paramContext.getResources().getString(2131100785), new DialogInterface.OnClickListener() {
				     
				      // Each button cancels the dialog before running its action, so the dialog is
				      // closed by the time the action runs.
				      public final void onClick(DialogInterface paramInterface, int paramInt) {
				        paramInterface.cancel();
				        saveButton.run();
				      }
				    }).setNeutralButton(paramContext.getResources().getString(2131100786), new DialogInterface.OnClickListener() {
				      public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
				        paramDialogInterface.cancel();
				        keepButton.run();
				      }
				    }).setNegativeButton(paramContext.getResources().getString(2131100771), new DialogInterface.OnClickListener() {
						      public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
						        paramDialogInterface.cancel();
						        cancelButton.run();
						      }
						    });
	  }

	/**
	 * Combines a key listener, installed on the dialog, with a callback raised after the cancel
	 * button dismisses it.
	 */
	public static abstract interface DialogCancelListener extends DialogInterface.OnKeyListener
  {
    public abstract void onDialogCancel();
  }
}
