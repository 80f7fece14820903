/*
 * On creation, installs a CrashHandler as the default uncaught-exception handler for all threads,
 * giving it the creating thread's id, the process id and a handler that toasts a string resource.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.CrashHandler;

public class BaseActivity extends ActivityController
{
  private CharSequence message;
  /**
   * Every message shows the same toast, whatever its code.
   */
  private Handler handler = new Handler()
  {
    @Override
    public final void handleMessage(Message paramMessage)
    {
      Toast.makeText(BaseActivity.this, BaseActivity.this.message, Toast.LENGTH_SHORT).show();
    }
  };

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.message = getString(2131100389);
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.handler, Thread.currentThread().getId(), Process.myPid()));
  }
}
