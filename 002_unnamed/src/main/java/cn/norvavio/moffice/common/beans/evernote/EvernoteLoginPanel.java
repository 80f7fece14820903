/*
 * Shows an Evernote login form, runs the login on a worker thread through CloudService3, and sends
 * the outcome back through a Handler. The handler runs an internal callback that restores the form
 * and shows toasts, then forwards the outcome to the optional outer LoginCallback. Credentials are
 * written to EvernoteSettings only when a login succeeds with auto-login checked; otherwise they
 * are stored as empty strings. restoreSavedLogin refills the form from that store and can start a
 * login by itself; it also registers the layout listener that onDismiss removes. A bottom bar
 * switches the texts between the international and China account regions; it appears only for the
 * Chinese UI and is hidden when the layout is too short.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;

import unnamed.AppConfig;
import unnamed.CloudService3;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.NetworkUtil;

public final class EvernoteLoginPanel implements ViewTreeObserver.OnGlobalLayoutListener
{

	private static final String TAG = null;

	private Runnable dismissCallback;
	private LoginCallback loginCallback;
	private View rootView;

	private EvernoteSettings credentialStore;
	private CloudService3 loginService;

	/**
	 * Mirrors the checkbox. performLogin reads it on the worker thread to decide whether to reuse
	 * an existing session and whether to store the credentials.
	 */
	private boolean autoLoginChecked = false;

	private TextView titleText;

	private TextView bottomText;
	private Button bottomButton;


	private ImageButton closeButton;

	private ImageButton backButton;
	LoginDialogView loginDialog;

	private Context mContext;

	/**
	 * In the shown code the region only chooses which texts refreshTexts displays.
	 */
	private static enum AccountRegion {
		international, china
	}
	private AccountRegion region = AccountRegion.international;

	public EvernoteLoginPanel(Context context, CloudService3 loginService) {
		mContext = context;
		this.loginService = loginService;
		credentialStore =  new EvernoteSettings(mContext);
		
		rootView = LayoutInflater.from(mContext).inflate(R.layout.documents_evernote_login, null);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Close and back do the same thing: hide the keyboard, then run the dismiss
				// callback if one is set.
				loginDialog.hideKeyboard();
				if (dismissCallback != null) {
					dismissCallback.run();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginDialog.hideKeyboard();
				if (dismissCallback != null) {
					dismissCallback.run();
				}
			}
		});
		loginDialog = (LoginDialogView) rootView.findViewById(R.id.login_dialog);
		loginDialog.setRegisterButtonVisibility(View.GONE);
		loginDialog.setOnLoginButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLogin(false);
			}
		});
		loginDialog.setOnAutoLoginCheckBoxChangedListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				autoLoginChecked = isChecked;
			}
		});
		// Seeds the flag from the checkbox once; later changes arrive through the listener above.
		autoLoginChecked = loginDialog.isAutoLoginChecked();

		titleText = (TextView)rootView.findViewById(R.id.title);
		// showBottomBar looks up layout_bottom itself, so it can run before bottomText is bound.
		if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese){
			showBottomBar();
		} else {
			hideBottomBar();
		}
		bottomText = (TextView) rootView.findViewById(R.id.text_bottom);
		bottomButton = (Button) rootView.findViewById(R.id.button_bottom);
		refreshTexts();

		bottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (region.equals(AccountRegion.international)){
					region = AccountRegion.china;	
				}else if (region.equals(AccountRegion.china)){
					region = AccountRegion.international;	
				}
				refreshTexts();
			}
		});
	}

	/**
	 * Built during field initialisation, so it uses the Looper of the thread that constructs the
	 * panel. Messages posted from the worker thread are handled on that thread. what 0 carries a
	 * Boolean result and what -1 carries an Exception.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (internalCallback != null) {
						internalCallback.onLoginResult((Boolean)msg.obj);
					}
					break;
				case -1: {
					if (internalCallback != null) {
						internalCallback.onError((Exception)msg.obj);
					}
				} break;
				default:
					break;
			}

			return false;
		}
	});

	private void postError(Exception e) {
		Message msg = Message.obtain();
		msg.what = -1;
		msg.obj = e;
		// Dropping any pending message with the same code first means only the newest unhandled
		// error is delivered.
		mHandler.removeMessages(msg.what);
		mHandler.sendMessage(msg);
	}

	final void performLogin(final String username, final String password, boolean retry) {
		try {
			// An empty name or password is reported as a name/password error without calling the
			// service.
			if (username.length() == 0 || password.length() == 0) {
				postError(new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR));
				return;
			}

			// Up to four login attempts unless a session exists and auto-login is on
			int tryCount = 4;
			boolean isLogin = false;
			// An existing session is reused only when auto-login is on; in that case login is not
			// called at all.
			if (loginService.isLoggedIn() && autoLoginChecked) {
				isLogin = true;
			} else {
				while ((--tryCount) >= 0 && !isLogin) {
					isLogin = loginService.login(username, password);
				}
			}

			// Saved credentials are kept only for a successful auto-login; every other outcome
			// overwrites them with empty strings.
			if (isLogin && autoLoginChecked) {
				credentialStore.setUsername(username);
				credentialStore.setPassword(password);
			} else {
				credentialStore.setUsername("");
				credentialStore.setPassword("");
			}

			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = isLogin;
			mHandler.removeMessages(msg.what);
			mHandler.sendMessage(msg);
		} catch (ClientException e) {
			// Retry once before reporting the error
			if (retry) {
				// The retry passes false, so a second ClientException is posted as an error. The
				// retry starts its own count of up to four attempts again.
				performLogin(username, password, false);
			} else {
				postError(e);
			}
		}
	}

	/**
	 * true comes from restoreSavedLogin and hides the form and bottom text while the login runs.
	 * The login button passes false, which keeps the form visible under the progress indicator.
	 */
	private void startLogin(final boolean login) {
		if( !NetworkUtil.isNetworkAvailable(mContext) ) {
			Toast.makeText(mContext, R.string.public_evernote_error_net, Toast.LENGTH_SHORT)
			.show();
		} else {
			loginDialog.showProgress();
			if (login) {
				loginDialog.setVisibility(View.INVISIBLE);
				bottomText.setVisibility(View.INVISIBLE);
			}
			// Replaced on every start; the handler calls whichever callback is current when a
			// message arrives.
			this.internalCallback = new LoginCallback() {
				@Override
				public void onError(Exception e) {
					loginDialog.setVisibility(View.VISIBLE);
					bottomText.setVisibility(View.VISIBLE);

					loginDialog.hideProgress();
					loginDialog.hideKeyboard();

					// A ClientException with any other error code shows no toast; any other
					// exception type shows the generic login error.
					if (e instanceof ClientException) {
						ClientException ce = (ClientException)e;
						if (ce.getErrorCode().equals(ErrorCode.FSE_NAME_PASSWORD_ERROR)) {
							Toast.makeText(mContext,
								R.string.documentmanager_loginView_toastNamePasswordError, Toast.LENGTH_SHORT).show();
						} else if (ce.getErrorCode()
							.equals(ErrorCode.FSE_NETWORK_ERROR)) {
							Toast.makeText(mContext, R.string.public_login_neterror, Toast.LENGTH_SHORT)
								.show();
						}
					} else {
						Toast.makeText(mContext, R.string.public_login_error, Toast.LENGTH_SHORT).show();
					}

					if (loginCallback != null) {
						loginCallback.onError(e);
					}
				}

				@Override
				public void onLoginResult(boolean success) {
					loginDialog.setVisibility(View.VISIBLE);
					bottomText.setVisibility(View.VISIBLE);

					loginDialog.hideProgress();
					loginDialog.hideKeyboard();

					if (!success) {
						Toast.makeText(mContext, R.string.public_login_error, Toast.LENGTH_SHORT).show();
					}

					if (loginCallback != null) {
						loginCallback.onLoginResult(success);
					}
				}
			};

			// Reads the fields and performs the blocking login off the constructing thread; the
			// result comes back through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String name = loginDialog.getUserName();
					String pass = loginDialog.getPassword();
					performLogin(name, pass, true);
				}
			}).start();
		}
	}

	private LoginCallback internalCallback;

	private void refreshTexts(){
		if (region.equals(AccountRegion.international)){
			titleText.setText(mContext.getString(R.string.public_evernote_login_title));
			bottomText.setText(mContext.getString(R.string.public_evernote_login_international_type));
			bottomButton.setText(mContext.getString(R.string.public_evernote_login_iam_china_type));
		}else if (region.equals(AccountRegion.china)){
			titleText.setText(mContext.getString(R.string.public_evernote_login_title_china));
			bottomText.setText(mContext.getString(R.string.public_evernote_login_china_type));
			bottomButton.setText(mContext.getString(R.string.public_evernote_login_iam_international_type));
		}
	}

	public void setDismissCallback(Runnable dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	public View getView() {
		return this.rootView;
	}

	public void logout() {
		// Clears only the password and keeps the stored username.
		credentialStore.setPassword("");
	}

	public void onDismiss(){
		rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		final View loginDesktop = rootView.findViewById(R.id.login_desktop);
		int dk_height = loginDesktop.getHeight();
		// The threshold is 340 density-independent units converted to pixels; at density 2.0, a
		// height under 680 px hides the bar.
		if (dk_height < 340 * OfficeApp.density){
			hideBottomBar();
		}
		else{
			if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese){
				showBottomBar();
			}
		}
	}

	public void restoreSavedLogin() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		String name = credentialStore.getUsername();
		String pass = credentialStore.getPassword();
		// The form is filled when both stored values are non-null, but a login starts only when
		// both are non-empty.
		if (name != null && pass != null) {
			loginDialog.setAutoLoginChecked(true);
			loginDialog.setUserName(name);
			loginDialog.setPassword(pass);

			if (name.length() > 0 && pass.length() > 0) {
				// Passes true so the form is hidden while this automatic login runs.
				startLogin(true);
			}
		}
	}

	public void setOnLoginCallback(LoginCallback callback) {
		loginCallback = callback;
	}
	
	private void showBottomBar(){
		rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
	}
	private void hideBottomBar(){
		rootView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
	}
}
