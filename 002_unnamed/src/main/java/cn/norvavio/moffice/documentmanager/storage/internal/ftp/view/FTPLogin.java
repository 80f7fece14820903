/*
 * Shows a LoginView for an FTP storage and runs the login on a separate thread. Credentials come
 * either from the user through the listener's onUploadResult or from the saved setting through
 * fillAndAutoLogin. Both paths store the user name, password and port in fields, then start a
 * LoginTask. The task connects the FTPFiles session, saves the credentials when auto-login is on,
 * and posts a LoginStatus to resultHandler. The handler switches to the file list on success or
 * shows an error toast, and it always hides the progress indicator.
 */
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

public class FTPLogin extends LinearLayout
{
  private Context context;
  private FTPFiles ftpFiles;
  private LoginView loginView;
  private String userName = null;
  private String password = null;
  /**
   * Port 21 is the standard FTP port; fillAndAutoLogin falls back to it when the saved port text
   * does not parse.
   */
  private int port = 21;
  private boolean autoLogin = true;
  /**
   * LoginView callbacks: cancel returns to the storage list, finish refreshes it, and a submitted
   * form starts a login.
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
    public final void onUploadResult(String userName, String password, String port, boolean autoLogin)
    {
      FTPLogin.this.loginView.hideKeyboard();
      FTPLogin.this.userName = userName;
      FTPLogin.this.password = password;
      try
      {
        // If the port text does not parse, a toast is shown and the previous port value is kept;
        // the login still starts.
        FTPLogin.this.port = Integer.parseInt(port);
      }
      catch (NumberFormatException e)
      {
        Toast.makeText(FTPLogin.this.context, "Port Error!!", Toast.LENGTH_SHORT).show();
      }
      FTPLogin.this.autoLogin = autoLogin;
      FTPLogin.this.loginView.setProgressShown(true);
      new Thread(new LoginTask()).start();
    }
    
    @Override
    public final void onUploadStart() {}
  };
  /**
   * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
   * created FTPLogin. LoginTask posts here so that view updates happen on that thread.
   */
  Handler resultHandler = new Handler()
  {
    @Override
    public final void handleMessage(Message msg)
    {
      LoginStatus status = (LoginStatus)msg.getData().getSerializable("FSResult");
      switch (status)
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
      FTPLogin.this.loginView.setProgressShown(false);
    }
  };
  
  public FTPLogin(FTPFiles ftpFiles, boolean dropDownEnabled)
  {
    // The activity controller serves as the view context and is also cast to Activity, so its
    // window resizes for the soft keyboard.
    super(ftpFiles.activityController);
    this.context = ftpFiles.activityController;
    this.ftpFiles = ftpFiles;
    this.loginView = new LoginView(this.context, this.loginListener, dropDownEnabled);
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
  
  public final void fillAndAutoLogin()
  {
    // info1 and info2 hold the encoded saved credentials, decoded here; info3 holds the saved port
    // as text.
    this.userName = this.ftpFiles.setting.getDecodedInfo1();
    this.password = this.ftpFiles.setting.getDecodedInfo2();
    try
    {
      this.port = Integer.parseInt(this.ftpFiles.setting.info3);
    }
    catch (NumberFormatException e)
    {
      this.port = 21;
    }
    // A login starts on its own only when both the saved user name and password are non-empty and
    // autoLogin is set; otherwise the password field is emptied.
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
    // With no saved user name, focus goes to that field.
    if (this.userName.length() == 0) {
      this.loginView.focusUserName();
    }
  }
  
  /**
   * A new instance runs on its own thread for each attempt and reads the fields set just before it
   * was started.
   */
  final class LoginTask
    implements Runnable
  {
    @Override
    public final void run()
    {
      LoginStatus status = LoginStatus.OK;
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
      catch (StorageErrors.StorageException e)
      {
        // Only an exception whose class is exactly LoginFailedException, not a subclass, counts as
        // wrong credentials. Every other storage error, like any other exception, reports a
        // connection error.
        status = e.getClass().equals(new StorageErrors.LoginFailedException().getClass()) ? LoginStatus.LOGINFALSE : LoginStatus.CONNECTIONERROR;
      }
      catch (Exception e)
      {
        status = LoginStatus.CONNECTIONERROR;
      }
      // The status is sent under the key FSResult, which resultHandler reads back.
      Message message = Message.obtain();
      Bundle data = new Bundle();
      data.putSerializable("FSResult", status);
      message.setData(data);
      FTPLogin.this.resultHandler.sendMessage(message);
    }
  }
}
