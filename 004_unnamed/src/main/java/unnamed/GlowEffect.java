/*
 * Glow effect holding a radius and a color. Its constructor tags it as glow so EffectMap files it
 * under that key. The radius starts at zero and the color at null until they are set.
 */
package unnamed;

public final class GlowEffect extends Effect
{
    private int radius;
    private Color2 color;

    public GlowEffect()
    {
        super(EffectType2.glow);
    }

    public final Color2 getColor()
    {
        return this.color;
    }

    public final int getRadius()
    {
        return this.radius;
    }

    public final void setColor(Color2 value)
    {
        this.color = value;
    }

    public final void setRadius(int value)
    {
        this.radius = value;
    }
}
