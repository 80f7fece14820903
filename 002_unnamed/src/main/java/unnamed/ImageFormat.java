/*
 * Adapts a VmlRect through ShapeBase4, adding no members of its own.
 */
package unnamed;

public final class ImageFormat extends ShapeBase4 implements FillFormat3
{
    public ImageFormat(VmlRect rect, Part part)
    {
        super(rect, part);
    }
}
