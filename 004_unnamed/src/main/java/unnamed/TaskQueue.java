/*
 * Holds waiting tasks in a blocking FIFO and indexes them by id. add places a task by priority,
 * and poll removes it from both structures.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TaskQueue {
	
	LinkedBlockingQueue<Task> queue;
	
	private HashMap<Long, Task> tasksById;
	
	public TaskQueue() {
		queue = new LinkedBlockingQueue<Task>();
		
		tasksById = new HashMap<Long, Task>();
	}
	
	/**
	 * A task with neither HIGH nor NORMAL priority is indexed but never queued.
	 */
	public final synchronized void add(Task task) {
			
		tasksById.put(task.getID(), task);
		
		if (task.priority == Priority.HIGH) {
			/* 取出queue中的所有task生成新的 */
			List<Task> list = new ArrayList<Task>();
			queue.drainTo(list);
			
			int size = list.size();
			
			
			// The task is HIGH here, so the first pass appends it after every drained task and
			// stops; drained [A,B] is put back as [A,B,task].
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					if (task.priority != Priority.NORMAL) {
						/* 高优先级的全部放到Normal前面去即全加尾部 */
						list.add(task);
						break;
					}
					list.add(i, task);
				}
				queue.addAll(list);
			}
			else
				queue.add(task);
		}
		else if (task.priority == Priority.NORMAL)
			queue.add(task);
	}
	
	public final Task poll(long millis) {
		Task task = null;
		
		try {
			// Returns null on timeout or interrupt.
			task = queue.poll(millis, TimeUnit.MILLISECONDS);
			if (task != null) {
				tasksById.remove(task.getID());
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return task;
	}
}
