/*
 * Lazily created static pool of TaskState2 objects; obtain and recycleAll create it on first use,
 * and dispose drops it.
 */
package unnamed;

public final class NodePool2 {
	
	public static ObjectPool<TaskState2> pool = null;
	
	public static TaskState2 obtain() {
		NodePool2.init();
		return NodePool2.pool.acquire();
	}
	
	/**
	 * Drains the list from the front, so it is empty on return; a null list is ignored.
	 */
	public static void recycleAll(CircularList<TaskState2> list) {
		NodePool2.init();
		if (list != null) {
			while (!list.isEmpty()) {
				TaskState2 child = list.removeFirst();
				NodePool2.recycle(child);
			}
		}
	}
	
	/**
	 * Recycling is deep: nested frames and the cached tail go back first, then the state itself.
	 */
	public static void recycle(TaskState2 t) {
		if (t != null) {
			NodePool2.recycleAll(t.frames);
			if (t.cachedTail != null) {
				NodePool2.recycle(t.cachedTail);
				t.cachedTail = null;
			}
			
			NodePool2.pool.release(t);
		}
	}
	
	public static void dispose() {
		if (NodePool2.pool != null) {
			NodePool2.pool.dispose();
			NodePool2.pool = null;
		}
	}
	
	private static void init() {
		if (NodePool2.pool == null) {
			NodePool2.pool = new ObjectPool<TaskState2>(new TaskState2.Factory());
		}
	}

}
