/*
 * A login form for the SmartBiz account, wrapping a LoginView. Credentials come either from the
 * form's listener or from the saved account through refresh2. Either way LoginTask runs on a new
 * thread, stores the returned key on the session and account, and posts a LoginStatus to
 * resultHandler. The handler then reports success to the callback or shows an error toast on the
 * UI thread.
 */
package cn.norvavio.moffice.common.smartbiz.view;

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
import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.common.smartbiz.SmartBiz;
import cn.norvavio.moffice.documentmanager.storage.common.LoginStatus;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.LoginFailedException;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;

import unnamed.UploadListener;

public class SmartBizLogin extends LinearLayout {
	/**
	 * Marker written to account.info3 when the user chooses to remember the password.
	 */
	public static String AUTO_LOGIN = "autologin";
	private Context context;
	private LoginCallback loginCallback;
	private SmartBiz smartBiz;
	private LoginView loginView;
	private String domain = "";
	private String userName = "";
	private String password = "";
	private boolean rememberPassword = true;

	public SmartBizLogin(SmartBiz smartbiz, boolean showRememberPassword) {
		super(smartbiz.getContext());

		this.context = smartbiz.getContext();
		this.smartBiz = smartbiz;
		loginView = new LoginView(context, loginViewListener,
				showRememberPassword);

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		removeAllViews();
		loginView.setStorageTittle(smartBiz.getAccount().name);
		loginView.setRegisterButtonVisible(false);
		loginView.setDomainVisible(true);
		loginView.setPortVisible(false);
		loginView.disableAutoComplete();
		addView(loginView);
	}

	public void setOnLoginCallback(LoginCallback lc) {
		this.loginCallback = lc;
	}

	/**
	 * Only onUploadResult acts; the domain is read from the view, not from the newDomain argument.
	 */
	UploadListener loginViewListener = new UploadListener() {

		@Override
		public void onUploadStart() {
		}

		@Override
		public void onUploadResult(String newUserName, String newPassword,
				String newDomain, boolean newRememberPassword) {
			loginView.hideKeyboard();
			domain = loginView.getDomain();
			userName = newUserName;
			password = newPassword;
			rememberPassword = newRememberPassword;

			loginView.setProgressShown(true);

			new Thread(new LoginTask()).start();
		}

		@Override
		public void onUploadFinish() {
		}

		@Override
		public void onUploadCancel() {
		}
	};
	/**
	 * Logs in with "domain:user:password", e.g. "d:u:p". On success the key goes to the session
	 * and the account, the credentials are saved as "d+u" and p, and the account is persisted. It
	 * reads the fields on the worker thread.
	 */
	final class LoginTask implements Runnable {
		@Override
		public final void run() {
			LoginStatus result = LoginStatus.OK;
			try {
				String employeeNumber = smartBiz.getEncoder().login(
						String.format("%s:%s", domain + ":" + userName,
								password));
				smartBiz.getSession().setAuthKey(employeeNumber);
				smartBiz.getAccount().extra = employeeNumber;
				smartBiz.getAccount().setEncodedInfos(domain + "+" + userName,
						password);
				smartBiz.getAccount().info3 = rememberPassword ? AUTO_LOGIN : "";
				smartBiz.saveAccount();
			} catch (StorageException e) {
				// Uses an exact class match, so only LoginFailedException itself counts as bad
				// credentials; other storage errors count as connection errors.
				result = e.getClass().equals(
						new LoginFailedException().getClass()) ? LoginStatus.LOGINFALSE
						: LoginStatus.CONNECTIONERROR;
			} catch (Exception e) {
				result = LoginStatus.CONNECTIONERROR;
			}

			// The status travels in a Bundle under "FSResult", the key handleMessage reads.
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putSerializable("FSResult", result);
			msg.setData(bundle);
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * Splits saved info such as "d+u" into domain d and user u; without "+" the domain is empty.
	 * The password is filled only when both fields are set and auto-login is allowed. Focus goes
	 * to the first empty field.
	 */
	public final void refresh2() {
		userName = smartBiz.getAccount().getDecodedInfo1();
		if (null != userName && userName.contains("+")) {
			domain = userName.split("\\+")[0];
			userName = userName.split("\\+")[1];
		} else {
			domain = "";
		}
		password = smartBiz.getAccount().getDecodedInfo2();
		boolean filled = !domain.equals("") && !userName.equals("");
		loginView.setDomain(domain);
		loginView.setUserName(userName);
		if (filled && canAutoLogin()) {
			loginView.setPassword(password);
		} else {
			loginView.clearPassword();
		}

		if (0 == domain.length())
			loginView.focusDomain();
		else if (0 == userName.length())
			loginView.focusUserName();

	}

	/**
	 * Bound to the thread that built this view. The password is cleared on rejection only when no
	 * key is set, and the progress indicator is hidden for every status.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			LoginStatus status = (LoginStatus) msg.getData().getSerializable(
					"FSResult");

			switch (status) {
			case OK:
				if (loginCallback != null) {
					loginCallback.onLoginResult(true);
				}
				break;
			case LOGINFALSE:
				Toast.makeText(
						context,
						context.getString(R.string.documentmanager_loginView_toastNamePasswordError),
						Toast.LENGTH_SHORT).show();

				if (!smartBiz.hasSearchKeyword()) {
					loginView.clearPassword();
				}
				break;
			default:
				Toast.makeText(
						context,
						context.getString(R.string.documentmanager_loginView_toastNetError),
						Toast.LENGTH_SHORT).show();
				break;
			}

			loginView.setProgressShown(false);
		}
	};

	/**
	 * Logs in with the fields as they stand, which refresh2 loads from the saved account.
	 */
	public final void startLogin() {
		loginView.focusLoginButton();
		loginView.setProgressShown(true);
		new Thread(new LoginTask()).start();
	}

	public final boolean canAutoLogin() {
		boolean autoChecked = null != loginView ? loginView
				.isAutoLoginChecked() : false;
		return (AUTO_LOGIN.equals(smartBiz.getAccount().info3)) && autoChecked;
	}
}
