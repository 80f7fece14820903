/*
 * Per-key lock record holding a mode that starts as READ, an owning task, a reference count
 * starting at zero and a queue of waiting tasks.
 */
package unnamed;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public final class LockEntry {
    private LockMode mode;
    private Object key;
    private Task handler;
    private int refCount;
    private BlockingDeque<Task> queue;

    public final void release() {
        // Only lowers the count; callers decide what a count of zero means.
        --this.refCount;
    }

    public final int getRefCount() {
        return this.refCount;
    }

    public LockEntry(Object key, Task handler) {
        this.key = key;
        this.mode = LockMode.READ;
        this.handler = handler;
        this.refCount = 0;
        this.queue = new LinkedBlockingDeque<>();
    }

    /**
     * poll returns null only once the queue is empty, so a task added during the drain is
     * signalled too. Each task is handed to its own executor.
     */
    final void drainQueue() {
        Task pending;
        while ((pending = this.queue.poll()) != null) {
            pending.getExecutor().signal(pending);
        }
    }
}
