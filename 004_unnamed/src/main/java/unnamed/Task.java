package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Define a schedule-able and executable unit.
 **/
public abstract class Task {

	/**
	 * Immutable after construction; used only in toString.
	 */
	private String name;
	/* The priority of the task, it's normal by default. */
	Priority priority;
	/* Whether the task has been cancelled. */
	private boolean cancelled;
	
	/*
	 * Synchronously receive result after execution.
	 */
	BlockingQueue<Object> resultQueue;
	
	/*
	 * The current state of the task.
	 */
	protected TaskState state;
	
	/*
	 * Notified when the task finishes.
	 */
	TaskListener listener;
	
	/*
	 * Receives the executor's go-ahead before the task runs.
	 */
	BlockingQueue<Object> signalQueue;
	
	/* 假装pending就可以实现阶段式的stateful task。 */
	private boolean pendingRun;
	private boolean pendingStage2;
	private boolean pendingStage3;
	private boolean pendingStage4;
	private boolean pendingStage5;
	private boolean pendingStage6;
	
	/* Whether the task has been committed to an executor. */
				protected AtomicBoolean committed;
	/* The id assigned on commit, -1 until then. */
				protected long id;
	/* indicates whether the result is ready. */
	private AtomicBoolean resultReady;
	/* Indicates where a task will be run. */
	private TaskExecutor executor;
	/* The worker thread which runs the task. */
	private WorkerThread worker;
	
	{
		/* 初始committed句柄 */
		committed = new AtomicBoolean(false);
		
		/* 初始id */
		id = -1; // initial value, assigned when the task is committed.
		
		aborted = false;
		
		/* 任务结果是否可用 */
		resultReady = new AtomicBoolean(false);
	}
	
	Object result;
	boolean aborted;

	/**
	 * Create a Task and initialize it with name, default priority normal.
	 * 
	 * @param name The user defined task name.
	 */
	public Task(String name) {
		this(name, null);
	}
	
	public Task(String name, TaskListener listener) {
		this.name = name;
		this.priority = Priority.NORMAL;
		cancelled = false;
		// Capacity one: execute publishes exactly one result. A second add on the full queue would
		// throw IllegalStateException.
		this.resultQueue = new ArrayBlockingQueue<Object>(1);
		this.state = TaskState.READY;
		this.listener = listener;
		
		// Holds the single go-ahead token that TaskExecutor.signal adds and execute then takes.
		signalQueue = new ArrayBlockingQueue<Object>(1);
		
		/* Only the first stage is pending initially. */
		pendingRun = true;
		pendingStage2 = false;
		pendingStage3 = false;
		pendingStage4 = false;
		pendingStage5 = false;
		pendingStage6 = false;
	}
	
	/**
	 * Add the result(if exists one) to resultQueue, which is accessed by
	 * waiters, and then change the result status to true, which avoids next 
	 * access to result leading to inefficiency.
	 */
	private void signalResult() {
		// A BlockingQueue rejects null, so a null result travels as the sentinel. takeResult turns
		// it back into null.
		if (result == null)
			resultQueue.add(TaskExecutor.sentinel);
		else
			resultQueue.add(result);

		// Set after the add. Once the one queued element has been taken, later callers read result
		// directly instead of blocking.
		resultReady.set(true);
	}

	/**
	 * Handle the task if cancelled.
	 */
	private void onCancel() {
		/* Cancel the task and don't execute it. */
		state = TaskState.CANCELED;
		/* Release the reference for proper GC. */
		executor = null;
		if (listener != null);
		result = null;
	}
	
	/**
	 * Subclass should implement this method to define
	 * the detail executable unit.
	 * @return 业务在该stage期间的结果
	 */
	public abstract Object compute();
	
	/**
	 * Set the priority of this task, an error is thrown
	 * when the task state is RUNNING.
	 * 
	 * @param priority The priority of this task.
	 */
	public final void setPriority(Priority priority) {
		
		// highPriorityCount is incremented on dispatch and decremented on finish according to
		// priority. Changing it mid-run would unbalance the count.
		if (state == TaskState.RUNNING)
			throw new RuntimeException("Can't modify priority when it is "
					+ "in RUNNING state.");
		this.priority = priority;
	}
	
