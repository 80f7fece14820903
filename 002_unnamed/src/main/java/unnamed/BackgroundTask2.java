/*
 * Runs doInBackground on a looper thread borrowed from LooperThreadPool and hands the result back
 * through a Handler. execute2 takes a worker, calls onPreExecute on the caller's thread, stores
 * the parameters and posts the work. The worker then posts message 1 with the result. Handling
 * that message returns the worker to the pool and then calls onPostExecute unless cancel was
 * called. isRunning stays true from execute2 until that message is handled, and execute2 throws if
 * it is called during that time.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public abstract class BackgroundTask2<Params, Progress, Result> {
    static final String TAG="BackgroundTask2";
    private Params[] params;
    private LooperThread worker;
    private volatile boolean cancelled;
    
    public final boolean isRunning() {
        return this.worker != null;
    }

    public final BackgroundTask2<Params, Progress, Result> execute2(Params... params) {
        if(this.worker != null) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        } else {
            this.worker = LooperThreadPool.obtain();
            // The flag is reset so that a task cancelled on an earlier run still delivers its next
            // result.
            this.cancelled = false;
            onPreExecute();
            if(this.worker != null) {
                this.params = params;
                this.worker.execute(this.backgroundTask);
            }

            return this;
        }
    }

    public final boolean cancel(boolean interrupt) {
        if(this.worker != null && !this.cancelled) {
            this.cancelled = true;
            if(interrupt) {
                // This only sets the worker's interrupt flag or wakes a blocking call;
                // doInBackground keeps running unless it checks the flag.
                this.worker.interrupt();
            }

            return true;
        } else {
            return false;
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected static void onFinish2() {
    }

    protected void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isFinished() {
        return !this.isRunning();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the task, so
     * results and callbacks arrive on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
        	switch (msg.what) {
	        	case 1: {
	        		// Return the worker to the pool before delivering the result
	        		if (worker != null) {
	        			worker.recycle();
	        			worker = null;
	        		}
	        		
	        		if (!cancelled) {
	        			onPostExecute((Result)msg.obj);
	        		}
	        		break;
	        	}
	        	
	        	case 2: {
	        		onFinish2();
	        		break;
	        	}
	        	
	        	default:
	        		break;
        		}
        	}
    };
    
    private Runnable backgroundTask = new Runnable() {
        @Override
        public final void run() {
            Result result = doInBackground(params);
            mHandler.obtainMessage(1, result).sendToTarget();
        }
    };
}
