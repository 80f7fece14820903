/*
 * Builds and shows the modal dialogs of a presentation screen on top of CustomDialog and
 * SaveDialog: plain notices, an error shown one at a time, exit and leave prompts, an
 * unsaved-changes prompt and the Save As flow. The unsaved-changes prompt hands off to the Save or
 * Save As action registered under a toolbar id. The Save As dialog writes the document on a worker
 * thread and returns to the UI thread through runOnUiThread to update the buttons, file path,
 * recent list and bitmap cache. errorShown, saveDialog, saving and pendingAction are static, so
 * they carry state between calls, callbacks and threads.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomDialog.IconType;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.SaveDialog.DocumentType;
import cn.norvavio.moffice.common.beans.SaveDialog.PathProvider;
import cn.norvavio.moffice.common.beans.SaveDialog.SaveCallback;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.ActionRegistry;
import unnamed.BitmapStorage;
import unnamed.PathUtil;
import unnamed.OfficeDocumentManager;

/**
 * Static helpers that build and show the presentation's modal dialogs. The fields below are
 * static, so their state is shared by every call; the Save As dialog is dropped when a document
 * opens (clearSaveDialog).
 */
public final class PresentationDialogs {
    /**
     * The runnable handed to onSave, kept here until a successful save runs it on the UI thread
     * and sets it back to null; a failed save leaves it until the next onSave replaces it.
     */
    private static Runnable pendingAction;

    /**
     * Set by showErrorOnce after showing a dialog and cleared by that dialog's OK button or by
     * releasing Back; while it is true, further showErrorOnce calls return at once.
     */
    private static boolean errorShown = false;

    /**
     * Built by the first showSaveAsDialog call and reused until clearSaveDialog sets it to null.
     */
    private static SaveDialog saveDialog;

    /**
     * True from the start of onSave, which makes the dismiss listener leave exitRequested alone;
     * showSaveAsDialog sets it back to false right after showing the dialog.
     */
    private static boolean saving = false;

    /**
     * A one-entry list of the lowercased FileType.PPTX name, handed to SaveDialog as its file types.
     */
    private static final String[] extensions = { FileType.PPTX.toString().toLowerCase() };

    /**
     * Shows a notice with the success title, the given message resource and an OK button whose
     * null listener only closes it; the dialog is returned so the caller can close it later.
     */
    public static CustomDialog showProgressDialog(int message, final Presentation presentation) {
        CustomDialog dialog = new CustomDialog(presentation);
        dialog.setTitleResLeft(R.string.public_success);
        dialog.setMessageRes(message);
        dialog.setIconRes(R.drawable.phone_public_info_icon);
        dialog.setPositiveButton(R.string.public_ok, (DialogInterface.OnClickListener) null);
        dialog.show();

        return dialog;
    }

