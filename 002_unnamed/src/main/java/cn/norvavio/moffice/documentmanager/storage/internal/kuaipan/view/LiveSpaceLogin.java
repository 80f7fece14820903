/*
 * Shows the login form for the LiveSpace storage and runs the login off the UI thread. LoginView
 * reports a submit through loginListener, which checks for an empty name or password and then
 * starts a LoginTask. LoginTask reuses the stored session when the typed credentials equal the
 * saved ones and the saved token still resolves to that user; otherwise it calls doLogin. The
 * result goes back to the UI thread through resultHandler, which shows a toast or calls the
 * success callback. initLoginState fills the form from saved settings and can start the same task
 * without user input.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.KuaipanFileTree;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.LiveSpace;

import unnamed.AccountPrefs;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.NetworkUtil;
import unnamed.UploadListener;
import unnamed.XLiveApi;

public class LiveSpaceLogin extends LinearLayout {
   /**
    * Runs on its own worker thread, reading the userName and password fields that were set just
    * before the thread started. It never touches views; every outcome goes through sendResult.
    */
   final class LoginTask implements Runnable {
      @Override
      public final void run() {
         ErrorCode result = ErrorCode.FSE_OK;
         // A matching cached session is reported, and the full login runs only when none matched.
         boolean handled = false;
         // The checks short-circuit from left to right, so verifyLogin makes its network call only
         // when the network is up and both name and password equal the saved decoded values. If
         // any check fails, control falls through to a full doLogin.
         if(NetworkUtil.isNetworkAvailable(LiveSpaceLogin.this.context) && LiveSpaceLogin.this.userName.equals(LiveSpaceLogin.this.liveSpace.setting.getDecodedInfo1()) && LiveSpaceLogin.this.password.equals(LiveSpaceLogin.this.liveSpace.setting.getDecodedInfo2()) && LiveSpaceLogin.this.verifyLogin(LiveSpaceLogin.this.userName) == ErrorCode.FSE_OK) {
            LiveSpaceLogin.this.sendResult(result);
            handled = true;
         }

         if(!handled) {
            result = LiveSpaceLogin.this.doLogin();
            LiveSpaceLogin.this.sendResult(result);
         }

      }
   }

   private Context context;
   private String domain = null;
   private Handler resultHandler = null;
   private String userName = null;
   /**
    * Receives LoginView events. Cancel returns to the storage list, finish refreshes it, result
    * submits a login, and start opens the registration page.
    */
   UploadListener loginListener = new UploadListener() {
      @Override
      public final void onUploadCancel() {
         LiveSpaceLogin.this.liveSpace.showStorage();
      }

      @Override
      public final void onUploadFinish() {
         LiveSpaceLogin.this.liveSpace.refreshStorage();
      }

      @Override
      public final void onUploadResult(String name, String pass, String domainText, boolean autoLoginChecked) {
         LiveSpaceLogin.this.loginView.hideKeyboard();
         LiveSpaceLogin.this.userName = name;
         LiveSpaceLogin.this.password = pass;
         LiveSpaceLogin.this.domain = LiveSpaceLogin.this.loginView.getDomain();
         // The empty name is checked first, so at most one toast appears, and no thread starts
         // while either field is empty.
         if(name.length() == 0) {
            Toast.makeText(LiveSpaceLogin.this.context, LiveSpaceLogin.this.context.getString(R.string.documentmanager_loginView_toastEmailAddress), Toast.LENGTH_SHORT).show();
         } else if(pass.length() == 0) {
            Toast.makeText(LiveSpaceLogin.this.context, LiveSpaceLogin.this.context.getString(R.string.documentmanager_loginView_toastpassword), Toast.LENGTH_SHORT).show();
         } else {
            // The auto-login choice is stored only for a submit that passes both checks; doLogin
            // saves it to preferences when the login succeeds.
            LiveSpaceLogin.this.autoLogin = autoLoginChecked;
            // The spinner stays on until resultHandler hides it after the task reports.
            LiveSpaceLogin.this.loginView.setProgressShown(true);
            (new Thread(new LiveSpaceLogin.LoginTask())).start();
         }
      }

      @Override
      public final void onUploadStart() {
         Uri uri = Uri.parse(LiveSpaceLogin.this.context.getString(R.string.registerURL));
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         // This extra asks the browser to reuse a window tied to this app's package instead of
         // opening a new one for each tap.
         intent.putExtra("com.android.browser.application_id", LiveSpaceLogin.this.context.getPackageName());
         LiveSpaceLogin.this.context.startActivity(intent);
      }
   };
   private LiveSpaceLogin.LoginSuccessCallback loginCallback;
   private LoginView loginView;
   private AccountPrefs settings;
   private LiveSpace liveSpace;
   private XLiveApi liveSpaceApi;
   private String password = null;
   private boolean autoLogin = true;

   /**
    * This constructor builds neither loginView nor resultHandler. Only the two-argument
    * constructor prepares the form that initLoginState and the listener use.
    */
   public LiveSpaceLogin(LiveSpace liveSpace) {
      super(liveSpace.activityController);
      this.context = liveSpace.activityController;
      this.settings = new AccountPrefs(this.context);
      this.liveSpace = liveSpace;
      this.liveSpaceApi = liveSpace.client;
   }

   public LiveSpaceLogin(LiveSpace liveSpace, boolean showRegister) {
      super(liveSpace.activityController);
      this.context = liveSpace.activityController;
      this.settings = new AccountPrefs(this.context);
      this.liveSpace = liveSpace;
      this.liveSpaceApi = liveSpace.client;
      this.loginView = new LoginView(this.context, this.loginListener, showRegister);
      this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ((Activity)this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      this.removeAllViews();
      this.addView(this.loginView);
      // A Handler created with no arguments binds to the constructing thread's looper.
      // handleMessage therefore runs on the UI thread, where the views and toasts can be touched.
      this.resultHandler = new Handler() {
         @Override
         public final void handleMessage(Message message) {
            // The key must match the one sendResult writes.
            ErrorCode result = (ErrorCode)message.getData().getSerializable("FSResult");
            switch(result) {
            case FSE_OK:
               LiveSpaceLogin.this.loginView.setProgressShown(false);
               if(LiveSpaceLogin.this.loginCallback != null) {
                  LiveSpaceLogin.this.loginCallback.onLoginSuccess();
               }
               break;
            case FSE_ACCOUNTNOTMATCH:
            case FSE_NAME_PASSWORD_ERROR:
               Toast.makeText(LiveSpaceLogin.this.context, LiveSpaceLogin.this.context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
               // A failed attempt clears the password field only while no account is logged in.
               if(!LiveSpaceLogin.this.liveSpace.isLoggedIn()) {
                  LiveSpaceLogin.this.loginView.clearPassword();
               }
               break;
            default:
               Toast.makeText(LiveSpaceLogin.this.context, LiveSpaceLogin.this.context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
               break;
            }

            // Runs after every branch, so the spinner never stays on after a result.
            LiveSpaceLogin.this.loginView.setProgressShown(false);
         }
      };
      OfficeApp.getInstance();
      // This build shows the domain field, a business title and different register text; doLogin
      // checks the same flag to choose loginWithDomain.
      if(OfficeApp.isJapanSpecialVersion()) {
         this.loginView.setDomainVisible(true);
         this.loginView.setStorageTittle("KDrive for Business");
         this.loginView.setRegisterText(this.context.getString(R.string.documentmanager_loginView_btnWhatsIs));
      } else {
         this.loginView.setDomainVisible(false);
      }

   }

   /**
    * Blocks on the network, so it is called from LoginTask. After a successful login it saves the
    * domain, encoded credentials, auto-login flag, session, user name and user-id token, then
    * persists the setting. If the login call throws, none of these saves run and the exception's
    * code is returned.
    */
   public final ErrorCode doLogin() {
      ErrorCode result = ErrorCode.FSE_OK;

      KuaipanFileTree.UserSession session;
      try {
         OfficeApp.getInstance();
         if(OfficeApp.isJapanSpecialVersion()) {
            session = this.liveSpaceApi.loginWithDomain(this.userName, this.password, this.domain, this.liveSpace.config);
         } else {
            session = this.liveSpaceApi.login(this.userName, this.password, this.liveSpace.config);
         }

         LiveSpace space = this.liveSpace;
         String savedDomain;
         // A null domain is saved as "", so info3 is never null after a successful login.
         if(this.domain == null) {
            savedDomain = "";
         } else {
            savedDomain = this.domain;
         }

         space.setting.info3 = savedDomain;
         this.liveSpace.setting.setEncodedInfos(this.userName, this.password);
         this.settings.setAutoLogin(this.autoLogin);
         this.liveSpace.storageProxy.setSession(session);
         this.liveSpace.storageProxy.setUserName(this.userName);
         this.settings.setToken(session.userId);
         this.liveSpace.saveSetting();
      } catch (ClientException e) {
         result = e.getErrorCode();
      }

      return result;
   }

   /**
    * Drops the result when no handler exists, which is the case after the one-argument
    * constructor.
    */
   private void sendResult(ErrorCode result) {
      if(this.resultHandler != null) {
         Message message = Message.obtain();
         Bundle bundle = new Bundle();
         bundle.putSerializable("FSResult", result);
         message.setData(bundle);
         this.resultHandler.sendMessage(message);
      }

   }

   /**
    * Returns FSE_ERROR when no token is stored or the token belongs to a different user. On a
    * match it installs the loaded session and stores the current user name in info1 without
    * calling setEncodedInfos.
    */
   private ErrorCode verifyLogin(String expectedUser) {
      ErrorCode result = ErrorCode.FSE_OK;

      try {
         String token = this.settings.getToken();
         if(token != null && token.length() > 0) {
            KuaipanFileTree.UserSession session = this.liveSpaceApi.loadUserInfo(token);
            if(session.userName.equals(expectedUser)) {
               this.liveSpace.storageProxy.setSession(session);
               this.liveSpace.setting.info1 = this.userName;
            } else {
               result = ErrorCode.FSE_ERROR;
            }
         } else {
            result = ErrorCode.FSE_ERROR;
         }
      } catch (ClientException e) {
         result = e.getErrorCode();
      }

      return result;
   }

   /**
    * Restores name, password, domain and the auto-login flag from settings. A login starts
    * automatically only when both saved fields are non-empty and auto-login is on; otherwise the
    * password field is cleared.
    */
   public final void initLoginState() {
      this.userName = this.liveSpace.setting.getDecodedInfo1();
      this.password = this.liveSpace.setting.getDecodedInfo2();
      String savedDomain = this.liveSpace.setting.info3;
      this.domain = savedDomain;
      this.autoLogin = this.settings.isAutoLogin();
      boolean hasCredentials;
      if(!"".equals(this.userName) && !"".equals(this.password)) {
         hasCredentials = true;
      } else {
         hasCredentials = false;
      }

      this.loginView.setUserName(this.userName);
      this.loginView.setDomain(this.domain);
      if(hasCredentials && this.autoLogin) {
         this.loginView.setAutoLoginChecked(true);
         this.toString();
         this.loginView.setPassword(this.password);
         if(this.password.length() > 0) {
            this.loginView.focusLoginButton();
            this.loginView.setProgressShown(true);
            (new Thread(new LiveSpaceLogin.LoginTask())).start();
         }
      } else {
         this.loginView.clearPassword();
      }

      // With no saved name, focus goes to the name field so the user can type at once.
      if(this.userName.length() == 0) {
         this.loginView.focusUserName();
      }

   }

   /**
    * The callback runs on the UI thread after an FSE_OK result.
    */
   public void setOnLoginSuccessCallback(LiveSpaceLogin.LoginSuccessCallback callback) {
      this.loginCallback = callback;
   }

   /**
    * Clears only the password, so the name and domain stay filled in; does nothing when no form
    * was built.
    */
   public final void showLogin() {
      if(this.loginView != null) {
         this.loginView.clearPassword();
      }

   }

   public interface LoginSuccessCallback {
      void onLoginSuccess();
   }
}
