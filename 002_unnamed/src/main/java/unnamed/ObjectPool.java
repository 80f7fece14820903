/*
 * Recycles CircularList nodes. acquire takes the first pooled node and resets it with init, or
 * asks the factory for a new one when the pool is empty; release and merge return nodes to the
 * pool.
 */
package unnamed;

/**
 * 对象池
 */
public class ObjectPool<T extends CircularList.ListNode> {
    
    /**
     * 池
     */
    CircularList<T> pool = new CircularList<T>();
    
    /**
     * 工厂
     */
    CircularList.NodeSource factory = null;

    public ObjectPool(CircularList.NodeSource factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public final T acquire() {
        T t = null;
        if (pool.isEmpty()) {
            t = (T) factory.getNode();
        } else {
            t = (T) pool.removeFirst();
            // Only recycled nodes pass through init; nodes fresh from the factory are returned as
            // built.
            t.init();
        }
        return t;
    }

    public final void merge(CircularList<T> subList) {
        if (!subList.isEmpty()) {
            pool.appendAll(subList);
        }
    }

    /**
     * Call this last: it sets pool to null, and acquire, merge and release all dereference pool.
     */
    public final void dispose() {
        if (pool != null) {
            pool.dispose();
            pool = null;
        }
    }

    /**
     * 使用完就释放
     */
    public final void release(T t) {
        if (t != null) {
            pool.addLastNode(t);
        }
    }
}
