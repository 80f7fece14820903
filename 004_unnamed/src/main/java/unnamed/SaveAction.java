/*
 * Saves the open presentation. Templates, and paths for which isWritingPptFormat is true, go to
 * the save-as dialog instead. When the market is disabled and canOpenDirectly("pay_p") is false, a
 * pay dialog comes first, and its dismiss listener retries only if that check has become true. The
 * save itself runs on a new thread. It passes the passwords to the document model and records
 * success in saveSucceeded, then returns to the UI thread to hide loading, disable the save views
 * and possibly exit. onDetach re-enables both save views and marks notes pending.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.SdCardRefresher;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialog;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.io.File;

public final class SaveAction extends ToolAction implements Component.Listener
{
    /**
     * Static, so every instance shares it. On exit, false means a confirmation runs before
     * exitPresentation, and true means the presentation exits at once.
     */
    public static boolean payDialogShown = false;
    private View cancelButton;
    /**
     * Written by the save thread and read by isAnimated. It is reset to false when each save
     * starts, so it reports the outcome of the latest save.
     */
    private boolean saveSucceeded;
    private View saveButton;
    
    public SaveAction(final SlideCanvasController controller) {
        this.saveSucceeded = false;
        this.saveButton = PresentationViewHelper.getSaveButton();
        this.cancelButton = PresentationViewHelper.getSaveImage();
    }
    
    private void saveAs() {
        if (OfficeApp.getInstance().isMarketDisabled() && !OfficeApp.getInstance().canOpenDirectly("pay_p")) {
            OfficeApp.getInstance().showPayDialog(Presentation.getInstance(), new CdKeyActivationDialog.DismissListener() {
                public final void onDismissed() {
                    if (OfficeApp.getInstance().canOpenDirectly("pay_p")) {
                        // The retry runs only once canOpenDirectly is true, so it passes the check
                        // above and goes on to the dialog.
                        SaveAction.this.saveAs();
                    }
                }
            });
        }
        else {
            OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_saveas");
            // Save-as needs the source file on disk. When the file is missing, a short toast is
            // shown and no dialog opens.
            if (!new File(Presentation.getInstance().getFilePath()).exists()) {
                Toast.makeText(Presentation.getInstance(), Presentation.getInstance().getString(2131100116), Toast.LENGTH_SHORT).show();
            }
            else {
                PresentationDialogs.showSaveAsDialog(Presentation.getInstance());
            }
        }
    }
    
    private void save() {
        if (OfficeApp.getInstance().isMarketDisabled() && !OfficeApp.getInstance().canOpenDirectly("pay_p")) {
            OfficeApp.getInstance().showPayDialog(Presentation.getInstance(), new CdKeyActivationDialog.DismissListener() {
                public final void onDismissed() {
                    if (OfficeApp.getInstance().canOpenDirectly("pay_p")) {
                        SaveAction.this.save();
                    }
                }
            });
        }
        else if (SlideManager.isWritingPptFormat(Presentation.getInstance().getFilePath())) {
            PresentationDialogs.showSaveAsDialog(Presentation.getInstance());
        }
        else {
            // The loading indicator is shown on the calling thread before the worker thread
            // starts.
            Presentation.getInstance().showLoading();
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The passwords are read on the worker thread at save time and handed to the
                    // model as source and target names before save() runs.
                    final String openPassword = PasswordDialog.getOpenPassword();
                    final String modifyPassword = PasswordDialog.getModifyPassword();
                    // Reset before saving, so a failure or an exception leaves it false.
                    SaveAction.this.saveSucceeded = false;
                    try {
                        final OfficeDocumentManager presentationModel = Presentation.getInstance().getPresentationModel();
                        presentationModel.setSourceName(openPassword);
                        presentationModel.setTargetName(modifyPassword);
                        SaveAction.this.saveSucceeded = presentationModel.save();
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                    }
                    boolean exitRequested = false;
                    if (SaveAction.this.saveSucceeded) {
                        Presentation.getInstance().clearNotePending();
                        // A non-null, non-empty open password sets exitRequested, which is then
                        // passed to BitmapStorage.saveToCache.
                        if (openPassword != null && !openPassword.equals("")) {
                            exitRequested = true;
                        }
                        // Recording the recent file and saving the cache both run on the worker
                        // thread, before the UI update.
                        OfficeApp.getInstance().addRecentFileAndSave(Presentation.getInstance().getFilePath());
                        BitmapStorage.saveToCache(Presentation.getInstance().getAnimationInfo(), Presentation.getInstance().getFilePath(), exitRequested);
                        // The Thread object is used only as a Runnable here: runOnUiThread runs
                        // its run method on the UI thread, and no new thread is started.
                        Presentation.getInstance().runOnUiThread(new Thread() {
                            @Override
                            public final void run() {
                                Presentation.getInstance().hideLoading();
                                Presentation.getInstance().clearNotePending();
                                saveButton.setEnabled(false);
                                // This reads the activity's exitRequested field, not the local
                                // variable of the same name computed above.
                                if (Presentation.getInstance().exitRequested) {
                                    if (!SaveAction.payDialogShown) {
                                        // Posts again to the UI thread, so the confirmation runs
                                        // after this callback has finished.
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
                                    }
                                    else {
                                        Presentation.getInstance().exitPresentation();
                                    }
                                }
                                else {
                                    saveButton.setEnabled(false);
                                    cancelButton.setEnabled(false);
                                    PresentationViewHelper.hidePopup(true);
                                }
                                SdCardRefresher.refresh();
                            }
                        });
                    }
                    else {
                        // Toasts must be created and shown on the UI thread
                        Presentation.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(Presentation.getInstance(), 2131100224, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
            // The event is tracked right after the thread starts, not after the save finishes.
            OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_save");
        }
    }
    
    @Override
    public final void onDetach() {
        Presentation.getInstance().markNotePending();
        this.saveButton.setEnabled(true);
        this.cancelButton.setEnabled(true);
    }
    
    @Override
    public final boolean isAnimated() {
        return this.saveSucceeded;
    }

    @Override
    public final void execute() {
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().resetNotePanels();
        }
        // Templates always go to save-as instead of being saved in place.
        if (Presentation.getInstance().isTemplate()) {
            this.saveAs();
        }
        else {
            this.save();
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
}
