/*
 * Moves or resizes a target along keyframes for one of PPT_X, PPT_Y, PPT_W or PPT_H. apply turns
 * the frame into a position inside the effect, and valueAt interpolates the values list over key
 * times scaled so that 100000 spans the duration. The effect stops its listener and removes itself
 * once the position passes duration, the time list is empty, or the property is none of the four.
 */
package unnamed;

import java.util.List;

/**
 * 作用：线性渐变
 *
 */
public final class KeyframeAnimation extends AnimationEffect
{
    private List<Integer> values;
    private List<Integer> times;
    private VmlProperty property;

    public KeyframeAnimation(List<Integer> values, List<Integer> times, Ticker2 listener)
    {
        this.property = VmlProperty.UNKNOWN;
        this.values = values;
        this.times = times;
        this.listener = listener;
    }

    /**
     * 生效的属性：PPT_X,PPT_Y,PPT_W,PPT_H
     *
     */
    @Override
    public final void apply(int frame, AnimationTarget target)
    {
        if (-1 == this.startFrame)
        {
            this.startFrame = frame;
        }

        int position = frame - this.startFrame + this.offset;

        // A positive currentFrame with no offset makes the position equal currentFrame -
        // startFrame, because the new offset cancels frame.
        if (this.currentFrame > 0 && this.offset == 0)
        {
            this.setOffset(frame);
            position = frame - this.startFrame + this.offset;
        }
        else if (this.currentFrame == Integer.MIN_VALUE)
        {
            // currentFrame is MIN_VALUE when computeFrame ran before startFrame was set; the
            // effect then jumps to its last frame, duration - 1.
            position = this.duration - 1;
            this.currentFrame = this.duration + this.startFrame;
        }

        if (this.times.size() > 0 && position <= this.duration)
        {
            VmlProperty current = this.property;

            switch (current)
            {
                case PPT_X:
                    target.setX((float)(double) this.valueAt(position));
                    break;

                case PPT_Y:
                    target.setY((float)(double) this.valueAt(position));
                    break;

                case PPT_W:
                {
                    double width = (double) this.valueAt(position);
                    // Keeps the center fixed; for example, x 100, width 40 and a new width of 60
                    // give x 90.
                    target.setX((float)((double)target.getX() - (width - (double)target.getWidth()) / 2.0D));
                    target.setWidth((float) width);
                    break;
                }

                case PPT_H:
                {
                    double height = (double) this.valueAt(position);
                    target.setY((float)((double)target.getY() - (height - (double)target.getHeight()) / 2.0D));
                    target.setHeight((float) height);
                    break;
                }

                default:
                    this.listener.setState(ThreadState.STOP);
                    AnimationManager.remove(this);
                    break;
            }
        }

        if (position > this.duration || this.times.size() == 0)
        {
            this.listener.setState(ThreadState.STOP);
            AnimationManager.remove(this);
        }
    }


    /**
     * 根据关键帧在两个值之间做线性插值
     *
     * @param position 动画内的帧位置
     * @return 该帧对应的值
     */
    private int valueAt(int position)
    {
        int result;

        // Position 0 gives the first value, and a position equal to duration gives the value at
        // the index of the last key time.
        if (position == 0)
        {
            result = ((Integer)this.values.get(0)).intValue();
        }
        else if (this.duration == position)
        {
            result = ((Integer)this.values.get(this.times.size() - 1)).intValue();
        }
        else
        {
            for (int i = 1; i < this.times.size(); ++i)
            {
                // Key times are scaled with 100000 as the full duration; duration 25 with times 0,
                // 50000 and 100000 gives frames 0, 12 and 25.
                int fromFrame = (int)(((double) (Integer) this.times.get(i - 1)) / (100000.0D / (double) this.duration));
                int toFrame = (int)(((double) (Integer) this.times.get(i)) / (100000.0D / (double) this.duration));

                if (position >= fromFrame && position < toFrame)
                {
                    // The step uses integer division; values 0 then 100 over frames 0 to 12 give a
                    // step of 8, so frame 6 yields 48.
                    int step = (((Integer)this.values.get(i)).intValue() - ((Integer)this.values.get(i - 1)).intValue()) / (toFrame - fromFrame);
                    result = ((Integer)this.values.get(i - 1)).intValue() + (position - fromFrame) * step;
                    return result;
                }
            }

            // A position outside every segment falls back to the first value.
            result = ((Integer)this.values.get(0)).intValue();
        }

        return result;
    }

    public final void setProperty(VmlProperty property)
    {
        this.property = property;
    }
}