	/**
	 * Set which task execution this task belongs to.
	 * @param executor The TaskExecutor executing this Task
	 */
	protected final void setExecutor(TaskExecutor executor) { this.executor = executor; }
	
	/**
	 * Set which worker the task run on.
	 * 
	 * @param worker The WorkerThread executing this task.
	 */
	protected final void setWorker(WorkerThread worker) {
		this.worker = worker;
	}
	
	/**
	 * Get the result, if it is not ready, then block the caller
	 * on the resultQueue, and waiting for some worker to finish
	 * the computation.
	 * @return the result, or null if there is none
	 */
	public final synchronized Object takeResult() {
		// Synchronized so that only one caller takes the single queued element. Others then find
		// resultReady set. Blocks until the task has run; on interrupt it returns null.
		Object ret = null;
		if (resultReady.get() == true)
			ret = result;
		else {
			try {
				Object obj = resultQueue.take();
				// The sentinel stands for a null result.
				if (!obj.equals(TaskExecutor.sentinel))
					ret = obj;
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public final TaskExecutor getExecutor() {
		return executor;
	}
	
	public final TaskState getState() { return state; }
	
	/**
	 * This will only be called by a WorkerThread.
	 */
	protected final void execute() {
		
		// setCurrentTask must have set worker before this runs; otherwise this throws outside the
		// try.
		TaskExecutor taskExecutor = worker.getExecutor();
		Object obj = null;
		try {
			// The order is fixed: mark RUNNING, request the go-ahead, block on signalQueue, then
			// run each pending stage. Each stage checks cancellation first.
			state = TaskState.RUNNING;
			
			taskExecutor.signal(this);
			
			/* Blocks until the executor signals the task. */
			obj = signalQueue.take();
			
			// Each flag is cleared after its stage runs, so a later execute skips stages that are
			// already done.
			if (pendingRun) {
				/* Decide if it needs perform running, if the task is canceled,
				 * is aborted , or somehow.
				 */
				if (cancelled) {
					// An early return still passes through finally, which publishes a null result
					// and releases the token.
					onCancel();
					return;
				}
				
				result = compute();
				pendingRun = false;
			}
			if (pendingStage2) {
				if (cancelled) {
					onCancel();
					return;
				}
				
				result = result;
				pendingStage2 = false;
			}
			
			if (pendingStage3) {
				if (cancelled) {
					onCancel();
					return;
				}
				
				result = result;
				pendingStage3 = false;
			}
			
			if (pendingStage4) {
				if (cancelled) {
					onCancel();
					return;
				}
				
				result = result;
				pendingStage4 = false;
			}
			
			if (pendingStage5) {
				if (cancelled) {
					onCancel();
					return;
				}
				
				result = result;
				pendingStage5 = false;
			}
			
			if (pendingStage6) {
				if (cancelled) {
					onCancel();
					return;
				}
				
				result = result;
				pendingStage6 = false;
			}
			
			// Clearing executor makes getExecutor return null after completion.
			state = TaskState.FINISHED;
			executor = null;
			try {
				// Listener exceptions are swallowed so they cannot turn a finished task into
				// EXCEPTION.
				if (listener != null)
					listener.onFinished(this);
			} catch (Exception e) { /* Simply drop this error. */ }
			
			LogFacade.debug("TE", String.format("Task finished:%s.", this.toString()));
		} catch (Exception e) {
			// Any exception, including one from compute, ends here with a null result.
			e.printStackTrace();
			
			/* Mark the task as failed. */
			state = TaskState.EXCEPTION;
			/* Release the reference for proper GC. */
			executor = null;
			if (listener != null);
			result = null;
		} finally {
			// Always publishes, whether the task finished, was cancelled or failed, so takeResult
			// callers never stay blocked.
			signalResult();
			
			// obj is the placeholder or null, and release ignores both.
			taskExecutor.release(obj);
		}
	}

	public final long getID() { return id; }

	public final Object getResult() { return result; }
	
	@Override
	public String toString() {
		// id reads -1 until the task is committed.
		return String.format("Task: %s(id:%d), %s, %s.", name,
				id, priority.toString(), state.toString());
	}
}
