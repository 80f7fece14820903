/*
 * Owns at most one AnimationThread for a fixed timeline and listener: start builds the thread on
 * demand and starts it, and stop asks it to finish and forgets it, so a later start runs a new
 * thread.
 */
package unnamed;

public final class AnimationController
{
    private AnimationThread thread;
    private TimingNode timeline;
    private AnimationListener listener;

    public AnimationController(TimingNode timeline, AnimationListener listener)
    {
        this.timeline = timeline;
        this.listener = listener;
    }

    public final TimingNode getTimeline()
    {
        return this.timeline;
    }

    public final int getCurrentFrame()
    {
        // Valid only between start and stop, because thread is null at other times.
        return this.thread.fetchFrame();
    }

    public final void start()
    {
        if (this.thread == null)
        {
            this.thread = new AnimationThread(this.timeline, this.listener);
        }

        this.thread.start();
    }

    public final void stop()
    {
        if (this.thread != null)
        {
            this.thread.requestStop();
            this.thread = null;
        }
    }
}
