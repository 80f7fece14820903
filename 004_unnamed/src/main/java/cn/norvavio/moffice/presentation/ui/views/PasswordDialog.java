/*
 * Handles passwords for the presentation that is open: asking for them while the file opens, and
 * setting, changing or removing them afterwards. openWithPasswordCheck loads the slides and, when
 * the model reports a modify password, shows showOpenPasswordDialog with readOnlyOpenHandler. The
 * handler's callbacks store the accepted password and continue opening, or switch the view to
 * read-only. showModifyPasswordDialog reads and writes the same static strings and flags through
 * passwordConfig, which also enables the save controls. Every member is static, so all dialogs and
 * callers share one copy of this state until clearPasswords resets it.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Process;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.ScreenUtil;
import unnamed.SlideManager;
import unnamed.ViewMode;

public final class PasswordDialog {
    /**
     * Process-wide state for the open document, cleared when a document opens. An empty password
     * string means no password.
     * hasOpenPassword and hasModifyPassword are updated alongside the strings in passwordConfig;
     * the plain setters change only the strings.
     */
    public static boolean hasModifyPassword = false;
    /**
     * Modify password of the open document, read through getModifyPassword and passwordConfig. The
     * readOnlyOpenHandler callbacks and applyModifyPassword write it.
     */
    private static String modifyPassword = "";
    /**
     * Only implementation of PasswordConfig, private to this class. showModifyPasswordDialog reads
     * and updates the password state only through it.
     */
    private static PasswordConfig passwordConfig;
    /**
     * Handler for an editable open. It has no read-only checkbox and no read-only switch, and an
     * accepted password continues into openWithPasswordCheck.
     */
    public static FileAccessHandler plainOpenHandler;
    /**
     * Handler that openWithPasswordCheck passes to showOpenPasswordDialog when the model has a
     * modify password. Its isReadOnly returns true, which makes that dialog show the
     * open-read-only checkbox.
     */
    public static FileAccessHandler readOnlyOpenHandler;
    private static String openPassword = "";
    public static boolean hasOpenPassword = false;
    /**
     * Written by setWriteLocked and by passwordConfig.setWriteLockedFlag. showModifyPasswordDialog
     * sets it back to false on every way out: Back, Cancel, and the end of each validation run.
     */
    public static boolean writeLocked = false;

    static {
        // applyReadOnly is empty here, so nothing changes the view mode. Acceptance stores the
        // text as the open password and then runs the whole open sequence again from
        // openWithPasswordCheck.
        plainOpenHandler = new FileAccessHandler() {

            @Override
            public final boolean isReadOnly() {
                return false;
            }

            @Override
            public final void applyReadOnly() {
            }

            @Override
            public final void onPasswordAccepted(String password) {
                PasswordDialog.setOpenPassword(password);
                // The password is stored before openWithPasswordCheck runs. That call may end with
                // the modify-password dialog, and at that point the open password is already in
                // place.
                PasswordDialog.openWithPasswordCheck();
            }

            @Override
            public final boolean verifyPassword(String password) {
                // The model decides whether the text is accepted. A false result makes
                // showOpenPasswordDialog clear the field and stay open for another try.
                return Presentation.getInstance().getPresentationModel().hasPart(password);
            }

            @Override
            public final void exitApp() {
                // Ends this app's own process. Without the password the document cannot be opened,
                // so the dialog's Back and Cancel paths end here.
                Process.killProcess(Process.myPid());
            }

            @Override
            public final String getFilePath() {
                return Presentation.getInstance().getFilePath();
            }
        };
        readOnlyOpenHandler = new FileAccessHandler() {

            @Override
            public final boolean isReadOnly() {
                return true;
            }

            @Override
            public final void applyReadOnly() {
                // Switches the view to READONLY and marks the document read-only.
                Presentation.getInstance().getPresentationController().getModeManager().setMode(ViewMode.READONLY);
                Presentation.getInstance().setReadOnly(true);
            }

            @Override
            public final void onPasswordAccepted(String password) {
                // The checkbox path passes an empty string here, so a read-only open leaves the
                // modify password empty. A correct modify password is stored before the layout
                // continues.
                PasswordDialog.setModifyPassword(password);
                // Continues opening with resumeAfterPasswordSet. Unlike plainOpenHandler, this
                // does not run openWithPasswordCheck again, because the slides are already loaded.
                PasswordDialog.resumeAfterPasswordSet();
            }

            @Override
            public final boolean verifyPassword(String password) {
                // Checked through the model's hasEntry, which is a different check from the one
                // the open-password handler uses. A false result keeps the dialog open.
                return Presentation.getInstance().getPresentationModel().hasEntry(password);
            }

            @Override
            public final void exitApp() {
                Process.killProcess(Process.myPid());
            }

            @Override
            public final String getFilePath() {
                return Presentation.getInstance().getFilePath();
            }
        };
        // Backs showModifyPasswordDialog. Unlike the plain setters, the two password setters also
        // update the matching flag and enable the save button and save image. Either setter
        // therefore turns save on even when it only removes a password.
        passwordConfig = new PasswordConfig() {

            @Override
            public final boolean isModifyPasswordEnabled() {
                return PasswordDialog.hasModifyPassword;
            }

            @Override
            public final void applyModifyPassword(String password) {
                // The flag follows the string. For example, "" gives false and "abc" gives true. A
                // null argument also gives true, because "".equals(null) is false.
                if ("".equals(password)) {
                    PasswordDialog.hasModifyPassword = false;
                } else {
                    PasswordDialog.hasModifyPassword = true;
                }
                // Runs after the flag is set and before the string is stored. Any call, including
                // one with "", marks the presentation pending and turns on both save controls.
                Presentation.getInstance().markNotePending();
                PresentationViewHelper.getSaveButton().setEnabled(true);
                PresentationViewHelper.getSaveImage().setEnabled(true);
                PasswordDialog.setModifyPassword(password);
            }

            @Override
            public final String getModifyPassword() {
                return PasswordDialog.getModifyPassword();
            }

            @Override
            public final void setWriteLockedFlag(boolean passwordEnabled) {
                // Despite the parameter name, only writeLocked changes here. In this file every
                // call passes false.
                PasswordDialog.writeLocked = passwordEnabled;
            }

            @Override
            public final String getPassword() {
                return PasswordDialog.getOpenPassword();
            }

            @Override
            public final boolean hasPassword() {
                return PasswordDialog.hasOpenPassword;
            }

            @Override
            public final int getMaxPasswordLength() {
                // Fixed limit. Because it is above zero, showModifyPasswordDialog always adds a
                // length filter to all four inputs, so no field accepts more than 20 characters.
                return 20;
            }

            @Override
            public final void setPassword(String password) {
                if ("".equals(password)) {
                    PasswordDialog.hasOpenPassword = false;
                } else {
                    PasswordDialog.hasOpenPassword = true;
                }
                Presentation.getInstance().markNotePending();
                PresentationViewHelper.getSaveButton().setEnabled(true);
                PresentationViewHelper.getSaveImage().setEnabled(true);
                PasswordDialog.setOpenPassword(password);
            }
        };
    }

    /**
     * Builds, but does not show, the dialog that asks for a password while the file opens. The
     * caller calls show(), as openWithPasswordCheck does. Every outcome goes through the handler:
     * OK checks the text with verifyPassword and, if it passes, sends it to onPasswordAccepted.
     * The checkbox accepts "" and applies read-only. Back and Cancel end the process through
     * exitApp.
     */
    public static Dialog showOpenPasswordDialog(final Context context, final FileAccessHandler handler) {
        final CustomDialog customDialog = new CustomDialog(context, CustomDialog.IconType.none);
        View view = LayoutInflater.from(context).inflate(R.layout.ss_passworddialog_open_password, null);
        customDialog.setCustomView(view);
        customDialog.setTitleRes(R.string.public_openFileNeedPassword, 17);
        // Each button handler below dismisses the dialog itself. This lets OK keep it open after
        // empty or wrong input.
        customDialog.setDismissOnClick(false);
        // Soft input is switched to SOFT_INPUT_ADJUST_RESIZE while the dialog is up. The
        // previous mode is restored on dismiss.
        final int originMode = customDialog.getWindow().getAttributes().softInputMode;
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public final void onDismiss(DialogInterface dialoginterface) {
                customDialog.getWindow().setSoftInputMode(originMode);
            }
        });
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
                // Back key on ACTION_DOWN closes the dialog and kills the process, because
                // the file cannot be used without the password. Returning false lets the event
                // continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialoginterface.dismiss();
                    handler.exitApp();
                }
                return false;
            }
        });
        TextView fileNameText = (TextView) view.findViewById(R.id.ss_openpassword_filename_2ico);
        TextView messageText = (TextView) view.findViewById(R.id.ss_openpassword_filename);
        // Only the part after the last '/' is shown. For "/sdcard/a.pptx" the index is 7 and the
        // label starts with "a.pptx". A path with no slash gives -1, so substring(0) keeps the
        // whole path.
        int lastIndexOfSlash = handler.getFilePath().lastIndexOf('/');
        fileNameText.setText(handler.getFilePath().substring(lastIndexOfSlash + 1) + " " + context.getString(R.string.ss_encrypted));
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.ss_can_edit_checkbox);
        // Only the read-only handler shows the checkbox, which lets the user open
        // without the modify password.
        if (handler.isReadOnly()) {
            messageText.setText(R.string.ss_open_file_password_content);
            checkBox.setVisibility(View.VISIBLE);
        }
        final EditText editText = (EditText) view.findViewById(R.id.ss_open_password_input);
        // Fires on any change of the box, not only when it is ticked. The dialog closes and the
        // file opens read-only without a modify password.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                // The keyboard is hidden first, and the dialog is dismissed 300 ms later.
                // onPasswordAccepted("") runs before applyReadOnly, so the layout resumes first
                // and the mode then changes to READONLY.
                ScreenUtil.hideSoftInput(editText);
                checkBox.postDelayed(new Runnable() {

                    public final void run() {
                        customDialog.dismiss();
                        handler.onPasswordAccepted("");
                        handler.applyReadOnly();
                    }
                }, 300);
            }
        });
        ((CheckBox) view.findViewById(R.id.ss_show_encrypted_text)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation and text plus hidden password alternate,
                    // so the box toggles between showing and masking the typed text.
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    return;
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        customDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {

            public final void onClick(final DialogInterface dialog, int which) {
                // The EditText text is never null after toString, so the length check decides.
                // Empty input only shows a toast and keeps the dialog open.
                final String text = editText.getText().toString();
                if (text == null || text.length() == 0) {
                    Toast.makeText(context, R.string.ss_please_input_password, Toast.LENGTH_SHORT).show();
                } else if (!handler.verifyPassword(text)) {
                    // A wrong password clears the field and leaves the dialog open for another
                    // try. The toast is centered.
                    editText.setText("");
                    Toast toast = Toast.makeText(context, R.string.ss_password_incorrect, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    ScreenUtil.hideSoftInput(editText);
                    // The click runs on the UI thread, so this Handler posts back to it. After 300
                    // ms the dialog closes and the checked text goes to onPasswordAccepted.
                    new Handler().postDelayed(new Runnable() {

                        public final void run() {
                            dialog.dismiss();
                            handler.onPasswordAccepted(text);
                        }
                    }, 300);
                }
            }
        });
        // Cancel is treated like Back: the dialog closes and the process ends, because the file
        // cannot be used without the password.
        customDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                handler.exitApp();
            }
        });
        return customDialog;
    }

    /**
     * Called once opening can continue, either directly from openWithPasswordCheck or after the
     * modify-password dialog accepts. With at least one slide, it hands off to onLayoutReady.
     */
    private static void resumeAfterPasswordSet() {
        if (Presentation.getInstance().getPresentationModel().getDocument().getSlideCount() <= 0) {
            new Thread(new Runnable() {

                public final void run() {
                    PresentationDialogs.showExitDialog(Presentation.getInstance());
                }
            });
        } else {
            Presentation.getInstance().onLayoutReady();
        }
    }

    /**
     * Open sequence after loading. If loadSlides fails, the leave dialog is shown. If zero slides
     * load, the exit dialog is shown. If the model has a modify password, the read-only dialog is
     * shown and the sequence stops here, because readOnlyOpenHandler resumes it later. Otherwise
     * the layout continues at once.
     */
    public static void openWithPasswordCheck() {
        if (SlideManager.loadSlides()) {
            if (Presentation.getInstance().getPresentationModel().getDocument().getSlideCount() <= 0) {
                // Opening stops here once the exit dialog is shown.
                PresentationDialogs.showExitDialog(Presentation.getInstance());
                return;
            }
            if (Presentation.getInstance().getPresentationModel().hasModifyPassword()) {
                // The flag is set before the dialog is shown. It therefore stays true even when
                // the user picks read-only, which stores an empty modify password.
                // passwordConfig.isModifyPasswordEnabled then still reports true.
                hasModifyPassword = true;
                showOpenPasswordDialog(Presentation.getInstance(), readOnlyOpenHandler).show();
                return;
            }
            resumeAfterPasswordSet();
            return;
        }
        PresentationDialogs.showLeaveDialog(Presentation.getInstance());
    }

    public static void setOpenPassword(String password) {
        openPassword = password;
    }

    public static void setModifyPassword(String password) {
        modifyPassword = password;
    }

    public static String getOpenPassword() {
        return openPassword;
    }

    public static boolean isWriteLocked() {
        return writeLocked;
    }

    public static String getModifyPassword() {
        return modifyPassword;
    }

    /**
     * A document that opens starts with neither password, whatever the one before it had.
     */
    public static void clearPasswords() {
        setOpenPassword("");
        setModifyPassword("");
        hasOpenPassword = false;
        hasModifyPassword = false;
    }

    public static void setWriteLocked(boolean locked) {
        writeLocked = locked;
    }

    /**
     * Builds the dialog for setting, changing or removing the open password and the modify
     * password. Each password has an input and a confirm input. The checkbox, the clear buttons
     * and the shared validation runnable all work on the same four fields. OK, or editor action 2
     * in any field, runs the validation. Results go through passwordConfig, and writeLocked is
     * reset on every way out.
     */
    public static Dialog showModifyPasswordDialog(final Context context) {
        final CustomDialog customDialog = new CustomDialog(context, CustomDialog.IconType.none) {

            // Every key is consumed because this returns true. Back also dismisses and clears
            // the write-lock flag.
            public final boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    PasswordDialog.passwordConfig.setWriteLockedFlag(false);
                }
                return true;
            }
        };
        View view = LayoutInflater.from(context).inflate(R.layout.ss_passworddialog_input_password, null);
        customDialog.setTitleRes(R.string.public_pass_word, 17);
        customDialog.setCustomView(view);
        customDialog.setCancelable(true);
        customDialog.setDismissOnClick(false);
        // The previous soft-input mode is saved here so the dismiss listener can put it back, as
        // in showOpenPasswordDialog.
        final int originMode = customDialog.getWindow().getAttributes().softInputMode;
        customDialog.getWindow().setSoftInputMode(16);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public final void onDismiss(DialogInterface dialoginterface) {
                customDialog.getWindow().setSoftInputMode(originMode);
            }
        });
        final EditText passwordInput = (EditText) view.findViewById(R.id.ss_input_password_input);
        final EditText passwordConfirmInput = (EditText) view.findViewById(R.id.ss_input_password_resume);
        final TextView errorText = (TextView) view.findViewById(R.id.ss_input_password_wrong_text);
        final ImageButton clearPasswordButton = (ImageButton) view.findViewById(R.id.ss_input_password_signal);
        final ImageButton clearConfirmButton = (ImageButton) view.findViewById(R.id.ss_input_password_signal_resume);
        final EditText modifyPasswordInput = (EditText) view.findViewById(R.id.ss_input_password_editText_puk);
        final EditText modifyConfirmInput = (EditText) view.findViewById(R.id.ss_input_password_puk_resume);
        final ImageButton clearModifyButton = (ImageButton) view.findViewById(R.id.ss_input_password_puk_signal);
        final ImageButton clearModifyConfirmButton = (ImageButton) view.findViewById(R.id.ss_input_password_puk_signal_resume);
        // Both current values are captured once, when the dialog is built. The validation runnable
        // compares against these to choose between "set", "alter" and no toast.
        final String password = passwordConfig.getPassword();
        final String currentModifyPassword = passwordConfig.getModifyPassword();
        // The change-password title is used if either password is non-empty or null. For example,
        // open "abc" with modify "" gives the change title, and both "" gives the plain password
        // title.
        if (password == null || !password.equals("") || currentModifyPassword == null || !currentModifyPassword.equals("")) {
            customDialog.setTitleRes(R.string.public_change_password, 3);
        } else {
            customDialog.setTitleRes(R.string.public_pass_word, 3);
        }
        // Prefilling depends on the flags, not on the strings. Each field and its confirm field
        // get the same value, so they match unless the user edits them.
        if (passwordConfig.hasPassword()) {
            passwordInput.setText(passwordConfig.getPassword());
            passwordConfirmInput.setText(passwordConfig.getPassword());
        }
        if (passwordConfig.isModifyPasswordEnabled()) {
            modifyPasswordInput.setText(passwordConfig.getModifyPassword());
            modifyConfirmInput.setText(passwordConfig.getModifyPassword());
        }
        // One LengthFilter instance is shared, but each field gets its own filter array, so
        // setFilters replaces any filters the layout defined.
        if (passwordConfig.getMaxPasswordLength() > 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(passwordConfig.getMaxPasswordLength());
            passwordInput.setFilters(new InputFilter[]{lengthFilter});
            passwordConfirmInput.setFilters(new InputFilter[]{lengthFilter});
            modifyPasswordInput.setFilters(new InputFilter[]{lengthFilter});
            modifyConfirmInput.setFilters(new InputFilter[]{lengthFilter});
        }
        // A single checkbox shows or masks all four fields together. The validation code ticks it
        // after a mismatch or a rejected password, which reveals what was typed.
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.ss_show_encrypted_text);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordConfirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    modifyPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    modifyConfirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    return;
                }
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                modifyPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                modifyConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Each clear button empties only its own field and hides itself.
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                passwordInput.setText("");
                clearPasswordButton.setVisibility(View.GONE);
            }
        });
        clearConfirmButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                passwordConfirmInput.setText("");
                clearConfirmButton.setVisibility(View.GONE);
            }
        });
        clearModifyButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                modifyPasswordInput.setText("");
                clearModifyButton.setVisibility(View.GONE);
            }
        });
        clearModifyConfirmButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                modifyConfirmInput.setText("");
                clearModifyConfirmButton.setVisibility(View.GONE);
            }
        });
        // Validates both password pairs and applies, clears or rejects them
        final Runnable runnable = new Runnable() {

            // Decides in this order: any mismatched pair is rejected first. Then both passwords
            // empty is handled as removal. Otherwise each non-empty password is checked and
            // applied on its own.
            public final void run() {
                String passwordText = passwordInput.getText().toString();
                String confirmText = passwordConfirmInput.getText().toString();
                String modifyText = modifyPasswordInput.getText().toString();
                String modifyConfirmText = modifyConfirmInput.getText().toString();
                // A mismatch changes no password, and the dialog stays open. A mismatched pair
                // shows the error, then after 1 s hides it, shows that pair's clear buttons and
                // reveals the text. A matching pair has its clear buttons hidden.
                if (!passwordText.equals(confirmText) || !modifyText.equals(modifyConfirmText)) {
                    if (!passwordText.equals(confirmText)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.public_password_not_equal);
                        errorText.postDelayed(new Runnable() {

                            public final void run() {
                                errorText.setVisibility(View.INVISIBLE);
                                clearPasswordButton.setVisibility(View.VISIBLE);
                                clearConfirmButton.setVisibility(View.VISIBLE);
                                checkBox.setChecked(true);
                            }
                        }, 1000);
                    } else {
                        clearPasswordButton.setVisibility(View.INVISIBLE);
                        clearConfirmButton.setVisibility(View.INVISIBLE);
                    }
                    if (!modifyText.equals(modifyConfirmText)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.public_password_not_equal);
                        errorText.postDelayed(new Runnable() {

                            public final void run() {
                                errorText.setVisibility(View.INVISIBLE);
                                clearModifyButton.setVisibility(View.VISIBLE);
                                clearModifyConfirmButton.setVisibility(View.VISIBLE);
                                checkBox.setChecked(true);
                            }
                        }, 1000);
                    } else {
                        clearModifyButton.setVisibility(View.INVISIBLE);
                        clearModifyConfirmButton.setVisibility(View.INVISIBLE);
                    }
                } else if (passwordText.length() == 0 && modifyText.length() == 0) {
                    // With both flags true, the code goes to the else branch below, which clears
                    // both passwords. With only the open flag true, only the open password is
                    // cleared.
                    if (!passwordConfig.hasPassword() || !passwordConfig.isModifyPasswordEnabled()) {
                        if (passwordConfig.hasPassword() && !passwordConfig.isModifyPasswordEnabled()) {
                            ScreenUtil.hideSoftInput(passwordInput);
                            customDialog.dismiss();
                            passwordConfig.setPassword("");
                            Toast toast = Toast.makeText(context, R.string.ss_disable_open_password_completed, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (passwordConfig.hasPassword() || !passwordConfig.isModifyPasswordEnabled()) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.ss_can_not_set_null);
                            errorText.postDelayed(new Runnable() {

                                public final void run() {
                                    Toast toast = Toast.makeText(context, R.string.ss_can_not_set_null, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }, 1000);
                        } else {
                            ScreenUtil.hideSoftInput(modifyPasswordInput);
                            customDialog.dismiss();
                            passwordConfig.applyModifyPassword("");
                            Toast toast = Toast.makeText(context, R.string.ss_disable_modify_password_completed, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        ScreenUtil.hideSoftInput(passwordInput);
                        customDialog.dismiss();
                        passwordConfig.setPassword("");
                        passwordConfig.applyModifyPassword("");
                        Toast toast = Toast.makeText(context, R.string.ss_cancel_password_completed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    // Open password given. An empty modify field in the same submit removes the
                    // modify password, whether or not the open password then passes
                    // isValidPassword. The dialog is dismissed only when it passes.
                    if (passwordText.length() != 0) {
                        if (modifyText.length() == 0) {
                            ScreenUtil.hideSoftInput(passwordInput);
                            if (ScreenUtil.isValidPassword(passwordText)) {
                                customDialog.dismiss();
                            }
                            // The flag is read before applyModifyPassword("") sets it to false.
                            // The toast therefore appears only if a modify password existed
                            // before.
                            boolean isModifyPasswordEnabled = passwordConfig.isModifyPasswordEnabled();
                            passwordConfig.applyModifyPassword("");
                            if (isModifyPasswordEnabled) {
                                Toast toast = Toast.makeText(context, R.string.ss_disable_modify_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        // A rejected password changes nothing more and leaves the dialog open.
                        // After 1 s the clear buttons show, the text is revealed, and the failure
                        // toast says "set" if no open password existed at dialog creation, or
                        // "alter" if one did.
                        if (!ScreenUtil.isValidPassword(passwordText)) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.ss_password_too_long);
                            errorText.postDelayed(new Runnable() {

                                public final void run() {
                                    errorText.setVisibility(View.INVISIBLE);
                                    clearPasswordButton.setVisibility(View.VISIBLE);
                                    clearConfirmButton.setVisibility(View.VISIBLE);
                                    checkBox.setChecked(true);
                                    if (password.equals("")) {
                                        Toast toast = Toast.makeText(context, R.string.ss_set_password_failed, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        return;
                                    }
                                    Toast toast = Toast.makeText(context, R.string.ss_alter_password_failed, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }, 1000);
                        } else {
                            ScreenUtil.hideSoftInput(passwordInput);
                            customDialog.dismiss();
                            // confirmText equals passwordText at this point, because mismatches
                            // were rejected earlier. With the original "abc", entering "xyz" gives
                            // the altered toast, while entering "abc" again gives no toast but
                            // still calls setPassword.
                            passwordConfig.setPassword(confirmText);
                            if (password.equals("")) {
                                Toast toast = Toast.makeText(context, R.string.ss_set_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (!passwordText.equals(password)) {
                                Toast toast = Toast.makeText(context, R.string.ss_alter_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                    // Mirrors the open-password block for the modify password. When both fields
                    // are filled, both blocks run: for example, open "a" and modify "b" store
                    // both, and neither clears the other.
                    if (modifyText.length() != 0) {
                        if (passwordText.length() == 0) {
                            ScreenUtil.hideSoftInput(modifyPasswordInput);
                            if (ScreenUtil.isValidPassword(modifyText)) {
                                customDialog.dismiss();
                            }
                            // Captured before setPassword("") sets the flag to false. The
                            // open-password-removed toast therefore appears only if an open
                            // password existed.
                            boolean hadPassword = passwordConfig.hasPassword();
                            passwordConfig.setPassword("");
                            if (hadPassword) {
                                Toast toast = Toast.makeText(context, R.string.ss_disable_open_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        if (!ScreenUtil.isValidPassword(modifyText)) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.ss_password_too_long);
                            errorText.postDelayed(new Runnable() {

                                public final void run() {
                                    errorText.setVisibility(View.INVISIBLE);
                                    clearModifyButton.setVisibility(View.VISIBLE);
                                    clearModifyConfirmButton.setVisibility(View.VISIBLE);
                                    checkBox.setChecked(true);
                                    // currentModifyPassword is the value captured when the dialog
                                    // was built. The failure toast says "set" if it was empty, or
                                    // "alter" if it was not.
                                    if (currentModifyPassword.equals("")) {
                                        Toast toast = Toast.makeText(context, R.string.ss_set_modify_password_failed, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        return;
                                    }
                                    Toast toast = Toast.makeText(context, R.string.ss_alter_modify_password_failed, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }, 1000);
                        } else {
                            ScreenUtil.hideSoftInput(modifyPasswordInput);
                            customDialog.dismiss();
                            passwordConfig.applyModifyPassword(modifyConfirmText);
                            if (currentModifyPassword.equals("")) {
                                Toast toast = Toast.makeText(context, R.string.ss_set_modify_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (!modifyText.equals(currentModifyPassword)) {
                                Toast toast = Toast.makeText(context, R.string.ss_alter_modify_password_completed, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                }
                // Reached on every path, including mismatch and rejection, where the dialog stays
                // open.
                passwordConfig.setWriteLockedFlag(false);
            }
        };
        // Pressing editor action 2 in any of the four fields runs the same validation as OK.
        // Returning false leaves the rest of the handling to the editor's default behaviour.
        passwordConfirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (2 == actionId) {
                    runnable.run();
                }
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (2 == actionId) {
                    runnable.run();
                }
                return false;
            }
        });
        modifyPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (2 == actionId) {
                    runnable.run();
                }
                return false;
            }
        });
        modifyConfirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (2 == actionId) {
                    runnable.run();
                }
                return false;
            }
        });
        customDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                runnable.run();
            }
        });
        // Cancel changes no password. It hides the keyboard, closes the dialog and clears the
        // write-lock flag, just as Back does in onKeyDown.
        customDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                ScreenUtil.hideSoftInput(passwordInput);
                dialog.dismiss();
                passwordConfig.setWriteLockedFlag(false);
            }
        });
        return customDialog;
    }

    /**
     * Callbacks used by showOpenPasswordDialog. getFilePath supplies the label, and isReadOnly
     * controls whether the checkbox is shown. verifyPassword runs on OK, and onPasswordAccepted
     * runs after a delayed dismissal. applyReadOnly is called only from the checkbox path, and
     * exitApp from Back and Cancel.
     */
    public interface FileAccessHandler {
        void applyReadOnly();

        void exitApp();

        String getFilePath();

        boolean isReadOnly();

        void onPasswordAccepted(String password);

        boolean verifyPassword(String password);
    }

    /**
     * Access to the password state used by showModifyPasswordDialog. The two password setters
     * update the matching flag from whether the string is empty. getMaxPasswordLength controls the
     * input filters when it is above zero.
     */
    public interface PasswordConfig {
        void applyModifyPassword(String password);

        String getModifyPassword();

        String getPassword();

        int getMaxPasswordLength();

        boolean hasPassword();

        boolean isModifyPasswordEnabled();

        void setPassword(String password);

        void setWriteLockedFlag(boolean locked);
    }
}
