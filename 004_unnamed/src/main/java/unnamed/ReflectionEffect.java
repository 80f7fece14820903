/*
 * Reflection effect holding a distance, start and end positions, and start and end alpha values,
 * tagged as reflection for EffectMap.
 */
package unnamed;

public final class ReflectionEffect extends Effect
{
    private int alpha;
    private int endAlpha;
    private int endPosition;
    private int startPosition;
    private float distance;

    /**
     * Every setting starts at zero until its setter is called. Distance is the only float; the
     * rest are ints.
     */
    public ReflectionEffect()
    {
        super(EffectType2.reflection);
    }

    public final float getDistance()
    {
        return distance;
    }

    public final int getStartPosition()
    {
        return startPosition;
    }

    public final int getEndPosition()
    {
        return endPosition;
    }

    public final int getEndAlpha()
    {
        return endAlpha;
    }

    public final void setDistance(float value)
    {
        distance = value;
    }

    /**
     * The start alpha has a setter but no getter in this class, unlike the end alpha.
     */
    public final void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    public final void setStartPosition(int value)
    {
        startPosition = value;
    }

    public final void setEndPosition(int value)
    {
        endPosition = value;
    }

    public final void setEndAlpha(int value)
    {
        endAlpha = value;
    }
}
