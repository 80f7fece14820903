/*
 * Gates one animated property behind its node's trigger sequence and hands out that property's
 * value once per frame. From WAIT, either addProgress or a step call that finds the sequence ready
 * calls startRunning, which sets RUNING and registers the object with AnimationManager. While
 * RUNING, each step pulls source's value into result and returns it; in STOP the steps return 0.
 * restore goes back to WAIT with zero elapsed time.
 */
package unnamed;

public abstract class Behavior {
    protected Ticker2 source;

    protected NodeConfig descriptor;

    private int count = 0;

    private int elapsed = 0;

    private ThreadState state = ThreadState.WAIT;

    private int result = 0;

    /**
     * Lets a value source change this object's state, for example to STOP so that later steps
     * return 0; its own value is always 0.
     */
    protected Ticker2 stateHandler = new Ticker2() {
        @Override
        public final int getValue() {
            return 0;
        }

        @Override
        public final void setState(ThreadState state) {
            Behavior.this.state = state;
        }
    };

    private void startRunning() {
        this.state = ThreadState.RUNING;
        AnimationManager.register(this);
    }

    public final NodeConfig getDescriptor() {

        return descriptor;
    }

    public final ThreadState getState() {
        return state;
    }

    /**
     * 每帧执行1次，返回最新一帧数据
     */
    public final int stepWhenReady() {
        int ret = 0;
        if (this.state == ThreadState.STOP) {
            return ret;
        }
        ret = 0;
        // 验证毫秒数是否到达
        if (this.descriptor.getNode().getSequence() == null ||
                this.descriptor.getNode().getSequence().canStartAt(elapsed)) {
            ret = 1;
        }

        // 首次运行
        if (ret == 1 && this.state == ThreadState.WAIT) {
            // The step that starts running returns the cached result, which is 0 after restore,
            // and pulls a fresh value only from the next frame.
            startRunning();
        }
        else if (this.state == ThreadState.RUNING && this.source != null) {
            result = this.source.getValue();
        }
        return result;
    }

    /**
     * 每帧执行1次，首次运行时即返回第1帧数据
     */
    public final int stepWhenComplete() {
        int ret = 0;
        if (state == ThreadState.STOP) return ret;

        // 验证毫秒数是否到达
        ret = 0;
        if (descriptor.getNode().getSequence() == null ||
                this.descriptor.getNode().getSequence().isAllTriggered()) {
            ret = 1;
        }

        // 首次运行
        if (ret != 0 && this.state == ThreadState.WAIT) {
            // Unlike stepWhenReady, the frame that starts running already returns source's value.
            this.startRunning();
            // 首次运行返回第1帧数据
            result = this.source.getValue();
        }
        else if (this.state == ThreadState.RUNING && this.source != null) {
            result = this.source.getValue();
        }
        return this.result;
    }

    public abstract AnimationEffect createInstance(AnimationTarget target, int index);

    public final void setDescriptor(NodeConfig node) {

        this.descriptor = node;
    }

    /**
     * 累加已过毫秒数，仅在等待状态下生效
     * @return 到达起点时开始运行并返回true
     */
    public final boolean addProgress(int change) {
        boolean ret = false;
        // 等待状态才累加毫秒数
        if (state != ThreadState.WAIT) {
            return ret;
        }

        // Elapsed time grows only while waiting: calls of 16 then 17 give 33, which
        // fireTriggersUpTo then tests; with no sequence, the first call starts running.
        elapsed += change;

        if (this.descriptor.getNode().getSequence() == null) {
            ret = true;
        }
        else {
            ret = this.descriptor.getNode().getSequence().fireTriggersUpTo(elapsed);
        }
        if (true == ret) {
            startRunning();
        }
        return ret;
    }

    public final void restore() {
        this.count = 0;
        this.elapsed = 0;
        this.state = ThreadState.WAIT;
        descriptor.restore();
        result = 0;
    }
}
