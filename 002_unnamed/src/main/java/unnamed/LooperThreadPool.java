/*
 * Hands out looper threads, keeping up to five returned ones idle for reuse and recording every
 * thread it started in the growable pool array, where each thread knows its own slot. All static
 * fields change under poolLock.
 */
package unnamed;

public class LooperThreadPool {
    static final String TAG = "LooperThreadPool";
    static int idleCount;
    static LooperThread[] idlePool;
    static LooperThread[] pool;
    static int allocatedCount;
    static {
    	int maxIdle = 5;
    	idlePool = new LooperThread[maxIdle];
    	pool = new LooperThread[ArrayGrowth.growCapacity(0)];
    }
    private static Object poolLock = new Object();
    
    public static LooperThread obtain() {
    	LooperThread thread;
    	synchronized (poolLock) {
    		if (idleCount != 0) {
	    		idleCount--;
	    		thread = idlePool[idleCount];
	    		idlePool[idleCount] = null;
    		} else thread = null;
    		if (thread != null) return thread;
    	}
    	
    	// startNew blocks until the new looper is ready, so it runs outside the lock.
    	thread = LooperThread.startNew();
    	if (thread == null) return null;
    	synchronized (poolLock) {
	    	int i;
	    	int j = pool.length;
	    	// A full array grows and the thread takes the first new slot: length 5 becomes 10, and
	    	// slot 5 is used.
	    	if (allocatedCount == j) {
	    		LooperThread[] temp = new LooperThread[ArrayGrowth.growCapacity(j)];
	    		System.arraycopy(pool, 0, temp, 0, j);
	    		i = j;
	    		pool = temp;
	    	} else {
	    		for (i = 0; i < j; i++)
	    			if (pool[i] == null)
	    				break;
	    		
	    		if (i == j)
	    			i = -1;
	    	}
	    	pool[i] = thread;
	    	allocatedCount++;
	    	thread.poolIndex = i;
    	}
    	
    	return thread;
    }
    
    static void release(LooperThread thread) {
    	synchronized (poolLock) {
    		// When five threads are already idle, the returned one is quit and its slot is cleared
    		// instead of being pooled.
    		if (idleCount >= 5) {
    			pool[thread.poolIndex] = null;
    			allocatedCount--;
    			thread.quit();
    		} else {
    			idlePool[idleCount] = thread;
    			idleCount++;
    		}
    	}
    }
}
