/*
 * Adapts a VmlPolyline through ShapeBase4, adding no members of its own.
 */
package unnamed;

public final class ShapeFormat2 extends ShapeBase4 implements TextFormat
{
    public ShapeFormat2(VmlPolyline polyline, Part part)
    {
        super(polyline, part);
    }
}
