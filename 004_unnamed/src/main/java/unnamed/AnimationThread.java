/*
 * Daemon thread that drives a timeline in 40 ms frames until the timeline reports STOP or
 * requestStop clears running. Each pass takes the step count set by fetchFrame: when it is zero
 * the timeline advances by 40, otherwise it seeks to steps * 40. The pass then calls the listener
 * and waits on the Ticker. The timeline is static, so each new thread replaces the timeline that
 * stateOf and every instance use.
 */
package unnamed;

/**
 * 动画线程：按固定的帧间隔推进时间轴，并在每帧之后通知刷新
 */
public final class AnimationThread extends Thread
{
    private static TimingNode timeline = null;
    private AnimationListener listener = null;
    private long startTime;
    private String TAG = "Timing";

    private Ticker ticker;   // 帧刷率

    /**
     * Volatile so that a requestStop from another thread is seen by the loop condition.
     */
    private volatile boolean running = true;
    private int pendingSteps = 0;
    private int runState = 1;

    public AnimationThread(TimingNode timeline, AnimationListener listener)	{
        super();
        setName("Animation");
        setDaemon(true);
        AnimationThread.timeline = timeline;
        this.listener = listener;
    }

    /**
     * 根据传入的index查询对应的 ChildTiming，然后返回child的current state
     *
     * @param index
     * @return
     */
    public static ThreadState stateOf(int index)
    {
        ControlNode child = timeline.getChildAt(index);
        return child != null ? child.getState() : ThreadState.WAIT;
    }

    public final synchronized int fetchFrame()
    {
        // The next pass then seeks instead of advancing; for example, a duration of 50 seeks to
        // 2000.
        this.pendingSteps = timeline.getDuration();
        return this.pendingSteps;
    }

    public final void requestStop()
    {
        this.running = false;
        this.runState = 3;
    }

    @Override
    public final void interrupt()
    {
        LogFacade.debug(this.TAG, "Interrupted");
        super.interrupt();
    }

    @Override
    public final void run()
    {
        this.runState = 2;

        if (this.ticker == null) {
            this.ticker = new SleepTimer(40); // 每帧40毫秒
        }

        this.startTime = System.currentTimeMillis();

        // Each pass is one 40 ms frame: take and clear the pending jump, advance or seek,
        // refresh, then wait.
        while (timeline.getState() != ThreadState.STOP && this.running) {
            int steps;
            // Shares the object's lock with fetchFrame, so a request is read and cleared together
            // and is taken only once.
            synchronized (this) {
                steps = this.pendingSteps;
                this.pendingSteps = 0;
            }
            if (steps == 0) {	// 如果 pendingSteps == 0	则 按时间自然推进一帧
                timeline.advance(40);
            } else {	// 如果 pendingSteps != 0	则 跳到指定帧
                timeline.seekTo(steps * 40);
            }

            if (listener != null) {
                listener.refresh();
            }

            ticker.tick();
        }

        this.runState = 3;
    }
}
