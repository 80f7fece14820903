/*
 * Abstract wrapper around the Frame that an effect moves and resizes: subclasses map the position
 * and size accessors onto the frame, and restore and apply move it between its saved state and its
 * current state. Two static helpers read a shape ID and a target ID from a Frame by matching its
 * exact runtime class against five node types.
 */
package unnamed;

/**
 * 动画目标的抽象，包装被动画操作的形状
 *
 */
public abstract class AnimationTarget
{
    protected Frame shape;
    /**
     * id starts at Integer.MIN_VALUE until a subclass or setId assigns it.
     */
    protected int id = Integer.MIN_VALUE;
    protected Fill cachedInfo = null;
    /**
     * This is a boxed Boolean, so it stays null until setVisible is called.
     */
    protected Boolean visible = null;



    /**
     * 传入一个形状节点，返回其ID
     * @param frame
     *            可以传入ShapeNode, FillColorNode, ScaledShapeNode, FillBoundsNode, ShapeBlock
     * @return
     *          形状的ID，其他类型返回-1
     */
    public static int getShapeId(Frame frame)
    {
        // The comparison uses the exact class, not instanceof, so subclasses of these types fall
        // through to -1; a null frame throws NullPointerException at getClass.
        if (ShapeNode.class == frame.getClass())
        {
            return ((ShapeNode)frame).getShapeId();
        }
        else if (FillColorNode.class == frame.getClass())
        {
            return ((FillColorNode)frame).getShapeId();
        }
        else if (ScaledShapeNode.class == frame.getClass())
        {
            return ((ScaledShapeNode)frame).getShapeId();
        }
        else if (FillBoundsNode.class == frame.getClass())
        {
            return ((FillBoundsNode)frame).getShapeId();
        }
        else if (ShapeBlock.class == frame.getClass())
        {
            return ((ShapeBlock)frame).getShapeId();
        }

        return -1;
    }

    /**
     * Returns the node's duration in minutes, which ShapeAnimationTarget uses as its id; any other
     * class gives 0.
     */
    public static int getTargetId(Frame frame)
    {
        if (ShapeNode.class == frame.getClass())
        {
            return ((ShapeNode)frame).getDurationMinutes();
        }
        else if (FillColorNode.class == frame.getClass())
        {
            return ((FillColorNode)frame).getDurationMinutes();
        }
        else if (ScaledShapeNode.class == frame.getClass())
        {
            return ((ScaledShapeNode)frame).getDurationMinutes();
        }
        else if (FillBoundsNode.class == frame.getClass())
        {
            return ((FillBoundsNode)frame).getDurationMinutes();
        }
        else if (ShapeBlock.class == frame.getClass())
        {
            return ((ShapeBlock)frame).getDurationMinutes();
        }

        return 0;
    }

    public abstract FloatRectangle getBounds();
    public abstract float getX();
    public abstract float getY();

    public final int getId()            { return this.id;  }
    public final Frame getShape()        { return this.shape; }
    public final Boolean getVisible()   { return this.visible;    }


    public abstract void restore();
    public abstract void apply();
    public final void setVisible(Boolean visible)     { this.visible = visible; }
    public abstract void setX(float x);
    public abstract void setY(float y);
    public final void setId(int id)           { this.id = id; }
    public abstract float getHeight();
    public abstract float getWidth();
    public abstract void setBounds(float x, float y, float width, float height);
    public abstract void setHeight(float height);
    public abstract void setWidth(float width);

}
