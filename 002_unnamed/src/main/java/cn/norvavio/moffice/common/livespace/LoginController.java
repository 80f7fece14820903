/*
 * Builds the cloud-storage sign-in screen from an inflated layout and runs the login flow. The
 * login button, Enter or the Done action on the password field, and restoreSavedAccount all call
 * startLogin. startLogin checks the fields, may show a progress dialog and runs LoginTask on a new
 * thread. LoginTask first tries checkSavedCredentials, which reuses the saved account when the
 * typed email and password match it. Otherwise it logs in through the client and stores the new
 * token and credentials. Each path reports an ErrorCode through resultHandler, which calls the
 * login callback or shows a toast.
 */
package cn.norvavio.moffice.common.livespace;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import cn.norvavio.moffice.common.beans.login.LoginCallback;

import unnamed.CloudClient;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;

public class LoginController extends LinearLayout implements View.OnClickListener,
		View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener,
		CompoundButton.OnCheckedChangeListener {
	private Context context = null;
	private CloudClient storage = null;
	private LiveSpaceFiles liveSpace = null;
	private View headView = null;
	private ProgressDialog progressDialog = null;
	private LoginCallback loginCallback = null;

	private String savedUsername = null;
	private String savedPassword = null;
	private String savedDomain = null;

	private boolean showHeadView = true;

	private View view = null;
	private MyAutoCompleteTextView emailEdit = null;
	private EditText passwordEdit = null;
	private CheckBox rememberMeCheck = null;
	private Button loginButton = null;
	private Button registerButton = null;
	private ImageButton backButton = null;
	private ImageButton homeButton = null;
	private TextView titleText = null;
	private View domainLayout;
	private EditText domainEdit;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this view, and handleMessage runs there rather than on the login thread. Each
	 * message carries one ErrorCode under the key "FSResult".
	 */
	Handler resultHandler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			Bundle bundle = msg.getData();
			ErrorCode result = (ErrorCode) bundle
					.getSerializable("FSResult");

			// FSE_OK hides the keyboard and notifies the callback. The two credential errors show
			// a name/password toast and clear the password only while the client is not logged in.
			// Any other code shows the network-error toast. The dialog is dismissed in every case.
			switch (result) {
			case FSE_OK:
				ScreenUtil.hideSoftInput(emailEdit);
				if (loginCallback != null) {
					loginCallback.onLoginResult(true);
				}
				break;

			case FSE_ACCOUNTNOTMATCH:
			case FSE_NAME_PASSWORD_ERROR:
				Toast.makeText(
						context,
						context.getString(R.string.documentmanager_loginView_toastNamePasswordError),
						Toast.LENGTH_SHORT).show();
				if (!storage.isLoggedIn()) {
					passwordEdit.setText("");
				}
				break;

			default:
				Toast.makeText(
						context,
						context.getString(R.string.documentmanager_loginView_toastNetError),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	public LoginController(LiveSpaceFiles liveSpace, boolean showHeadView) {
		super(liveSpace.activityController);
		context = liveSpace.activityController;
		this.liveSpace = liveSpace;
		storage = liveSpace.client;
		this.showHeadView = showHeadView;
		removeAllViews();
		// The layout is inflated without a parent and then added, so addView supplies default
		// layout params. This is why getLayoutParams below returns an object to edit.
		view = LayoutInflater.from(context).inflate(
				R.layout.documents_storage_login, null);
		addView(view);

		ViewGroup.LayoutParams ll = view.getLayoutParams();
		ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
		ll.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The same params object, now MATCH_PARENT in both directions, is applied to this
		// container as well as to the inflated child.
		setLayoutParams(ll);

		this.emailEdit = (MyAutoCompleteTextView) view
				.findViewById(R.id.login_emailAddressEdit);
		this.passwordEdit = (EditText) view
				.findViewById(R.id.login_PasswordEdit);
		this.domainEdit = (EditText) view.findViewById(R.id.login_domainAddressEdit);
		this.domainLayout = view.findViewById(R.id.login_domain);
		this.rememberMeCheck = (CheckBox) view
				.findViewById(R.id.login_rememberMe);
		this.loginButton = (Button) view.findViewById(R.id.login_buttonLogin);
		this.registerButton = (Button) view
				.findViewById(R.id.login_buttonRegister);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		backButton = (ImageButton) view.findViewById(R.id.storage_back);
		homeButton = (ImageButton) view.findViewById(R.id.back_home);
		titleText = (TextView) view.findViewById(R.id.storage_title);
		headView = view.findViewById(R.id.login_head);
		if (!showHeadView) {
			headView.setVisibility(View.GONE);
		}
		this.emailEdit.setOnKeyListener(this);
		emailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilds the suggestion list on every text change. A null result closes the
				// drop-down instead of installing an adapter.
				final String[] autoCompleteAccounts = ScreenUtil.getSuggestions(getContext(), emailEdit
						.getText().toString());
				if (null != autoCompleteAccounts) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
							R.layout.documents_autocomplete_item, autoCompleteAccounts);
					emailEdit.setAdapter(adapter);
				} else {
					emailEdit.dismissDropDown();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		this.passwordEdit.setOnKeyListener(this);
		this.passwordEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Action id 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes it,
						// so the keyboard's Done key starts a login with the progress dialog.
						if (6 == actionId) {
							loginButton.requestFocus();
							startLogin(true);
							return true;
						}
						return false;
					}
				});
		this.loginButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		this.rememberMeCheck.setOnCheckedChangeListener(this);
		this.backButton.setOnClickListener(this);
		this.homeButton.setOnClickListener(this);
		headView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		OfficeApp.getInstance();
		// In this variant the domain field is shown and the title and second button are
		// relabelled. LoginTask and focusInput check the same flag to choose the domain login and
		// the first field to focus.
		if (OfficeApp.isJapanSpecialVersion()) {
			domainLayout.setVisibility(View.VISIBLE);
			titleText.setText("KDrive for Business");
			registerButton.setText(context.getString(R.string.documentmanager_loginView_btnWhatsIs));
		}
	}

	// Logs in off the UI thread and posts the result to resultHandler.
	final class LoginTask implements Runnable {
		@Override
		public final void run() {
			String email = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String domain = domainEdit.getText().toString();
			ErrorCode result = ErrorCode.FSE_OK;
			boolean posted = false;
			
			try {
				// A true result means checkSavedCredentials has already posted FSE_OK. The network
				// login is then skipped, and the final block sends no second message.
				posted = checkSavedCredentials(email, password);
				if (!posted) {
					OfficeApp.getInstance();
					if (OfficeApp.isJapanSpecialVersion()) {
						storage.loginWithDomain(email, password, domain);
					} else {
						storage.login(email, password);
					}
					// These run only after login or loginWithDomain returns without a
					// ClientException. A failed login therefore leaves the stored account,
					// credentials and domain unchanged.
					liveSpace.accountStore
							.setAccount(storage.getToken());
					
					liveSpace.accountStore.setExtra(email, password);
					liveSpace.accountStore.setDomain(domain == null ? "" : domain);
				}
				// The remember-me box decides the stored sync flag. It is saved on both paths, and
				// on either path it is skipped if a ClientException is thrown.
				if (rememberMeCheck.isChecked()) {
					liveSpace.accountStore.setSyncEnabled(true);
				} else {
					liveSpace.accountStore.setSyncEnabled(false);
				}
				liveSpace.accountStore.saveSettings();
				liveSpace.fileCache.username = email;
			} catch (ClientException e) {
				// A ClientException skips saving settings and the username, and its code is posted
				// instead of FSE_OK.
				result = e.getErrorCode();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (!posted) {
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putSerializable("FSResult", result);
				msg.setData(data);
				resultHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * needConnecting only controls whether the progress dialog is shown. An empty email or
	 * password shows a toast and starts no thread.
	 */
	private void startLogin(boolean needConnecting) {
		ScreenUtil.hideSoftInput(emailEdit);
		if (emailEdit.getText().length() == 0) {
			Toast.makeText(
					context,
					context.getString(R.string.documentmanager_loginView_toastEmailAddress),
					Toast.LENGTH_SHORT).show();
		} else if (passwordEdit.getText().length() == 0) {
			Toast.makeText(
					context,
					context.getString(R.string.documentmanager_loginView_toastpassword),
					Toast.LENGTH_SHORT).show();
		} else {
			if (needConnecting) {
				// The dialog is created once and shown again on later attempts. It is cancelable,
				// and a cancel does not stop the running LoginTask.
				if (progressDialog == null) {
					progressDialog = ProgressDialog
							.show(context,
									context.getString(R.string.documentmanager_loginView_toastConnecting),
									context
											.getString(R.string.documentmanager_loginView_toastConnectingWaiting),
									true, true);
				} else {
					progressDialog.show();
				}
			}
			// Each accepted request starts a new thread, so repeated taps can run more than one
			// login at the same time.
			new Thread(new LoginTask()).start();
		}
	}

	// Reuses the saved token when the entered account matches the saved one.
	private boolean checkSavedCredentials(String email, String password) {
		boolean result = false;
		// Returns false with no message when there is no network, when either value is null, or
		// when they differ from the stored pair. LoginTask then falls back to a full login.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (null != email && null != password) {
				// The typed email is compared with the store's getToken value and the password
				// with getSecret. These are the same values restoreSavedAccount puts into the
				// fields.
				if (email.equals(liveSpace.accountStore.getToken())
						&& password.equals(liveSpace.accountStore.getSecret())) {
					ErrorCode err = ErrorCode.FSE_OK;
					try {
						String token = liveSpace.accountStore.getAccount();
						if (null == token || token.length() <= 0) {
							err = ErrorCode.FSE_ERROR;
						} else {
							// The stored account value must be non-empty, and the username the
							// client fetches with it must equal the typed email. Otherwise err
							// becomes FSE_ERROR.
							String name = storage.fetchUsername(token);
							if (email.equals(name)) {
								liveSpace.fileCache.username = email;
							} else {
								err = ErrorCode.FSE_ERROR;
							}
						}
					} catch (ClientException e) {
						err = e.getErrorCode();
					}
					// Only success is posted here. Any failure leaves result false, so the caller
					// retries with a normal login and no error toast appears for this check.
					if (err == ErrorCode.FSE_OK) {
						Message msg = Message.obtain();
						Bundle data = new Bundle();
						data.putSerializable("FSResult", err);
						msg.setData(data);
						resultHandler.sendMessage(msg);
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Shows the remember-me hint only when the box becomes checked, not when it is cleared.
		if (buttonView == rememberMeCheck && rememberMeCheck.isChecked()) {
			Toast.makeText(
					context,
					context.getString(R.string.documentmanager_loginView_toastRemember),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			startLogin(true);
		} else if (v == registerButton) {
			ScreenUtil.hideSoftInput(emailEdit);
			OfficeApp.getInstance();
			// The sign-up page address comes from a string resource chosen by the same variant
			// flag. The application id extra is set to this package name.
			Uri uri = Uri.parse(OfficeApp.isJapanSpecialVersion() ? context
					.getString(R.string.businessRegisterURL)
					: context.getString(R.string.registerURL));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context
					.getPackageName());
			context.startActivity(intent);
		} else if (v == backButton) {
			ScreenUtil.hideSoftInput(emailEdit);
			liveSpace.showStorage();
		} else if (v == homeButton) {
			ScreenUtil.hideSoftInput(emailEdit);
			// The home button removes the ".default" node from the storage host, and does nothing
			// when there is no host.
			if (liveSpace.storageHost != null) {
				liveSpace.storageHost.onNodeRemoved(".default");
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Fires on every layout change under the head view, such as a resize when the keyboard
		// opens. It closes a showing suggestion popup, but only while the head view is shown.
		if (showHeadView && emailEdit.isPopupShowing()) {
			emailEdit.dismissDropDown();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only an Enter key-down on the password field is consumed. Other keys and fields return
		// false, so normal key handling continues.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (v == passwordEdit) {
					loginButton.requestFocus();
					startLogin(true);
					return true;
				}
			}
		}
		return false;
	}

	public final void focusInput() {
		OfficeApp.getInstance();
		if (OfficeApp.isJapanSpecialVersion()) {
			ScreenUtil.showSoftInput(this.domainEdit);
			// The focus request is posted, so it runs on a later pass of the view's message queue,
			// after the current layout and input work.
			domainEdit.post(new Runnable() {
				@Override
				public void run() {
					domainEdit.requestFocus();
				}
			});
		} else {
			ScreenUtil.showSoftInput(this.emailEdit);
			emailEdit.post(new Runnable() {
				@Override
				public void run() {
					emailEdit.requestFocus();
				}
			});
		}
	}

	public void setOnLoginSuccessCallback(LoginCallback callback) {
		loginCallback = callback;
	}

	public final void restoreSavedAccount() {
		// Loads the stored settings first, because the getters below read from them.
		liveSpace.accountStore.loadSettings();
		savedUsername = liveSpace.accountStore.getToken();
		savedPassword = liveSpace.accountStore.getSecret();
		savedDomain = liveSpace.accountStore.getDomain();
		emailEdit.setText(savedUsername);
		domainEdit.setText(savedDomain);
		boolean isAutoLogin = liveSpace.accountStore.isSyncEnabled();
		// Auto-login needs a saved username, a saved password and the stored sync flag all
		// present. The dialog is shown only when LiveSpaceFiles.isLocalStorage returns false.
		if (null != savedUsername && null != savedPassword && isAutoLogin) {
			rememberMeCheck.setChecked(true);
			toString();
			String password = "username=" + savedUsername + "password="
					+ savedPassword;
			passwordEdit.setText(savedPassword);
			// An empty saved password fills the field but starts no login, which matches
			// startLogin's own empty-password check.
			if (passwordEdit.getText().toString().length() > 0) {
				loginButton.requestFocus();
				boolean showDlg = !LiveSpaceFiles.isLocalStorage();
				startLogin(showDlg);
			}
		}
		// Moves focus to this container and then clears each field, so no input keeps focus after
		// the fields are filled.
		requestFocus();
		emailEdit.clearFocus();
		passwordEdit.clearFocus();
		domainEdit.clearFocus();
	}

	/**
	 * Empties the three fields. It does not change the stored settings or the remember-me box.
	 */
	public final void clearInputs() {
		domainEdit.setText("");
		emailEdit.setText("");
		passwordEdit.setText("");
	}
}
