/*
 * An interpolator that returns its input unchanged, so 0.25 maps to 0.25.
 */
package unnamed;

public final class IdentityInterpolator implements Interpolator2
{
    public
    IdentityInterpolator()
    {
    }

    public final float interpolate(float k)
    {
        return k;
    }
}
