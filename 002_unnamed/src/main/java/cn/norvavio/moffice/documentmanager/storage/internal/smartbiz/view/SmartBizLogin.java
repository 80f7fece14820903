/*
 * Shows a login form for a SmartBiz storage account and runs the sign-in off the UI thread. The
 * LoginView calls back into loginListener, which copies the entered domain, user, password and
 * remember flag into fields and starts LoginTask on a new thread. LoginTask calls the downloader,
 * stores the returned key and the credentials in the shared setting, and posts a LoginStatus to
 * handler. The handler shows a toast or calls SmartBiz.onLoggedIn, then hides the progress
 * indicator. fillSavedAccount refills the fields and form from the setting, and startLogin reruns
 * LoginTask with whatever the fields already hold, so the fields must be filled first.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.common.LoginStatus;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.SmartBiz;

import unnamed.UploadListener;

public class SmartBizLogin extends LinearLayout {
    /**
     * Stored in setting.info3 when the user asks to remember the password; canAutoLogin compares
     * info3 against it.
     */
    public static String AUTO_LOGIN_TYPE = "autologin";

    private Context context;
    private SmartBiz smartBiz;

    private LoginView loginView;
    private String domain = "";
    private String userName = "";
    private String password = "";
    private boolean rememberPassword = true;

    /**
     * Receives the form's actions. On submit the domain is read from the view, while user,
     * password and remember flag come from the arguments; the host argument is not used.
     */
    UploadListener loginListener = new UploadListener() {
        @Override
        public void onUploadResult(String userName, String password, String host, boolean rememberPassword) {
            loginView.hideKeyboard();

            SmartBizLogin.this.domain = loginView.getDomain();
            SmartBizLogin.this.userName = userName;
            SmartBizLogin.this.password = password;
            SmartBizLogin.this.rememberPassword = rememberPassword;

            // The progress indicator stays visible until handler receives the LoginTask result.
            loginView.setProgressShown(true);
            new Thread(new LoginTask()).start();
        }

        @Override
        public void onUploadCancel() {
            smartBiz.showStorage();
        }

        @Override
        public void onUploadStart() {
        }

        @Override
        public void onUploadFinish() {
            smartBiz.refreshStorage();
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this view. LoginTask posts its result here so toasts and view changes run on that
     * thread, not the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            LoginStatus status = (LoginStatus) data.getSerializable("FSResult");

            switch (status) {
                case CONNECTIONERROR:
                    Toast.makeText(context, context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
                    break;
                case LOGINFALSE:
                    Toast.makeText(context, context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
                    // The password field is cleared only while no session exists, so a failed
                    // retry while already logged in keeps it.
                    if (!smartBiz.isLoggedIn())
                        loginView.clearPassword();
                    break;
                case OK:
                    smartBiz.onLoggedIn();
                    break;
                // Any other status is reported as a network error.
                default:
                    Toast.makeText(context, context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
            }

            loginView.setProgressShown(false);
        }
    };

    /**
     * Runs on a worker thread and reads the domain, userName, password and rememberPassword fields
     * set just before it starts. It always sends exactly one status message to handler.
     */
    final class LoginTask implements Runnable {
        @Override
        public void run() {
            LoginStatus status = LoginStatus.OK;

            try {
                // The account is sent as domain and user joined by a colon, e.g. domain acme and
                // user bob give acme:bob.
                String extra = smartBiz.downloader.login(domain + ":" + userName, password);
                smartBiz.fileManager.setAuthKey(extra);

                // The setting is updated only after a successful login; an exception from login
                // skips all of these writes.
                smartBiz.setting.extra = extra;
                // Saved with a plus as separator, the form fillSavedAccount splits, e.g. acme+bob.
                smartBiz.setting.setEncodedInfos(domain + "+" + userName, password);
                // An empty info3 turns auto login off for later fillSavedAccount and canAutoLogin
                // calls.
                smartBiz.setting.info3 = rememberPassword ? AUTO_LOGIN_TYPE : "";
                smartBiz.saveSetting();
            } catch (StorageErrors.StorageException e) {
                // Compares exact classes, so only a LoginFailedException itself maps to
                // LOGINFALSE; every other StorageException, subclasses included, counts as a
                // connection error.
                status = e.getClass().equals(new StorageErrors.LoginFailedException().getClass()) ?
                         LoginStatus.LOGINFALSE : LoginStatus.CONNECTIONERROR;
            } catch (Exception e) {
                status = LoginStatus.CONNECTIONERROR;
            }

            // The status travels in the message bundle under the FSResult key that handler reads
            // back.
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable("FSResult", status);
            message.setData(data);

            handler.sendMessage(message);
        }
    }

    /**
     * Uses the controller activity as context; the cast to Activity below requires it to be one.
     */
    public SmartBizLogin(SmartBiz client, boolean isMerge) {
        super(client.activityController);

        this.context = client.activityController;
        this.smartBiz = client;

        loginView = new LoginView(context, loginListener, isMerge);

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        Window window = ((Activity) context).getWindow();
        // Resizing the window keeps the form visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        removeAllViews();

        loginView.setStorageTittle(smartBiz.setting.name);
        loginView.setRegisterButtonVisible(false);
        loginView.setDomainVisible(true);
        loginView.setPortVisible(false);
        loginView.disableAutoComplete();

        addView(loginView);
    }

    public void fillSavedAccount() {
        // the saved account is stored as "domain+user"
        userName = smartBiz.setting.getDecodedInfo1();
        // For acme+bob this gives domain acme and user bob. A value without a plus stays whole as
        // the user name with an empty domain.
        if (userName != null && userName.contains("+")) {
            domain = userName.split("\\+")[0];
            userName = userName.split("\\+")[1];
        } else {
            domain = "";
        }
        password = smartBiz.setting.getDecodedInfo2();

        // The account counts as saved only when both domain and user name are non-empty.
        boolean saved = !domain.equals("") && !userName.equals("");

        loginView.setDomain(domain);
        loginView.setUserName(userName);
        // The saved password is put back only when the account is saved and canAutoLogin agrees;
        // otherwise the field is emptied.
        if (saved && canAutoLogin())
            loginView.setPassword(password);
        else
            loginView.clearPassword();

        // Focus goes to the first empty field, domain before user name.
        if (domain.length() == 0)
            loginView.focusDomain();
        else if (userName.length() == 0)
            loginView.focusUserName();
    }

    /**
     * Sends the credentials already held in the fields, such as those set by fillSavedAccount or
     * the last submit, without reading the form again.
     */
    public void startLogin() {
        loginView.focusLoginButton();
        loginView.setProgressShown(true);

        new Thread(new LoginTask()).start();
    }

    public void clearFields() {
        if (loginView != null)
            loginView.clearPassword();
    }

    /**
     * True only when info3 holds AUTO_LOGIN_TYPE and the view's auto-login box is checked; with no
     * view it is false.
     */
    public boolean canAutoLogin() {
        boolean autoLoginChecked = false;
        if (loginView != null) {
            autoLoginChecked = loginView.isAutoLoginChecked();
        }

        return (AUTO_LOGIN_TYPE.equals(smartBiz.setting.info3) && autoLoginChecked);
    }
}
