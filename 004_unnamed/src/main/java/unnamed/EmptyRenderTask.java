/*
 * Painter that declares nothing itself; it inherits everything from BasePainter.
 */
package unnamed;

public final class EmptyRenderTask extends BasePainter
{
}
