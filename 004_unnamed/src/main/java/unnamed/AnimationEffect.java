/*
 * Base class for effects that are applied frame by frame; subclasses implement apply using the
 * shared duration, startFrame, offset and currentFrame fields, and frameSource exposes
 * computeFrame through the Ticker2 interface.
 */
package unnamed;

public abstract class AnimationEffect
{
    protected int id;
    protected Ticker2 listener;
    private Ticker2 frameSource = new Ticker2()
    {
        @Override
        public final int getValue()
        {
            return AnimationEffect.this.computeFrame();
        }

        // State changes sent to the frame source are ignored.
        @Override
        public final void setState(ThreadState state)
        {
        }
    };
    /**
     * Duration is counted in frames; startFrame stays -1 until a subclass records the first frame
     * it was applied at.
     */
    protected int duration = 25;
    protected int currentFrame = 0;
    protected int offset = 0;
    protected boolean repeat = false;
    protected int startFrame = -1;
    protected int delay = 0;

    public final int getId()   { return this.id; }

    public final Ticker2 getFrameSource()
    {
        return this.frameSource;
    }

    // 尚未开始时返回Integer.MIN_VALUE，否则返回最后一帧
    public final int computeFrame()
    {
        if (this.startFrame == -1)
        {
            this.currentFrame = Integer.MIN_VALUE;
        }
        else
        {
            // For example, startFrame 10 and duration 25 give 34, the effect's last frame.
            this.currentFrame = this.duration + this.startFrame - 1;
        }

        return this.currentFrame;
    }

    /**
     * 在给定的帧上对目标执行动画
     *
     * @param frame 当前帧
     * @param target 封装的形状对象
     */
    public abstract void apply(int frame, AnimationTarget target);

    public final void setRepeat(boolean repeat)
    {
        this.repeat = repeat;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final void setOffset(int frame)
    {
        // Stores how far currentFrame lies ahead of the given frame; for example, currentFrame 34
        // and frame 30 give an offset of 4.
        this.offset = this.currentFrame - frame;
    }

    public final void setDuration(int duration)
    {
        this.duration = duration;
    }
}
