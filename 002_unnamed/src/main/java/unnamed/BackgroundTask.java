/*
 * Wraps a subclass's runInBackground in a Runnable for an executor and reports every run,
 * successful or not, by sending a message with what = 1 and the task itself as obj to the Handler
 * given by setHandler. The result and any thrown exception stay on the task for the receiver to
 * read, and TaskManager.submit sets the handler and future before the runnable starts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Future;

/** 
 * BackgroundTask is a task which be run from TaskManager's executor
 *
 */
public abstract class BackgroundTask
{
	private static final String TAG = null;

	private Future<?> future;
	private Handler handler;
	private String key;

	private TaskState state = TaskState.FINISHED;

	private Exception exception;

	private boolean result;

	/**
	 * The available task's states
	 */
	public enum TaskState
	{
		RUNNING, FINISHED
	}

	public BackgroundTask(String key)
	{
		this.key = key;
	}

	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public final void setFuture(Future<?> future)
	{
		this.future = future;
	}

	public final void cancel()
	{
		if (future != null)
		{
			// Passing true interrupts the worker thread if the task is already running; a task
			// that has not started yet will not run.
			future.cancel(true);
		}
	}

	public final Exception getException()
	{
		return (exception);
	}

	public final boolean getResult()
	{
		return (result);
	}

	public abstract boolean runInBackground() throws Exception;

	public final Runnable getRunnable()
	{
		return (new Runnable()
		{
			@Override
			public final void run()
			{
				try
				{
					exception = null;
					// This is cleared before the call so a run that throws never leaves a previous
					// run's value in getResult.
					result = false;
					result = runInBackground();

					// A successful return is posted. A thrown exception is kept in
					// getException, and a message is sent as well.
					if (handler != null)
					{
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = BackgroundTask.this;
						handler.sendMessage(msg);
					}
				} catch (Exception e)
				{
					exception = e;
					e.getMessage();
					if (handler != null)
					{
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = BackgroundTask.this;
						handler.sendMessage(msg);
					}
				}
			}
		});
	}

	public final String getKey()
	{
		return (key);
	}
}
