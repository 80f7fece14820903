package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The main class for scheduling and executing tasks.
 */

public class TaskExecutor {
	
	/**
	 * Stands in for a null result inside a task's resultQueue.
	 */
	protected static Object sentinel = new Object();
	private final int poolSize = 3;
	
	private HashMap<Object, LockEntry> refCounts = new HashMap<Object, LockEntry>();
	
	private Object placeholder = new Object();
	
	/**
	 * Null and the placeholder are ignored. When an entry's count reaches zero, it is removed from
	 * refCounts before its queue is drained.
	 */
	protected final synchronized void release(Object key) {
		if (key == null || key == placeholder) return;
		
		LockEntry retEntry = refCounts.get(key);
		assert retEntry != null;
		if (retEntry != null) {
			retEntry.release();
			if (retEntry.getRefCount() == 0) {
				refCounts.remove(key);
				retEntry.drainQueue();
			}
		}
	}
	
	private String name;
	private AtomicLong idCounter;
	TaskQueue queue;
	
	/* 记录TaskExecutor的worker线程的ID */
	protected Set<Long> threadIds;
	

	/**
	 * Set to stop the peek, commit and worker threads.
	 */
	protected boolean shutdown;
	
	WorkerPool pool;
	
	private int concurrency;
	
	/**
	 * Incremented by PeekThread when a HIGH task is dispatched and decremented when it finishes.
	 * It never goes below zero.
	 */
	protected AtomicInteger highPriorityCount;

	/******************************************************/
	
	private PeekThread peekThread;
	private CommitThread commitThread;
	
	/**
	 * Peek and commit threads start immediately. Workers are created only when tasks are
	 * dispatched.
	 */
	public TaskExecutor(String name) {
		this.name = name;
		this.idCounter = new AtomicLong(0);
		
		queue = new TaskQueue();

		threadIds = Collections.synchronizedSet(new HashSet<Long>());
		
		shutdown = false;
		pool = new WorkerPool(this);
		// Upper bound on worker threads that PeekThread creates before it waits for an idle one.
		concurrency = 3;
		
		highPriorityCount = new AtomicInteger(0);
		
		peekThread  = new PeekThread(this);
		peekThread.start();
		
		commitThread = new CommitThread(this);
		commitThread.start();
	}
	
	/*************************************************/

	/**
	 * Hook called after a task is queued or a worker is released;
	 * it currently does nothing.
	 */
	final synchronized void wakeWorkers() {
	}
	
	/**********************************************/
	
	/**
	 * Check if the specific thread is a task worker thread.
	 * 
	 * @return The value indicating if the specific thread
	 * is the worker thread.
	 */
	public final boolean isWorkerThread(long id) { 
		// Ids are added in the WorkerThread constructor and removed when its run exits.
		return threadIds.contains(id);
	}
	
	/**
	 * Stop this executor and wait a limited time for
	 * the running tasks to complete.
	 */
	public final void shutdown() {
		/*
		 * Synchronous waiting step.
		 */
		shutdown = true;    // Make all committed tasks be discarded.
		
		// Blocks on each active task's result, then waits up to 10 s for active workers to be
		// released.
		pool.awaitDrain();  // Make all running tasks be executed.
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public final int getConcurrency() { return concurrency; }
	
	public final int getActiveCount() {
		// Counts every created worker, idle ones included, so concurrency caps the total number of
		// workers.
		return threadIds.size();
	}

	/**
	 * When task execution finished, the task worker thread releases
	 * the task and returns itself to the pool.
	 * 
	 * @param worker
	 */
	protected final synchronized void onWorkerFinished(WorkerThread worker) {
		
		// 1. Get caller and dereference task.
		Task task = worker.getCurrentTask();
		// The current task is cleared before pool.release, so a worker is idle by the time it
		// re-enters the idle queue.
		task.setWorker(null);
		
		// 2. Specific high priority logic.
		// 2.1 maintain high priority tasks count
		if (task.priority == Priority.HIGH) {
			if (highPriorityCount.get() != 0)
				highPriorityCount.decrementAndGet();
		}
		
		// 3. Release thread and drain tasks.
		worker.setCurrentTask(null);
		pool.release(worker);
		
		wakeWorkers();
	}
	
	/*****************取Task*************************/
    
	/**
	 * Commit task to the TaskManager, starting the execution at
	 * any time if read to.
	 * 
	 * @param task commit the task to manager.
	 */
	public final void commit(Task task) {
		// getAndSet makes a second commit throw, even when two threads commit at once.
		if (task.committed.getAndSet(true))
			throw new TaskCommitException();
		
		/* 每次提交都会计数一次，并分配给task 预留多线程余地*/
		task.id = idCounter.getAndIncrement();
		
		/* Queue the task through the commit thread. */
		commitThread.submit(task);
		
		LogFacade.debug("TE", String.format("Task committed:%s.", task.toString()));
	}
	
	protected final Task pollTask(long milliseconds) {
		return queue.poll(milliseconds);
	}
	
	/**
	 * Lets the given task proceed with its execution.
	 * 
	 * @param task the task ready to execute.
	 */
	protected final synchronized void signal(Task task) {
		// signalQueue has capacity one, so a second signal before the task takes the first would
		// throw.
		task.signalQueue.add(placeholder);
	}
	
	/*************************************/
	
	public final String getName() { return name; }
	
	public final void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}
}
