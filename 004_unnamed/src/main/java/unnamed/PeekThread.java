package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * This class can run on Control Thread. Using polling strategy,
 * the thread check out the TaskQueue, if exists an executable
 * task, pull the task from queue, to a worker thread, decided
 * by TaskManager.
 */

public final class PeekThread extends Thread {
	
	private TaskExecutor executor;
	
	public PeekThread(TaskExecutor executor) {
		super(executor.getName() + "_TaskPeekThread");
		this.executor = executor;
	}
	
	@Override
	public final void interrupt() { return; }
	
	@Override
	public final void run() {
		// The 500 ms poll bounds how long shutdown takes to be noticed while the queue is empty.
		while (!executor.shutdown) {
			
			/* 
			 * 取可执行task
			 */
			Task task = executor.pollTask(500);
			// An empty poll just re-checks shutdown.
			if (task == null) continue;
			
			/* 
			 * 取可执行worker
			 */
			/* 非阻塞取空闲 */
			WorkerThread worker = executor.pool.pollIdle();
			// Tries, in order: reuse an idle worker, create one while under the concurrency limit,
			// or wait 20 ms for one to be released.
			while (worker == null) {
				if (worker == null) {
					if (executor.getActiveCount() < executor.getConcurrency()) {
						/* 未达到最大并发数，尝试创建Worker */
						worker = executor.pool.createWorker();
						// createWorker returns a started worker, so continue leaves the loop.
						continue;
					}
					/* 阻塞取空闲WorkerThread */
					worker = executor.pool.takeIdle(20, TimeUnit.MILLISECONDS);
				}
			}
			
			/* 启动Task */
			worker.setCurrentTask(task);

			/* 有高优先级Task则执行该任务，已保证有足够Worker，该部分数据将记录在案 */
			if (task.priority == Priority.HIGH)
				executor.highPriorityCount.incrementAndGet();
		}
	}
}
