/*
 * Supplies the newest frame value and accepts run-state changes.
 */
package unnamed;

/**
 *    获取某一具体动画行为最新一帧的value
 */
public interface Ticker2 {
    int getValue();

    //    设置运行状态
    void setState(ThreadState state);
}
