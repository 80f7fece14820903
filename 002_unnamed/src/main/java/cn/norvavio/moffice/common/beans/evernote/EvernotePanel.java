/*
 * Runs a full-screen dialog that stacks a login panel and a note list in one frame and shows one
 * of them depending on login state. The login state comes from a cloud service core loaded at
 * runtime from a bundled dex file. show checks the network and the core, opens the dialog,
 * registers for orientation and layout events and syncs the panels. Every dismissal runs
 * onDismiss, which unregisters that listener. The back key is delegated to the note list.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.login.LoginCallback;

import dalvik.system.DexClassLoader;

import java.io.File;

import unnamed.CloudDocument;
import unnamed.CloudService3;
import unnamed.NetworkUtil;

public final class EvernotePanel implements ActivityController.OrientationListener {

    private static final String TAG = null;

    private ActivityController controller;
    private Dialog dialog;
    private CloudService3 core;

    private EvernoteLoginPanel loginPanel;

    private FrameLayout container;

    private NoteListController searchPanel;

    public EvernotePanel(final ActivityController activity) {
        controller = activity;
        dialog = new CustomDialog.TrackedDialog(controller, R.style.Dialog_Fullscreen_StatusBar);
        // Loaded before the login panel is built because the panel receives it; the result is null
        // when loading fails.
        core = loadCore();
        container = new FrameLayout(controller);
        searchPanel = new NoteListController(this);
        loginPanel = new EvernoteLoginPanel(controller, core);
        container.addView(searchPanel.getView());
        // The login view is added last, so it lies on top of the note list in the frame.
        container.addView(loginPanel.getView());

        // Lets the login panel close the whole dialog.
        loginPanel.setDismissCallback(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }

        });
        // Every way of closing the dialog goes through onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                EvernotePanel.this.onDismiss();
            }
        });
        loginPanel.setOnLoginCallback(new LoginCallback() {
            @Override
            public void onLoginResult(final boolean success) {
                // Only a successful login switches panels; failed logins and errors leave the view
                // as it is.
                if (success) {
                    onLoginStateChanged();
                }
            }

            @Override
            public void onError(final Exception e) {
            }

        });
        dialog.setContentView(container);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Only the key-down event is handled, so one press is processed once; the note
                // list decides whether the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onBackPressed();
                }

                return false;
            }
        });
    }

    private CloudService3 loadCore() {
        File file = ActivityController.extractDexFile(controller, "dex_evernote.jar");
        // A private app directory receives the optimized dex output.
        File tmpFolder = controller.getDir("optdex", Context.MODE_PRIVATE);
        DexClassLoader dexClassLoader = new DexClassLoader(
                file.getAbsolutePath(), tmpFolder.getAbsolutePath(), null,
                controller.getClassLoader());
        CloudService3 result;
        try {
            Class<?> coreCls = dexClassLoader.loadClass("cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore");
            result = (CloudService3) coreCls.newInstance();
        } catch (ClassNotFoundException e) {
            // Any of these three failures gives a null core, which show reports as an error.
            result = null;
        } catch (InstantiationException e) {
            result = null;
        } catch (IllegalAccessException e) {
            result = null;
        }

        return result;
    }

    private void showLoginPanel() {
        loginPanel.getView().setVisibility(View.VISIBLE);
        searchPanel.getView().setVisibility(View.INVISIBLE);
        // Showing the login panel also restores any saved login into it.
        loginPanel.restoreSavedLogin();
    }

    public final void postMessage(final CloudDocument file) {
        if (controller instanceof ActivityController) {
            ActivityController activity = controller;
            Message msg = Message.obtain();
            // The document is posted to the activity under message code 1, and the activity
            // handles it.
            msg.what = 1;
            msg.obj = file;
            activity.postMessage(msg);
        }
    }

    @Override
    public void onOrientationChanged(final int orientation) {
    }

    @Override
    public void onGlobalLayoutChanged(final int screenHeight) {
        // The first page of notes is loaded on layout change only when logged in.
        if (core.isLoggedIn() && searchPanel != null) {
            searchPanel.loadFirstPageIfNeeded();
        }
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Context getContext() {
        return controller;
    }

    /**
     * Clears the panels and the note cache before logging the core out, then returns to the login
     * view.
     */
    public void logout() {
        if (core.isLoggedIn()) {
            loginPanel.logout();
            searchPanel.logout();
            NoteFiles.clearCache();
            core.logout();
            showLoginPanel();
        }
    }

    void onDismiss() {
        controller.removeOrientationListener(this);
        if (core.isLoggedIn()) {
            loginPanel.onDismiss();
        } else {
            // The cleanup chosen here depends on login state: the login panel when logged in, the
            // note list otherwise.
            NoteListController.onDismiss();
        }
    }

    void onLoginStateChanged() {
        if (core.isLoggedIn()) {
            loginPanel.getView().setVisibility(View.INVISIBLE);
            searchPanel.getView().setVisibility(View.VISIBLE);
            searchPanel.onLoginStateChanged();
        } else {
            showLoginPanel();
            // The cache is cleared on a background thread so the UI thread is not held up.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NoteFiles.clearCache();
                }
            }).start();
        }
    }

    public CloudService3 getCore() {
        return core;
    }

    public boolean onBackPressed() {
        return searchPanel.onBackPressed();
    }

    public void show() {
        if (!NetworkUtil.isNetworkAvailable(controller)
                || dialog == null
                || dialog.isShowing()) {
            // Returns without any message when there is no network, no dialog, or the dialog is
            // already open.
            return;
        }
        // Without its core (the plug-in could not be loaded) the panel cannot work: say so.
        if (core == null) {
            OfficeApp.getInstance().showErrorDialog(controller, controller.getString(R.string.public_multidex_error, "Evernote"));
            return;
        }
        dialog.show();

        // Registered only once the dialog is shown; onDismiss removes it.
        controller.addOrientationListener(this);
        // Syncs which panel is visible with the current login state.
        onLoginStateChanged();
    }

}
