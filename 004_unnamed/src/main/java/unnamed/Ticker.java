package unnamed;

/**
 * 每一帧之间的等待
 *
 * note: 实现类
 *        1. [SleepTimer] 根据指定的时长睡眠线程
 *
 */
public interface Ticker
{
    /**
     * Called once per frame, after the listener refresh, to pace the loop.
     */
    public abstract void tick();
}
