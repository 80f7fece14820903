/*
 * Behaves like EmptyEffect and ignores frame and target; the listener passed in must be non-null.
 */
package unnamed;

/**
 * 什么功能都没有的空的动画特效
 * 作用：执行时通知停止，并把自己从动画列表中删除
 */
public final class NullEffect extends AnimationEffect {

    public NullEffect(Ticker2 listener) {
        this.listener = listener;
    }

    @Override
    public final void apply(int frame, AnimationTarget target) {
        this.listener.setState(ThreadState.STOP);
        AnimationManager.remove(this);
    }
}
