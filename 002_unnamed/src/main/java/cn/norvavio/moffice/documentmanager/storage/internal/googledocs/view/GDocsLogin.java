/*
 * Shows the Google Docs login form and signs in on a background thread. Credentials come from the
 * form through loginListener or from saved settings through loadSavedLogin; either way LoginTask
 * requests a token, stores it, optionally saves the credentials, and posts a LoginStatus to
 * resultHandler. The handler reports success to the GDoc owner or shows an error toast, and hides
 * the progress indicator.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.common.LoginStatus;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsClient;

import unnamed.UploadListener;

public class GDocsLogin extends LinearLayout {
    private String userName = null;
	private String password = null;
	private boolean autoLogin = true;
	private LoginView loginView;
	private Context context;
	private GDoc gDocs;

	/**
	 * The owner's activityController must be an Activity, since its window is set to resize when
	 * the soft keyboard opens.
	 */
	public GDocsLogin(GDoc gDocs, boolean autoLogin) {
		super(gDocs.activityController);
		this.context = gDocs.activityController;
		this.gDocs = gDocs;
		this.autoLogin = autoLogin;
		loginView = new LoginView(context, loginListener, autoLogin);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		removeAllViews();
		loginView.setStorageTittle(this.gDocs.setting.name);
		loginView.setRegisterButtonVisible(false);
		addView(loginView);
		loginView.setPortVisible(false);
	}
	
	public final void resetLoginView() {
		if (loginView != null) {
			loginView.clearPassword();
		}
	}
	
	/**
	 * Auto-login starts only when both saved values are non-empty and autoLogin is set; otherwise
	 * the password field is cleared.
	 */
	public final void loadSavedLogin() {
		this.userName = gDocs.setting.getDecodedInfo1();
		this.password = gDocs.setting.getDecodedInfo2();
		boolean havaSaveLogin = true;
		if("".equals(this.userName) || "".equals(this.password)) {
			havaSaveLogin = false;
		}
		loginView.setUserName(this.userName);
		if(!havaSaveLogin || !autoLogin) {
			loginView.clearPassword();
		} else {
			loginView.setAutoLoginChecked(true);
			loginView.setPassword(this.password);
			if(this.password.length() > 0) {
				loginView.focusLoginButton();
				loginView.setProgressShown(true);
				new Thread(new LoginTask()).start();
			}
		}
		if(this.userName.length() == 0) {
			loginView.focusUserName();
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created this view, letting LoginTask's result touch the UI. LOGINFALSE clears the password
	 * only while the owner is not logged in; any status other than OK or LOGINFALSE shows the
	 * network error.
	 */
	Handler resultHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			LoginStatus status = (LoginStatus) msg.getData().getSerializable("FSResult");
			switch(status) {
			case OK: 
				gDocs.onLoggedIn();
				break;
			case LOGINFALSE:
				Toast.makeText(context, context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
				if(!gDocs.isLoggedIn()) {
					loginView.clearPassword();
				}
				break;
			default:
				Toast.makeText(context, context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
				break;
			}
			loginView.setProgressShown(false);
		}
	};
	
    UploadListener loginListener = new UploadListener() {

        @Override
        public final void onUploadStart() {
        }

        @Override
        public final void onUploadFinish() {
            gDocs.refreshStorage();
        }

        @Override
        public final void onUploadResult(String userName, String password, String server, boolean rememberPassword) {
            loginView.hideKeyboard();
            GDocsLogin.this.userName = userName;
            GDocsLogin.this.password = password;
            GDocsLogin.this.autoLogin = rememberPassword;
            loginView.setProgressShown(true);
            new Thread(new LoginTask()).start();
        }

        @Override
        public final void onUploadCancel() {
            gDocs.showStorage();
        }
    };
	
	final class LoginTask implements Runnable {
        @Override
        public final void run() {
        	LoginStatus status = LoginStatus.OK;
        	try {
        		// The token goes to the owner's docService before anything is saved.
        		String authToken = GDocsClient.loginForAuthToken(GDocsLogin.this.userName, GDocsLogin.this.password, "writely");
        		gDocs.docService.setToken(authToken);
        		// Credentials, session and settings are saved only when autoLogin is set.
        		if(autoLogin) {
        			gDocs.setting.setEncodedInfos(GDocsLogin.this.userName, GDocsLogin.this.password);
        			gDocs.saveSession();
        			gDocs.saveSetting();
        		}
        	} catch(StorageErrors.StorageException se) {
        		// Only the exact LoginFailedException class counts as a wrong name or password;
        		// any other StorageException, even a subclass, and any other exception are
        		// reported as a connection error.
        		if(se.getClass().equals(new StorageErrors.LoginFailedException().getClass())) {
        			status = LoginStatus.LOGINFALSE;
        		} else {
        			status = LoginStatus.CONNECTIONERROR;
        		}
        	} catch(Exception e) {
        		status = LoginStatus.CONNECTIONERROR;
        	}
        	
        	Message msg = Message.obtain();
        	Bundle data = new Bundle();
        	// The key FSResult must match the one resultHandler reads.
        	data.putSerializable("FSResult", status);
        	msg.setData(data);
        	resultHandler.sendMessage(msg);
        }
    }
}
