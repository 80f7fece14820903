/*
 * Ticker that sleeps the calling thread for a fixed delay on each tick; an interrupt ends the
 * sleep early and only prints the stack trace.
 */
package unnamed;

/**
 * 通过 线程的 sleep方式 来实现的 帧刷率
 *
 */
public final class SleepTimer implements Ticker
{
    private int delay;       // 延迟时间（毫秒）

    public SleepTimer(int delay)    { this.delay = delay; }

    @Override
    public final void tick()
    {
        try
        {
            Thread.sleep((long)delay);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
