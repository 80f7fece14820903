/*
 * Runs BackgroundTasks on a cached thread pool and keeps them in a map by key until their
 * completion message, what = 1, reaches the Handler built in the constructor on that thread's
 * Looper. A finished task is removed and reported to the listener only if it is still the task
 * registered under its key.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * Manages all background tasks within the application
 *
 */
public final class TaskManager
{
	private Map<String/* key */, BackgroundTask> tasks = new HashMap<String, BackgroundTask>();

	private ExecutorService executor;

	private Handler handler;

	private Listener listener;

	public interface Listener
	{
		void onTaskFinished(BackgroundTask task);
	};

	public TaskManager(Listener listener)
	{
		executor = Executors.newCachedThreadPool();

		this.listener = listener;

		handler = new Handler(new Handler.Callback()
		{
			@Override
			public final boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1:

					// Here we have finished task...
					final BackgroundTask task = (BackgroundTask) msg.obj;

					// This identity check ignores a task that was cancelled, cleared by shutdown,
					// or submitted while another task held its key.
					if (tasks.get(task.getKey()) == task)
					{
						tasks.remove(task.getKey());

						if (TaskManager.this.listener != null)
							TaskManager.this.listener.onTaskFinished(task);
					}
					break;
				}
				return (false);
			}
		});
	}

	public final void submit(BackgroundTask task)
	{
		task.setHandler(handler);
		task.setFuture(executor.submit(task.getRunnable()));

		// The task runs even when its key is taken, but only the first task stays registered.
		if (!tasks.containsKey(task.getKey()))
		{
			tasks.put(task.getKey(), task);
		}
	}

	public final boolean isRunning(String key)
	{
		return (tasks.containsKey(key));
	}

	public final void cancelTask(String key)
	{
		if (tasks.containsKey(key))
		{
			final BackgroundTask toBeCanceled = tasks.get(key);

			toBeCanceled.cancel();
			tasks.remove(key);
		}
	}

	public final void shutdown()
	{
		executor.shutdown();
		tasks.clear();
	}
}
