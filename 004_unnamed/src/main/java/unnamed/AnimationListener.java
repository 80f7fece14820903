package unnamed;

/**
 * 动画的回调接口
 *
 */
public interface AnimationListener
{
    /**
     * 动画每推进一帧之后都会调用，用于刷新显示（透过将外部回调传入，将事件传递给外部）
     */
    void refresh();
}
