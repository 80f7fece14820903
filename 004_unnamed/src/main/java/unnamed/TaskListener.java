package unnamed;

/**
 * 用于监听Task的事件
 *
 */
public abstract class TaskListener {

	/**
	 * WorkerThread完成任务时调用。
	 * (供内部使用)
	 */
	abstract public void onFinished(Task task);
}
