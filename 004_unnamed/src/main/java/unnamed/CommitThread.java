/*
 * Runs a loop that takes Runnables from commitQueue, waiting up to 20 ms each time, until
 * executor.shutdown is set. submit does not use that queue; it checks the task and adds it
 * straight to the executor's TaskQueue on the caller's thread.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class CommitThread extends Thread {

	private TaskExecutor executor;
	
	private LinkedBlockingQueue<Runnable> commitQueue;
	
	public CommitThread(TaskExecutor executor) {
		super(executor.getName() + "_TaskCommitThread");
		
		this.executor = executor;
		this.commitQueue = new LinkedBlockingQueue<Runnable>();
	}
	
	/**
	 * Returns quietly after shutdown, and throws if the task already has an executor or is not
	 * READY.
	 */
	public final void submit(Task task) {

		if (executor.shutdown || executor.shutdown) return;
		
		if (task.getExecutor() != null)
			throw new RuntimeException("The task already commit to a task executor.");
		if (task.getState() != TaskState.READY)
			throw new RuntimeException("The state of commit task is illegal.");
		task.setExecutor(executor);
		/* 加入任务executionQueue */
		executor.queue.add(task);
		/* 唬弄一些workers */
		executor.wakeWorkers();
	}
	
	/**
	 * interrupt does nothing, so the loop ends only through the shutdown flag.
	 */
	@Override
	public final void interrupt() { }
	
	@Override
	public final synchronized void run() {
		while (!executor.shutdown) {
			try {
				Runnable runnable = commitQueue.poll(20, TimeUnit.MILLISECONDS);
				if (runnable != null)
					runnable.run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
