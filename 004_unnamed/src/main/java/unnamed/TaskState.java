package unnamed;

/**
 * Only READY is accepted on commit. execute moves a task to RUNNING, then to FINISHED, CANCELED or
 * EXCEPTION.
 */
public enum TaskState {
	
	/** Newly created, meaning ready to be run*/
	READY,   // 初始化或预备状态
	
	/** Caution*/
	CANCELED,  // 非初始化或预备状态，该类标语的使用请注意！
	
	/** Executing*/
	RUNNING, // 链式执行中的一个状态，即准备链式执行下一个子step时
	
	/** Successfully complete*/
	FINISHED,
	
	/** Runtime exception*/
	EXCEPTION
}
