package unnamed;

/**
 * Binds a VML curve to the shared shape accessors; adds nothing else.
 */
public final class PictureShape3 extends ShapeBase4 implements TextStyleable
{
    public PictureShape3(Curve curve, Part part)
    {
        super(curve, part);
    }
}
