/*
 * Runs Producer jobs one at a time on one background thread started by execute. While not stopped,
 * the worker skips the queue when paused, otherwise polls it for up to 100 ms and calls produce on
 * a job it gets; with no job, or when paused, it sleeps delay milliseconds. An
 * InterruptedException ends the loop and restores the interrupt flag, any other Throwable is
 * printed and the loop continues, and a job already taken is unaffected when setFrames refills the
 * queue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class FrameDispatcher {
	private static int DEFAULT_DELAY = 100;
    private Producer currentFrame = null;
    LinkedBlockingQueue<Producer> frameQueue = new LinkedBlockingQueue<Producer>();
    private boolean stopped = false;
	private boolean running = false;
	private int delay = DEFAULT_DELAY;
    private boolean paused = false;
    
    Thread worker = new Thread(new Runnable () {
        @Override
        public final void run() {
			running = true;
			while (!stopped) {
				try {
					if (delay != DEFAULT_DELAY)
						Thread.sleep(delay);
					if(!paused) {
						currentFrame = frameQueue.poll(100L, TimeUnit.MILLISECONDS);
						if (currentFrame != null) {
							if (currentFrame != null)
								currentFrame.produce();
						}else
							Thread.sleep(delay);
					}else
						Thread.sleep(delay);
				}catch (final InterruptedException e) {
					stopped = true;
					Thread.currentThread().interrupt();
				}catch (final Throwable e) {
					e.printStackTrace();
				}
			}
			running = false;
		}
	});
    
    public final void execute() {
    	worker.start();
	}

    //用新的列表替换等待队列中的内容
    public final synchronized void setFrames(ArrayList<Producer> frame) {
    	frameQueue.clear();
    	frameQueue.addAll(frame);
    }
}
