/*
 * Tracks workers in an active queue and an idle blocking queue. createWorker, pollIdle and
 * takeIdle each put the worker they return into active, and release moves a worker from active
 * back to idle. awaitDrain is called during executor shutdown.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * WorkerPool is a resource bundle of a TaskExecutor.
 *
 */
public final class WorkerPool {
	private TaskExecutor executor;
	
	/*
	 * Workers currently taken for tasks.
	 */
	protected ConcurrentLinkedQueue<WorkerThread> active;
	
	protected BlockingQueue<WorkerThread> idle;
	
	/*
	 * Used to lock a update for active and idle queue.
	 */
	protected ReentrantLock lock;
	
	public WorkerPool(TaskExecutor executor) {
		this.executor = executor;
		active = new ConcurrentLinkedQueue<WorkerThread>();
		
		idle = new LinkedBlockingQueue<WorkerThread>();
		
		lock = new NoOpLock();
	}
	
	/**
	 * 有锁，阻塞取空闲WorkerThread
	 * 
	 * @param timeout
	 * @param timeUnit
	 * @return
	 */
	public final WorkerThread takeIdle(long timeout, TimeUnit timeUnit) {
		WorkerThread worker = null;
		lock.lock();
		try {
			// Waits up to the timeout for a released worker and returns null if none arrives;
			// PeekThread then retries.
			worker = idle.poll(timeout, timeUnit);
			if (worker != null)
				active.add(worker);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return worker;
	}
	
	/**
	 * 有锁，新建WorkerThread
	 * 
	 * @return
	 */
	public final WorkerThread createWorker() {
		WorkerThread worker = null;
		lock.lock();
		try {
			// The WorkerThread constructor registers its id with the executor, so getActiveCount
			// rises before the thread starts.
			worker = new WorkerThread(executor);
			// The thread is started with no task and waits in its run loop until setCurrentTask
			// notifies it.
			worker.start();
			active.add(worker);
		} finally {
			lock.unlock();
		}
		return worker;
	}
	
	/**
	 * 有锁，非阻塞取空闲WorkerThread
	 * 
	 * @return
	 */
	public final WorkerThread pollIdle() {
		WorkerThread worker = null;
		
		lock.lock();
		try {
			worker = idle.poll();
			if (worker != null)
				active.add(worker);
		} finally {
			lock.unlock();
		}
		
		return worker;
	}
	
	/**
	 * First blocks on takeResult for each active worker's current task, then checks every 100 ms
	 * until active is empty or 10 s have passed.
	 */
	public final void awaitDrain() {
		
		/* 连续读取，加速worker线程消化未完成任务 */
		Iterator<WorkerThread> workers = active.iterator();
		while (workers.hasNext()) {
			WorkerThread worker = workers.next();
			Task task = worker.getCurrentTask();
			if (task != null)
				task.takeResult();
		}
		
		/* 为避免死锁，最多只给它了10秒钟的时间去执行 */
		long deadLine = 10 * 1000;
		long startTime = System.currentTimeMillis();
		while (active.size() > 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops waiting.
				Thread.currentThread().interrupt();
				break;
			}
			if (System.currentTimeMillis() - startTime >
				deadLine) break;
		}
	}
	
	/**
	 * 有锁，去除活跃WorkerThread
	 * @param worker
	 */
	public final void release(WorkerThread worker) {
		lock.lock();
		try {
			// Removing from active before adding to idle keeps a worker out of active while it
			// sits in idle.
			active.remove(worker);
			idle.add(worker);
		} finally {
			lock.unlock();
		}
	}
}
