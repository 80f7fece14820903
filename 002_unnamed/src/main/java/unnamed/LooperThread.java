/*
 * A thread running an Android Looper, on which posted Runnables run one after another. startNew
 * starts the thread and waits on the instance monitor until run has created the Handler. run and
 * each task wrapper set bits in state under that monitor and notify waiters. quit posts a Runnable
 * that stops the looper after the tasks already queued, and run then sets the exited bit. execute
 * drops new tasks once quit has been called, and poolIndex is the slot LooperThreadPool keeps this
 * thread in.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperThread implements Runnable {
    static final String TAG = "LooperThread";
    private Handler mHandler;
    private Thread thread;
    private volatile boolean quitting;
    
    private static final int STATE_RUNNING_FLAG = 1;
    private static final int STATE_TASK_FLAG = 4;
    private static final int STATE_EXITED_FLAG = 16;
    /**
     * Holds the three flag bits above; every change happens under the instance monitor and is
     * followed by notifyAll.
     */
    private volatile int state;

    private LooperThread() {
        thread = new Thread(this);
    }
    
    @Override
    public void run() {
    	Looper.prepare();
    	mHandler = new Handler();
    	synchronized (this) {
    		state |= STATE_RUNNING_FLAG;
    		// mHandler is written before this block, so a caller woken in startNew sees it once
    		// the running bit is set.
    		notifyAll();
    	}
    	Looper.loop();
    	synchronized (this) {
    		state |= STATE_EXITED_FLAG;
    		notifyAll();
    	}
    }
    
    // Starts the thread and blocks until its looper is ready
    static LooperThread startNew() {
        LooperThread thread = new LooperThread();
        thread.thread.start();
        synchronized (thread) {
        	while ((thread.state & STATE_RUNNING_FLAG) != STATE_RUNNING_FLAG) {
        		try {
        			// An interrupt is swallowed and the wait resumes, so startNew returns only
        			// after the looper is ready.
        			thread.wait();
        		} catch (InterruptedException e) {}
        	}
        }
        return thread;
    }
    
    private final class TrackedRunnable implements Runnable {
        private final Runnable task;
        private final boolean recycleAfterRun;

        TrackedRunnable(Runnable task, boolean recycleAfterRun) {
            this.task = task;
            this.recycleAfterRun = recycleAfterRun;
        }

        @Override
        public final void run() {
        	synchronized (LooperThread.this) {
        		state |= STATE_TASK_FLAG;
        		LooperThread.this.notifyAll();
        	}
            task.run();
            synchronized (LooperThread.this) {
        		state &= ~STATE_TASK_FLAG;
        		LooperThread.this.notifyAll();
        	}
            if (recycleAfterRun) {
                recycle();
            }
        }
    }
    
    public final void execute(Runnable task) {
        TrackedRunnable tracked = new TrackedRunnable(task, false);
        if (!quitting)
        	mHandler.post(tracked);
    }
    
    public final void interrupt() {
        thread.interrupt();
    }
    
    final void quit() {
    	// quitting is set first, so later execute calls are ignored, and the stop request queues
    	// behind the tasks already posted.
    	if (!quitting) {
    		quitting = true;
    		mHandler.post(new Runnable() {
    			@Override
    			public final void run() {
    				Looper.myLooper().quit();
    			}
    		});
    	}
    }
    
    public final void recycle() {
    	LooperThreadPool.release(this);
    }
    int poolIndex;
}
