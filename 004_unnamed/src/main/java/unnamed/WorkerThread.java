package unnamed;

/**
 * The WorkerThread works like a looper.
 * 
 * The main difference between WorkerThread and MessageQueue
 * is that there's no queue in it, it only exchange Task object.
 *
 */
public final class WorkerThread extends Thread {
	
	/*
	 * The executor is used for executing tasks.
	 */
	private TaskExecutor executor;
	
	/**
	 * The task currently running on, if its value
	 * is null we consider the thread is idle.
	 */
	private Task currentTask;
	
	/**
	 * Set by interrupt and checked after each wakeup or completed task.
	 */
	private boolean stopRequested;
	
	/**
	 * Create a worker thread and register its id
	 * with the executor.
	 * 
	 * @param executor The TaskExecutor associated 
	 * with this worker.
	 */
	public WorkerThread(TaskExecutor executor) {
		super(executor.getName() + "_TaskThread");
		this.executor = executor;
		// Registered at construction, so getActiveCount includes the worker even before start.
		this.executor.threadIds.add(getId());
		currentTask = null;
		stopRequested = false;
	}
	
	public final TaskExecutor getExecutor() { return executor; }
	
	/**
	 * Get the task running on this worker, it expects
	 * either null or only one task for return.
	 * 
	 * @return The task a worker is running on.
	 */
	public final Task getCurrentTask() { return currentTask; }
	
	/**
	 * The method is synchronized which is defined as setMessage
	 * in the MessageQueue.
	 * 
	 * @param task
	 */
	public synchronized final void setCurrentTask(Task task) {
		// Null marks the worker idle. A task is accepted only while idle, and it wakes the waiting
		// run loop.
		if (task == null) {
			currentTask = null;
		}
		else {
			if (currentTask != null)
				throw new RuntimeException("Already task running.");
			currentTask = task;
			currentTask.setWorker(this);
			// Works because run holds this monitor and gives it up only inside wait.
			notify();
		}
	}
	
	/**
	 * Only sets the flag without waking the thread. A waiting worker stops after its next wakeup.
	 */
	@Override
	public final void interrupt() {
		stopRequested = true;
	}
	
	/**
	 * WorkerThread's entry. Invoked by start().
	 * 
	 * Waits for a task, runs it and hands the worker back
	 * to the executor, until a stop is requested.
	 */
	@Override
	public synchronized final void run() {
			// The monitor is held throughout, so setCurrentTask blocks while a task is executing.
			try {
				while (true) {
					try {
						if (currentTask == null) {
							// A spurious wakeup is harmless: the loop rechecks currentTask.
							wait();
						}
						else {
							// onWorkerFinished clears currentTask, so the next pass waits again.
							currentTask.execute();
							
							/* Task finished, hand the worker back. */
							executor.onWorkerFinished(this);
						}
						
						if (stopRequested && currentTask == null)
							break;
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			} finally {
				// Runs on every exit path, so the active count never keeps a dead thread.
				executor.threadIds.remove(Thread.currentThread().getId());
			}
	}
}
