/*
 * AnimationTarget over one Frame. The constructor saves the frame's bounds, and for a plain
 * ShapeNode also its fill and duration minutes, as a HitState under the shape ID in
 * AnimationManager's cache. restore writes that snapshot back and releases the frame, and apply
 * copies the saved bounds onto it. Size and position accessors forward to the frame.
 */
package unnamed;

public final class ShapeAnimationTarget extends AnimationTarget
{
    public ShapeAnimationTarget(Frame frame)
    {
        super();

        this.shape = frame;
        // Types that getShapeId does not match give -1, so they all share one cache entry.
        int shapeId = getShapeId(this.getShape());
        // 缓存形状的初始状态，以便restore时恢复
        HitState state = new HitState(shapeId);
        Frame current = this.getShape();
        state.updateBounds(current.getOffsetX(), current.getOffsetY(), current.getWidth(), current.getHeight());

        if (current.getClass() == ShapeNode.class)
        {
            ShapeNode shapeNode = (ShapeNode)current;
            state.setStyle(shapeNode.getFill());
            state.setHitIndex(shapeNode.getDurationMinutes());
        }

        // put replaces any earlier snapshot, so a second target for the same shape ID overwrites
        // the first target's initial state.
        AnimationManager.getStateCache().put(shapeId, state);

        this.id = getTargetId(frame);
    }


    @Override
    public final FloatRectangle getBounds()
    {
        return this.getShape().copyGeometryTo(new FloatRectangle());
    }

    @Override
    public final float getX()
    {
        return this.getShape().getOffsetX();
    }

    @Override
    public final float getY()
    {
        return this.getShape().getOffsetY();
    }

    @Override
    public final void restore()
    {
        Frame current = this.getShape();
        // Needs the cache entry made by the constructor; clearAll empties the cache only after
        // restoring.
        HitState state = (HitState) AnimationManager.getStateCache().get(getShapeId(this.getShape()));
        FloatRectangle bounds = state.getBounds();

        if (bounds != null)
        {
            current.setBounds(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
        }

        int hitIndex = state.getHitIndex();

        // MIN_VALUE counts as no saved value; otherwise minutes are written back as milliseconds,
        // so 2 becomes 120000.
        if (Integer.MIN_VALUE != hitIndex)
        {
            ((ShapeNode)current).setDurationMs(hitIndex * 60000);
        }

        // Afterwards getShape returns null, so this target cannot be restored or applied again.
        this.shape = null;
        this.id = 0;
    }

    @Override
    public final void apply()
    {
        this.getShape().setBoundsFrom(AnimationManager.getState(getShapeId(this.getShape())).getBounds());
    }

    @Override
    public final void setX(float x)
    {
        this.getShape().setLeft(x);    // 把参数值赋给当前X
    }

    @Override
    public final void setY(float y)
    {
        // Y is written through the frame's setRight.
        this.getShape().setRight(y);    // 把参数值赋给当前Y
    }

    @Override
    public final float getHeight()
    {
        return this.getShape().getHeight();
    }

    @Override
    public final float getWidth()
    {
        return this.getShape().getWidth();
    }

    @Override
    public final void setBounds(float x, float y, float width, float height)
    {
        this.getShape().setBounds(x, y, width, height);
    }

    @Override
    public final void setHeight(float height)
    {
        this.getShape().setHeight(height);
    }

    @Override
    public final void setWidth(float width)
    {
        this.getShape().setWidth(width);
    }


}
