/*
 * Builds CustomDialog-based dialogs for password and prompt flows and returns each one to the
 * caller. The decrypt dialog collects a password and hands it to a DecryptListener, or reports a
 * dismissal that came without one. The encrypt dialog sets, changes or removes a password through
 * an EncryptListener. The other builders cover a wrong-password notice, save/don't save/cancel,
 * confirm and a plain message. Listener callbacks and shared captured state, such as a Bundle flag
 * or a Runnable, link the buttons, key handlers and dismiss listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.CustomDialog;

public final class PasswordDialogs {

    /**
     * onDismissed means the decrypt dialog closed without a password. The error dialog calls it on
     * every dismissal.
     */
    public interface DecryptListener {

        void onDismissed();

        void onPasswordEntered(String s);

        String getFilePath();
    }

    /**
     * A getMaxLength of 0 or less means no length limit. setPassword("") means removing the
     * password.
     */
    public interface EncryptListener {

        boolean hasPassword();

        int getMaxLength();

        void onDialogDismissed();

        void setPassword(String s);
    }

    /**
     * Receives true for OK and false for Cancel.
     */
    public interface ConfirmCallback {
        void onConfirm(boolean yes);
    }

    public static Dialog showDecryptDialog(final Context context, final DecryptListener listener) {
        final CustomDialog dlg = new CustomDialog(context, CustomDialog.IconType.none);

        final View view = LayoutInflater.from(context).inflate(R.layout.writer_decrypt_input_dialog, null);
        dlg.setCustomView(view);
        dlg.setTitleResLeft(R.string.public_decryptDocument);
        // The button handlers dismiss explicitly. The OK handler returns without dismissing on an
        // empty password, so the dialog stays open.
        dlg.setDismissOnClick(false);

        // Saves the window's soft input mode so the dismiss listener can restore it.
        // SOFT_INPUT_ADJUST_RESIZE resizes the dialog to stay above the keyboard.
        final int softKeyStates = dlg.getWindow().getAttributes().softInputMode;
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Cleared when the dialog is closed because a password was entered
        final Bundle finishArgs = new Bundle();
        // A Bundle works as a mutable flag that the final-captured listeners can read and change.
        finishArgs.putBoolean("finishProcessFlag", true);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dialog) {
                dlg.getWindow().setSoftInputMode(softKeyStates);
                // The flag is still true after Cancel or Back, so onDismissed fires. The password
                // path clears it first, so onDismissed is skipped and onPasswordEntered fires
                // instead.
                if (finishArgs.getBoolean("finishProcessFlag")) {
                    listener.onDismissed();
                }
            }
        });
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key on ACTION_DOWN dismisses. Returning false still lets the
                // dialog's own key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }


        });
        ((TextView) view.findViewById(R.id.file_path)).setText(listener.getFilePath());
        final EditText passwordInput = (EditText) view.findViewById(R.id.passwd_input);
        passwordInput.requestFocus();


        ((CheckBox) view.findViewById(R.id.display_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                if (flag) {
                    // The visible-password variation shows typed characters. The text class with
                    // the password variation masks them.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, normally the UI thread.
        final Handler handler = new Handler();
        dlg.setPositiveButton(
                R.string.public_ok, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(final DialogInterface dlgDecrypt, int i) {
                final String password = passwordInput.getText().toString();
                // getText().toString() does not return null here, so in practice only the empty
                // case shows the toast and leaves the dialog open.
                if (password == null || password.length() == 0) {
                    Toast.makeText(context, R.string.documentmanager_loginView_toastpassword, Toast.LENGTH_SHORT).show();
                    return;
                }


                // Hands the password over once the soft keyboard has been hidden
                final class ReceiverCallback extends ResultReceiver {

                    @Override
                    protected final void onReceiveResult(int resultCode, Bundle bundle) {
                        // The flag is cleared before dismiss so the dismiss listener does not also
                        // report a cancel.
                        finishArgs.putBoolean("finishProcessFlag", false);
                        dlgDecrypt.dismiss();
                        // The password is delivered 100 ms after dismissal, on the handler's
                        // thread.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public final void run() {
                                listener.onPasswordEntered(password);
                            }
                        }, 100L);
                        return;
                    }

                    /**
                     * Passing the handler makes onReceiveResult run on that handler's thread.
                     */
                    public ReceiverCallback(final Handler h) {
                        super(h);
                    }
                }

                ReceiverCallback resultreceiver = new ReceiverCallback(handler);
                // When hideSoftInputWithReceiver returns false, the same three steps run here at
                // once: clear the flag, dismiss, deliver the password, with no 100 ms delay.
                if (!ViewUtils.hideSoftInputWithReceiver(passwordInput, resultreceiver)) {
                    finishArgs.putBoolean("finishProcessFlag", false);
                    dlgDecrypt.dismiss();
                    listener.onPasswordEntered(password);
                }
            }
        });

        dlg.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int i) {
                // Dismissing with the flag still true reports onDismissed.
                dialog.dismiss();
            }
        });

        return dlg;
    }

    /**
     * Shows the file path with an alert icon. Every way of closing it, OK or Back, ends in
     * listener.onDismissed.
     */
    public static Dialog showDecryptErrorDialog(final Context context, final DecryptListener listener) {
        final CustomDialog dlg = new CustomDialog(context, CustomDialog.IconType.alert);
        final View view = LayoutInflater.from(context).inflate(
                R.layout.writer_decrypt_errorkey_dialog, null);

        dlg.setTitleResLeft(R.string.public_decryptDocument);
        dlg.setCustomView(view);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }

        });

        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                // Returning true consumes every key, so Back on ACTION_DOWN is the only key that
                // has any effect.
                return true;
            }

        });
        ((TextView) view.findViewById(R.id.file_path)).setText(listener.getFilePath());

        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                dlg.dismiss();
            }

        });
        return dlg;
    }

    /**
     * Collects a new password twice and compares the entries. Matching non-empty input that passes
     * ScreenUtil.isValidPassword is set, empty input removes an existing password, and every error
     * keeps the dialog open.
     */
    public static Dialog showEncryptDialog(final Context context, final EncryptListener listener) {
        final CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.none);
        final View view = LayoutInflater.from(context).inflate(R.layout.writer_encrypt_dialog, null);

        dialog.setTitleResLeft(R.string.public_addPasswd);
        dialog.clearCustomPanelPadding();
        dialog.setCustomView(view);
        dialog.setCancelable(true);
        dialog.setDismissOnClick(false);

        // Saved so the dismiss listener can restore the window's previous soft input mode.
        final int softKey = dialog.getWindow().getAttributes().softInputMode;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The title switches to the modify text when a password already exists.
        if (listener.hasPassword()) {
            dialog.setTitleResLeft(R.string.public_modifyPasswd);
        }

        final EditText passwordInput = (EditText) view.findViewById(R.id.passwd_input_edittext);
        final EditText confirmInput = (EditText) view.findViewById(R.id.passwd_input_confirm_edittext);
        final TextView diffText = (TextView) view.findViewById(R.id.input_diff_text);
        final ImageButton cleanInputButton = (ImageButton) view.findViewById(R.id.clean_input_btn);
        final ImageButton cleanConfirmButton = (ImageButton) view.findViewById(R.id.clean_confirm_btn);
        passwordInput.requestFocus();

        if(listener.getMaxLength()>0) {
            // One filter array serves both fields so their limits match. With getMaxLength 15,
            // neither field accepts a 16th character.
            final InputFilter[] InputFilters = new InputFilter[]{new InputFilter.LengthFilter(listener.getMaxLength())};
            passwordInput.setFilters(InputFilters);
            confirmInput.setFilters(InputFilters);
        }

        final CheckBox displayCheck = (CheckBox) view.findViewById(R.id.display_check);
        displayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                if (flag) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        cleanInputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View cliButton) {
                passwordInput.setText("");
                // Each clear button hides itself after emptying its field, and
                // reappears only after a rejected entry.
                cliButton.setVisibility(View.GONE);
            }
        });

        cleanConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View cfmButton) {
                confirmInput.setText("");
                cfmButton.setVisibility(View.GONE);
            }
        });

        // Shared by the OK button and the keyboard's Done action, so both paths validate the same
        // way. Error texts show for 1000 ms and then go INVISIBLE, keeping the layout steady.
        final Runnable action = new Runnable() {

            @Override
            public final void run() {
                final String userInput = passwordInput.getText().toString();
                String confirm = confirmInput.getText().toString();
                // Checked before validity, so "abc" against "abd" shows the mismatch text. After
                // 1000 ms both clear buttons reappear and the display check is ticked, which
                // switches both fields to visible input through its listener.
                if (!userInput.equals(confirm)) {
                    diffText.setVisibility(View.VISIBLE);
                    diffText.setText(R.string.public_inputDiff);
                    diffText.postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            diffText.setVisibility(View.INVISIBLE);
                            cleanInputButton.setVisibility(View.VISIBLE);
                            cleanConfirmButton.setVisibility(View.VISIBLE);
                            displayCheck.setChecked(true);
                        }
                    }, 1000L);
                } else {
                    if (userInput.length() != 0) {
                        // Equal, non-empty input that fails ScreenUtil.isValidPassword gets the
                        // same delayed reveal as a mismatch.
                        if (!ScreenUtil.isValidPassword(userInput)) {
                            diffText.setVisibility(View.VISIBLE);
                            diffText.setText(R.string.public_inputPasswdInvalid);
                            diffText.postDelayed(new Runnable() {

                                @Override
                                public final void run() {

                                    diffText.setVisibility(View.INVISIBLE);
                                    cleanInputButton.setVisibility(View.VISIBLE);
                                    cleanConfirmButton.setVisibility(View.VISIBLE);
                                    displayCheck.setChecked(true);
                                }
                            }, 1000L);

                            return;
                        }
                        // The keyboard is hidden from whichever view holds focus before
                        // dismissing; nothing is hidden when no view has focus.
                        View focusView = view.findFocus();
                        if (focusView != null) {
                            ScreenUtil.hideSoftInput(focusView);
                        }
                        dialog.dismiss();
                        // confirm equals userInput at this point, so either one could be passed.
                        listener.setPassword(confirm);
                        Toast.makeText(context, R.string.public_setPasswdSucc, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty password removes an existing one
                    if (listener.hasPassword()) {
                        View focusView = view.findFocus();
                        if (focusView != null) {
                            ScreenUtil.hideSoftInput(focusView);
                        }
                        dialog.dismiss();
                        listener.setPassword("");
                        Toast.makeText(context, R.string.public_delPasswdSucc, Toast.LENGTH_SHORT).show();
                    } else {
                        diffText.setVisibility(View.VISIBLE);
                        diffText.setText(R.string.public_inputEmpty);
                        diffText.postDelayed(new Runnable() {

                            @Override
                            public final void run() {
                                diffText.setVisibility(View.INVISIBLE);
                            }
                        }, 1000L);
                    }
                }
            }
        };


        confirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
                // IME_ACTION_DONE on the confirm field runs the action. Returning false keeps the editor's
                // default handling.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    action.run();
                }
                return false;
            }
        });


        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int i) {
                // Runs the same validation as the Done action; the dialog closes only on the
                // success paths inside it.
                action.run();
            }
        });


        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // Restores the saved soft input mode and notifies the listener on every dismissal,
                // whether after success, Cancel or Back.
                dialog.getWindow().setSoftInputMode(softKey);
                listener.onDialogDismissed();
            }
        });
        return dialog;
    }

    /**
     * Each button cancels the dialog first. Save and Unsave then forward the same dialog and which
     * to their listener if it is non-null, and Cancel only cancels.
     */
    public static Dialog showSaveDialog(final Context context, final DialogInterface.OnClickListener onSave, final DialogInterface.OnClickListener onUnsave) {
        return new CustomDialog(context, CustomDialog.IconType.alert)
                .setTitleLeft(context.getResources().getString(R.string.public_save))
                .setMessage2(context.getString(R.string.public_isSaveOrNot))
                .setPositiveButton(context.getResources().getString(R.string.public_save), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (onSave != null) {
                    onSave.onClick(dialog, which);
                }
            }
        })
                .setNeutralButton(context.getResources().getString(R.string.public_unsave), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (onUnsave != null) {
                    onUnsave.onClick(dialog, which);
                }
            }
        })
                .setNegativeButton(context.getResources().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    /**
     * Reports the choice through callback, false for Cancel and true for OK. callback must be
     * non-null because it is called without a check.
     */
    public static Dialog showConfirmDialog(final Context context, final String message, final ConfirmCallback callback) {
        return new CustomDialog(context, CustomDialog.IconType.alert)
                .setTitleLeft(context.getString(R.string.documentmanager_dialog_title))
                .setMessage2(message)
                .setNegativeButton(context.getString(R.string.public_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(false);
                    }
                })
                .setPositiveButton(context.getString(R.string.public_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(true);
                    }
                });
    }

    /**
     * onOk may be null, in which case OK runs nothing.
     */
    public static Dialog showMessageDialog(final Context context, final String message, final Runnable onOk) {
        return new CustomDialog(context, CustomDialog.IconType.alert)
                .setTitleLeft(context.getString(R.string.documentmanager_dialog_title))
                .setMessage2(message)
                .setPositiveButton(context.getString(R.string.public_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) onOk.run();
                    }
                });
    }
}
