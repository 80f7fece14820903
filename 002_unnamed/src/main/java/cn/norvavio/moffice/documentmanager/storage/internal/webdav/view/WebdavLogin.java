/*
 * Hosts a LoginView that fills this layout for one Webdav storage and runs the network login off
 * the UI thread. The LoginView listener, or autoLogin using saved settings, stores the name,
 * password and remember flag in fields, shows progress and starts a LoginTask thread. The task
 * calls webdavManager.login, saves the credentials when remember is on, and posts a LoginStatus to
 * the handler. The handler calls webdav.onLoggedIn on success, or shows a toast for a bad login or
 * any other failure, and then hides the progress indicator. The fields must be set before each
 * thread starts, because the thread reads them.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav.view;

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
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.Webdav;

import unnamed.UploadListener;

public class WebdavLogin extends LinearLayout {
	/**
	 * Hold the last entered or loaded credentials; LoginTask reads them on its own thread.
	 */
	private String userName = null, password = null;

	/**
	 * Starts true, so autoLogin on a fresh view fills in and submits the saved credentials;
	 * onUploadResult overwrites it with the user's choice.
	 */
	private boolean rememberLogin = true;

	private Context context;

	private LoginView loginView;

	private Webdav webdav;

	public WebdavLogin(Webdav webdav_, boolean isRegVisible) {
		super(webdav_.activityController);
		this.context = webdav_.activityController;
		webdav = webdav_;

		loginView = new LoginView(context, loginListener, isRegVisible);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Fills the parent. The cast below assumes the controller context is an Activity, whose
		// window is set to resize for the soft keyboard.
		setLayoutParams(layoutParams);
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		removeAllViews();
		loginView.setStorageTittle(webdav.setting.name);

		// isRegVisible is passed to the LoginView constructor, but the register button is then
		// hidden here regardless.
		loginView.setRegisterButtonVisible(false);
		addView(loginView);

		loginView.setPortVisible(false);
	}

	/**
	 * In onUploadResult, text1 is taken as the user name, text2 as the password and isAutoLogin as
	 * the remember flag; fileReason is not used. Cancel goes back to the storage view, and finish
	 * refreshes it.
	 */
	UploadListener loginListener = new UploadListener() {

		@Override
		public void onUploadResult(String text1, String text2,
				String fileReason, boolean isAutoLogin) {
			loginView.hideKeyboard();
			userName = text1;
			password = text2;
			rememberLogin = isAutoLogin;
			loginView.setProgressShown(true);
			// The login call does network work, so it runs on a new thread; its result comes back
			// through the handler.
			Thread loginTask = new Thread(new LoginTask());
			loginTask.start();
		}

		@Override
		public void onUploadCancel() {
			webdav.showStorage();
		}

		@Override
		public void onUploadStart() {

		}

		@Override
		public void onUploadFinish() {
			webdav.refreshStorage();
		}

	};

	public final void resetLoginView() {
		if (loginView != null) {
			loginView.clearPassword();
		}
	}

	/**
	 * Fills the form from the saved settings and, when both values are non-empty and remember is
	 * on, submits at once. Example: saved name "a" with an empty password gives filled false, so
	 * the password field is cleared and no login starts; an empty name also moves focus to the
	 * name field.
	 */
	public final void autoLogin() {
		userName = webdav.setting.getDecodedInfo1();
		password = webdav.setting.getDecodedInfo2();

		boolean filled = (!"".equals(userName) && !"".equals(password));

		loginView.setUserName(userName);

		if (filled && rememberLogin) {
			loginView.setAutoLoginChecked(true);
			loginView.setPassword(password);
			if (password.length() > 0) {
				loginView.focusLoginButton();
				loginView.setProgressShown(true);
				Thread loginTask = new Thread(new LoginTask());
				loginTask.start();
			}
		} else {
			loginView.clearPassword();
		}

		if (userName.length() == 0) {
			loginView.focusUserName();
		}

	}

	/**
	 * Maps the login outcome to a status: no exception gives OK; a StorageException whose class is
	 * exactly LoginFailedException gives LOGINFALSE; any other StorageException subclass, or any
	 * other exception, gives CONNECTIONERROR.
	 */
	final class LoginTask implements Runnable {

		public void run() {
			LoginStatus luresult = LoginStatus.OK;

			try {
				webdav.webdavManager.login(userName, password);

				// Runs only when login returned normally, so failed credentials are never
				// persisted.
				if (rememberLogin) {
					webdav.setting.setEncodedInfos(userName, password);
					webdav.saveSetting();
				}

			} catch (StorageErrors.StorageException se) {

				// Compares exact classes, so a subclass of LoginFailedException counts as a
				// connection error.
				if (se.getClass().equals(new StorageErrors.LoginFailedException().getClass()))
					luresult = LoginStatus.LOGINFALSE;
				else {
					luresult = LoginStatus.CONNECTIONERROR;
				}
			} catch (Exception e) {

				luresult = LoginStatus.CONNECTIONERROR;
			}

			// The status travels in a Bundle under "FSResult", the key handleMessage reads back.
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putSerializable("FSResult", luresult);
			msg.setData(bundle);
			handler.sendMessage(msg);

		}
	}

	/**
	 * Created during construction, so its messages are handled on the thread that built the view;
	 * that lets the toasts and view calls below run there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			LoginStatus result = (LoginStatus) msg.getData()
					.getSerializable("FSResult");

			switch (result) {
			case OK:
				webdav.onLoggedIn();

				break;
			case LOGINFALSE:
				Toast.makeText(
						context,
						context.getString(R.string.documentmanager_loginView_toastNamePasswordError),
						Toast.LENGTH_SHORT).show();

				// After a wrong password the field is cleared only while the storage is not
				// already logged in.
				if (!webdav.isLoggedIn()) {
					loginView.clearPassword();
				}
				break;

			default:
				Toast.makeText(context, context
						.getString(R.string.documentmanager_loginView_toastNetError),
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Reached after every status branch, so progress stops whether the login worked or
			// failed.
			loginView.setProgressShown(false);

		}
	};

}
