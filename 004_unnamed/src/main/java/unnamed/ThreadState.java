package unnamed;

/**
 * 描述线程的状态
 */
public enum ThreadState
{
    /**
     * AnimationThread loops while the timeline state is not STOP.
     */
    WAIT,
    RUNING,
    SUSPEND, // 暂停
    STOP     // 停止
}
