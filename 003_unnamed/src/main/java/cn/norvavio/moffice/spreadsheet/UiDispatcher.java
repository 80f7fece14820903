/*
 * Posts work to a Handler supplied by init so code anywhere can run on that handler's thread; each
 * method does nothing while the handler is null, before init or after onDestroy. The toast methods
 * forward ints or text to ToastUtil on that thread. runInBackgroundWithCallbacks shows the shared
 * view and runs a pre step through the handler, runs the work on a new thread, then posts hiding
 * of the view and a completion step, on success and on failure alike.
 */
package cn.norvavio.moffice.spreadsheet;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.ui.ToastUtil;

public final class UiDispatcher
{
  /**
   * Both fields are static, so the latest init applies process-wide.
   */
  private static Handler handler = null;
  /**
   * Shown while background work runs and hidden when it ends.
   */
  private static View view = null;

  public static void init(Handler paramHandler, View paramView)
  {
    handler = paramHandler;
    view = paramView;
    // paramView must be non-null, since its context creates the shared empty Toast.
    ToastUtil.toast = Toast.makeText(paramView.getContext(), "", Toast.LENGTH_SHORT);
  }

  public static void onDestroy()
  {
    handler = null;
    view = null;
  }

  public static void postThreeInts(final int paramInt1, final int paramInt2, final int paramInt3)
  {
    if (handler != null)
      handler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ToastUtil.showResAtOffset(paramInt1, paramInt2, paramInt3);
        }
      });
  }

  public static void postFourInts(final int paramInt1, final int paramInt2, final int paramInt3, final int paramInt4)
  {
    if (handler != null)
      handler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ToastUtil.showResAtGravity(paramInt1, paramInt2, paramInt3, paramInt4);
        }
      });
  }

  public static void postPair(final int paramInt1, final int paramInt2)
  {
    if (handler != null)
      handler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ToastUtil.showRes(paramInt1, paramInt2);
        }
      });
  }

  public static void postStringInt(final String paramString, final int paramInt)
  {
    if (handler != null)
      handler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ToastUtil.showText(paramString, paramInt);
        }
      });
  }

  /**
   * Same as runInBackgroundWithCallbacks with no pre step.
   */
  public static void runInBackground(Runnable paramRunnable1, Runnable paramRunnable2)
  {
    runInBackgroundWithCallbacks(null, paramRunnable1, paramRunnable2);
  }

  /**
   * The pre step is posted while the thread starts at once, so the two are not ordered against
   * each other.
   */
  public static void runInBackgroundWithCallbacks(final Runnable paramRunnable1, final Runnable paramRunnable2, final Runnable paramRunnable3)
  {
    if (handler != null)
    {
      handler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          if (paramRunnable1 != null)
            paramRunnable1.run();
          // Fields are copied to locals because onDestroy may clear them between the null check
          // and the use.
          View localView = UiDispatcher.view;
          if (localView != null)
            localView.setVisibility(View.VISIBLE);
        }
      });
      
      new Thread(new Runnable()
      {
        @Override
        public final void run()
        {
          try
          {
            if (paramRunnable2 != null)
              paramRunnable2.run();
          }
          catch (Throwable localThrowable)
          {
            Handler localHandler = UiDispatcher.handler;
            if (localHandler != null)
            {
              localHandler.post(new Runnable()
              {
                @Override
                public final void run()
                {
                  View localView = UiDispatcher.view;
                  if (localView != null)
                    localView.setVisibility(View.GONE);
                  if (paramRunnable3 != null)
                    paramRunnable3.run();
                }
              });
              // After posting cleanup the throwable is rethrown on the worker thread to its
              // uncaught-exception handler; if the handler was already cleared the failure is
              // dropped and the thread ends.
              throw localThrowable;
            }
            return;
          }
          Handler localHandler = UiDispatcher.handler;
          if (localHandler != null)
            localHandler.post(new Runnable()
            {
              @Override
              public final void run()
              {
                View localView = UiDispatcher.view;
                if (localView != null)
                  localView.setVisibility(View.GONE);
                if (paramRunnable3 != null)
                  paramRunnable3.run();
              }
            });
        }
      }).start();
    }
  }

  /**
   * Runs the runnable on a new worker thread through runInBackgroundWithCallbacks, with the shared
   * view shown and hidden around it.
   */
  public static void runOnUiThread(Runnable paramRunnable)
  {
    if (handler != null)
      runInBackgroundWithCallbacks(null, paramRunnable, null);
  }

  public static void post(Runnable paramRunnable)
  {
    if (handler != null)
      handler.post(paramRunnable);
  }

  public static void postDelayed(Runnable paramRunnable, long paramLong)
  {
    if (handler != null)
      handler.postDelayed(paramRunnable, paramLong);
  }

  public static Handler getHandler()
  {
    return handler;
  }
}