    /**
     * Shows a slideshow-titled notice with no buttons; releasing Back cancels it and exits the
     * presentation before the key event goes on to the base class.
     */
    public static CustomDialog showCancelableDialog(int msg, final Presentation presentation) {
        CustomDialog dialog = new CustomDialog(presentation) {
            @Override
            public final boolean onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel();

                    presentation.exitPresentation();
                }

                return super.onKeyUp(keyCode, event);
            }
        };

        dialog.setTitleLeft(presentation.getString(R.string.ppt_slideshow_title));
        dialog.setMessage2(presentation.getResources().getString(msg));
        dialog.setIconRes(R.drawable.phone_public_info_icon);
        dialog.show();

        return dialog;
    }

    /**
     * Shows msg with the success title and an OK button unless a dialog from this method is still
     * open, so repeated errors do not stack dialogs.
     */
    public static void showErrorOnce(final String msg) {
        if (PresentationDialogs.errorShown) {
            return;
        }

        CustomDialog dialog = new CustomDialog(Presentation.getInstance()) {
            @Override
            public final boolean onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Releasing Back clears the flag so the next error can show; other keys leave
                    // it set.
                    PresentationDialogs.errorShown = false;
                }

                return super.onKeyUp(keyCode, event);
            }
        };

        dialog.setTitleLeft(Presentation.getInstance().getString(R.string.public_success));
        dialog.setMessage2(msg);
        dialog.setIconRes(R.drawable.phone_public_info_icon);
        dialog.setPositiveButton(Presentation.getInstance().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PresentationDialogs.errorShown = false;
            }
        });
        dialog.show();

        // Set after show(), so the guard above holds from now until OK or Back clears it.
        PresentationDialogs.errorShown = true;
    }
    
    /**
     * Reports that the file cannot be extracted; OK cancels the dialog and exits the presentation.
     */
    public static void showExitDialog(final Presentation presentation) {
        CustomDialog customDialog = new CustomDialog(presentation);
        customDialog.setTitleLeft(presentation.getResources().getString(R.string.public_fileinfo_fail));
        customDialog.setMessage2(presentation.getResources().getString(R.string.public_cannot_extract));
        customDialog.setPositiveButton(presentation.getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg) {
                dialog.cancel();
                presentation.exitPresentation();
            }
        });
        customDialog.show();
    }

    /**
     * Asks whether to save changes before leaving, with three outcomes: save, discard and exit, or
     * cancel and stay.
     */
    public static void showSaveDialog(final Presentation presentation) {
        CustomDialog customDialog = new CustomDialog(presentation);
        customDialog.setTitleLeft(presentation.getResources().getString(R.string.dlg_title_modified));
        customDialog.setMessage2(presentation.getResources().getString(R.string.public_dlg_msg_modified));
        customDialog.setCancelable(true);
        customDialog.setPositiveButton(presentation.getResources().getString(R.string.dlg_title_modified), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg) {

                // Templates go to the Save As action and other documents to the plain Save action,
                // each looked up by its toolbar id in ActionRegistry.
                if (presentation.isTemplate()) {
                    ActionRegistry.getAction(R.id.Toolbar_Save_As).execute();
                } else {
                    ActionRegistry.getAction(R.id.Toolbar_Save).execute();
                }
            }
        });
        customDialog.setNeutralButton(presentation.getResources().getString(R.string.public_not_save), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();

                // When discarding with a pending note outside sub mode, the confirm prompt is
                // posted with an exit callback, which exits once the prompt is answered.
                if (Presentation.getInstance().wasNotePending() && !Presentation.getInstance().isSubModeActive()) {
                    Presentation.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            OfficeApp.getInstance().confirmOpenAndRun(Presentation.getInstance(), Presentation.getInstance().getFilePath(), new Runnable() {
                                @Override
                                public final void run() {
                                    Presentation.getInstance().exitPresentation();
                                }
                            });
                        }
                    });
                } else {
                    // With no pending note, or in sub mode, discarding exits straight away.
                    presentation.exitPresentation();
                }
            }
        });
        customDialog.setNegativeButton(presentation.getResources().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        customDialog.show();
    }

    /**
     * A single SaveDialog is kept and reused for one document. Its PathProvider keeps the
     * presentation it was built for, but the listeners below are set again on every call. A second
     * call while the dialog is open does nothing.
     */
    public static void showSaveAsDialog(final Presentation presentation) {
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }

        if (saveDialog == null) {
            // For a template, getDefaultPath and getCustomPathSuffix both return the localized
            // untitled name plus .pptx (a name of Untitled gives Untitled.pptx); for any other
            // document the default is the current file path, and isUsingCustomPath follows the
            // current instance's template flag.
            saveDialog = new SaveDialog(presentation, new PathProvider() {
                @Override
                public final String getDefaultPath() {
                    String currentFilePath = presentation.getFilePath();
                    if (presentation.isTemplate()) {
                        PathUtil.getParentPath(currentFilePath);
                        currentFilePath = presentation.getResources().getText(R.string.ppt_untitled_filename).toString() + ".pptx";
                    }
                    return currentFilePath;
                }

                @Override
                public final String getCustomPathSuffix() {
                    PathUtil.getParentPath(presentation.getFilePath());
                    return presentation.getResources().getText(R.string.ppt_untitled_filename).toString() + ".pptx";
                }

                @Override
                public final boolean isUsingCustomPath() {
                    return Presentation.getInstance().isTemplate();
                }
            }, extensions, DocumentType.PRESENTATION);
        }

        saveDialog.setEncryptClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // The modify password chosen here is read back by onSave through
                // PasswordDialog.getModifyPassword.
                PasswordDialog.showModifyPasswordDialog(Presentation.getInstance()).show();
            }
        });
        saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface arg0) {
                // A dismiss after a save has started keeps exitRequested, so a save begun from an
                // exit prompt can still exit afterwards; any other dismiss drops the pending exit.
                if(saving) {
                    return;
                }
                Presentation.getInstance().exitRequested = false;
            }
        });

        saveDialog.setSaveCallback(new SaveCallback() {
            @Override
            public final void onSave(final String savePath, Runnable runAfterSave) {
                // Raised before anything else so a dismiss during the save does not clear
                // exitRequested.
                saving = true;
                presentation.showLoading();

                // Stored statically and run only after a successful write, on the UI thread.
                pendingAction = runAfterSave;
                // The write runs off the UI thread; the loading view shown above is hidden by
                // whichever of the two runOnUiThread branches below is taken.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        boolean result = false;

                        // With a note pending outside sub mode, the confirm prompt is posted to
                        // the UI thread with an empty callback, and the save below goes on without
                        // waiting for the answer.
                        if (Presentation.getInstance().wasNotePending() && !Presentation.getInstance().isSubModeActive()) {
                            Presentation.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    OfficeApp.getInstance().confirmOpenAndRun(Presentation.getInstance(), Presentation.getInstance().getFilePath(), new Runnable() {
                                        @Override
                                        public final void run() {
                                        }
                                    });
                                }
                            });
                        }

                        // The open and modify passwords from PasswordDialog are set on the model
                        // before saveTo; any Throwable is printed and leaves result false, which
                        // takes the failure branch.
                        try {
                            OfficeDocumentManager pp = Presentation.getInstance().getPresentationModel();
                            pp.setSourceName(PasswordDialog.getOpenPassword());
                            pp.setTargetName(PasswordDialog.getModifyPassword());
                            result = pp.saveTo(savePath);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        if (result) {
                            // Cleared on the worker thread, before the UI update is posted.
                            Presentation.getInstance().clearNotePending();

                            presentation.runOnUiThread(new Thread() {
                                @Override
                                public final void run() {
                                    presentation.hideLoading();
                                    // After success the save button and image are disabled, the
                                    // file path points at the new file and sub mode is turned on.
                                    PresentationViewHelper.getSaveButton().setEnabled(false);
                                    PresentationViewHelper.getSaveImage().setEnabled(false);
                                    presentation.setFilePath(savePath);
                                    presentation.setSubMode(true);

                                    // Encryption counts as on only for a non-null, non-empty open
                                    // password; that flag goes with the animation info into the
                                    // bitmap cache under the new path.
                                    boolean osEnabled = PasswordDialog.getOpenPassword() == null || PasswordDialog.getOpenPassword().equals("") ? false : true;
                                    OfficeApp.getInstance().addRecentFileAndSave(savePath);
                                    BitmapStorage.saveToCache(presentation.getAnimationInfo(), savePath, osEnabled);
                                    if (pendingAction != null) {
                                        pendingAction.run();
                                        pendingAction = null;
                                    }

                                    // A saved template becomes a normal document with sub mode
                                    // off; if an exit was requested, the confirm prompt is posted
                                    // and its callback exits the presentation.
                                    if (presentation.isTemplate()) {
                                        presentation.setTemplate(false);
                                        presentation.setSubMode(false);

                                        if (presentation.exitRequested) {
                                            Presentation.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    OfficeApp.getInstance().confirmOpenAndRun(Presentation.getInstance(), Presentation.getInstance().getFilePath(), new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            Presentation.getInstance().exitPresentation();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            presentation.exitRequested = false;
                                        }
                                    }
                                }
                            });
                        } else {
                            // On failure only the loading view is hidden and a long toast shown;
                            // file path, buttons and pendingAction stay as they were.
                            presentation.runOnUiThread(new Thread() {
                                @Override
                                public final void run() {
                                    presentation.hideLoading();
                                    Toast.makeText(presentation, R.string.ppt_exception_savefile, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });

                thread.start();
            }
        });
        saveDialog.show();
        // Cleared after each show, so a dismiss before any save clears exitRequested again.
        saving = false;
    }

    /**
     * Drops the Save As dialog of the document before, so that the next one is built for the
     * presentation that opens now.
     */
    public static void clearSaveDialog() {
        saveDialog = null;
    }

    /**
     * Tells the user the presentation is leaving for edit mode; both OK and Back cancel the dialog
     * and exit the presentation.
     */
    public static void showLeaveDialog(final Presentation presentation) {
        CustomDialog dialog = new CustomDialog(presentation) {
            @Override
            public final void onBackPressed() {
                super.onBackPressed();
                cancel();
                presentation.exitPresentation();
            }
        };

        dialog.setTitleLeft(presentation.getResources().getString(R.string.ppt_leave_to_edit_mode_title));
        dialog.setMessage2(presentation.getResources().getString(R.string.ppt_leave_to_edit_mode_msg));
        dialog.setPositiveButton(presentation.getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
                presentation.exitPresentation();
            }
        });
        dialog.show();
    }

    /**
     * Asks whether to end the slideshow under an alert icon; the exit button and a Back press both
     * dismiss and exit, and the dialog is returned so the caller can close it.
     */
    public static Dialog showDismissableDialog(final Presentation presentation) {
        CustomDialog dialog = new CustomDialog(presentation, IconType.alert);

        dialog.setTitleResLeft(R.string.ppt_slideshow_title);
        dialog.setMessage2(presentation.getResources().getString(R.string.ppt_slideshow_exit_msg));
        dialog.setPositiveButton(R.string.ppt_slideshow_exit_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                presentation.exitPresentation();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of Back acts, so its release does not exit a second time;
                // returning false lets the dialog handle the key as well.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                dialog.dismiss();
                presentation.exitPresentation();
                return false;
            }
        });
        dialog.show();

        return dialog;
    }

}
