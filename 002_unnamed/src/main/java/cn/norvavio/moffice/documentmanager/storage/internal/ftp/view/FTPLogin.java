package cn.norvavio.moffice.documentmanager.storage.internal.ftp.view;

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
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFiles;

import unnamed.UploadListener;

/**
 * Login form for an FTP storage. It collects credentials, runs the login on a worker thread and
 * reports the outcome back through resultHandler.
 */
public class FTPLogin extends LinearLayout
{
  private Context context;
  private FTPFiles ftpFiles;
  private LoginView loginView;
  private String userName = null;
  private String password = null;
  private int port = 21;
  private boolean autoLogin = true;
  /**
   * LoginView callbacks. onUploadResult carries the user name, password, port text and auto-login
   * flag.
   */
  UploadListener loginListener = new UploadListener()
  {
    @Override
    public final void onUploadCancel()
    {
      FTPLogin.this.ftpFiles.showStorage();
    }
    
    @Override
    public final void onUploadFinish()
    {
      FTPLogin.this.ftpFiles.refreshStorage();
    }
    
    @Override
    public final void onUploadResult(String paramAnonymousString1, String paramAnonymousString2, String paramAnonymousString3, boolean paramAnonymousBoolean)
    {
      FTPLogin.this.loginView.hideKeyboard();
      FTPLogin.this.userName = paramAnonymousString1;
      FTPLogin.this.password = paramAnonymousString2;
      try
      {
        // If the port text does not parse, port keeps its previous value (21 unless changed) and
        // the login still starts.
        FTPLogin.this.port = Integer.parseInt(paramAnonymousString3);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        Toast.makeText(FTPLogin.this.context, "Port Error!!", Toast.LENGTH_SHORT).show();
      }
      FTPLogin.this.autoLogin = paramAnonymousBoolean;
      FTPLogin.this.loginView.setProgressShown(true);
      // The blocking login runs on a worker thread. Its status comes back as a message to
      // resultHandler.
      new Thread(new LoginTask()).start();
    }
    
    @Override
    public final void onUploadStart() {}
  };
  /**
   * Bound to the looper of the thread that built this view, so it may touch views and show toasts.
   */
  Handler resultHandler = new Handler()
  {
    @Override
    public final void handleMessage(Message paramAnonymousMessage)
    {
      // The "FSResult" key must match the one LoginTask writes.
      LoginStatus localLoginStatus = (LoginStatus)paramAnonymousMessage.getData().getSerializable("FSResult");
      switch (localLoginStatus)
      {
      case OK:
        FTPLogin.this.ftpFiles.onLoggedIn();
        break;
      case LOGINFALSE:
        Toast.makeText(FTPLogin.this.context, FTPLogin.this.context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT).show();
        // The password field is cleared only when no session is already logged in.
        if (!FTPLogin.this.ftpFiles.isLoggedIn()) {
          FTPLogin.this.loginView.clearPassword();
        }
        break;
      default:
        Toast.makeText(FTPLogin.this.context, FTPLogin.this.context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT).show();
        break;
      }
      // The progress indicator is hidden for every outcome.
      FTPLogin.this.loginView.setProgressShown(false);
    }
  };
  
  public FTPLogin(FTPFiles paramFTPFiles, boolean paramBoolean)
  {
    super(paramFTPFiles.activityController);
    this.context = paramFTPFiles.activityController;
    this.ftpFiles = paramFTPFiles;
    this.loginView = new LoginView(this.context, this.loginListener, paramBoolean);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((Activity)this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    removeAllViews();
    this.loginView.setStorageTittle(this.ftpFiles.setting.name);
    this.loginView.setRegisterButtonVisible(false);
    addView(this.loginView);
    this.loginView.disableAutoComplete();
    this.loginView.setPortVisible(true);
  }
  
  public final void cancelLogin()
  {
    if (this.loginView != null) {
      this.loginView.clearPassword();
    }
  }
  
  /**
   * Fills the form from the saved setting. The login starts at once only if both saved credentials
   * are non-empty and autoLogin is set.
   */
  public final void fillAndAutoLogin()
  {
    this.userName = this.ftpFiles.setting.getDecodedInfo1();
    this.password = this.ftpFiles.setting.getDecodedInfo2();
    try
    {
      this.port = Integer.parseInt(this.ftpFiles.setting.info3);
    }
    catch (NumberFormatException localNumberFormatException)
    {
      // A missing or malformed saved port falls back to 21, the standard FTP control port.
      this.port = 21;
    }
    boolean bool = (!"".equals(this.userName)) && (!"".equals(this.password));
    this.loginView.setUserName(this.userName);
    this.loginView.setPort("" + this.port);
    if ((bool) && (this.autoLogin))
    {
      this.loginView.setAutoLoginChecked(true);
      toString();
      new StringBuilder("username=").append(this.userName).append("password=").append(this.password).toString();
      this.loginView.setPassword(this.password);
      if (this.password.length() > 0)
      {
        this.loginView.focusLoginButton();
        this.loginView.setProgressShown(true);
        new Thread(new LoginTask()).start();
      }
    }
    else
    {
      this.loginView.clearPassword();
    }
    if (this.userName.length() == 0) {
      this.loginView.focusUserName();
    }
  }
  
  final class LoginTask
    implements Runnable
  {
    @Override
    public final void run()
    {
      // The status stays OK unless login throws.
      LoginStatus localLoginStatus = LoginStatus.OK;
      try
      {
        FTPLogin.this.ftpFiles.ftpSession.connect(FTPLogin.this.port, FTPLogin.this.userName, FTPLogin.this.password);
        // Credentials and port are saved only after a successful login, and only when auto-login
        // is on.
        if (FTPLogin.this.autoLogin)
        {
          FTPLogin.this.ftpFiles.setting.setEncodedInfos(FTPLogin.this.userName, FTPLogin.this.password);
          FTPLogin.this.ftpFiles.setting.info3 = String.valueOf(FTPLogin.this.port);
          FTPLogin.this.ftpFiles.saveSetting();
        }
      }
      catch (StorageErrors.StorageException localStorageException)
      {
        // Exact class comparison, so a subclass of LoginFailedException maps to CONNECTIONERROR.
        localLoginStatus = localStorageException.getClass().equals(new StorageErrors.LoginFailedException().getClass()) ? LoginStatus.LOGINFALSE : LoginStatus.CONNECTIONERROR;
      }
      catch (Exception localException)
      {
        localLoginStatus = LoginStatus.CONNECTIONERROR;
      }
      Message localMessage = Message.obtain();
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("FSResult", localLoginStatus);
      localMessage.setData(localBundle);
      FTPLogin.this.resultHandler.sendMessage(localMessage);
    }
  }
}
