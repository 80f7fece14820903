/*
 * Maps one float progress value k to another float.
 */
package unnamed;

public interface Interpolator2
{
    float interpolate(float k);
}
