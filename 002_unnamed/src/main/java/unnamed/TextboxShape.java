package unnamed;

/**
 * Binds a VML image to the shared shape accessors; the frame writer writes it as a picture frame.
 */
public final class TextboxShape extends ShapeBase4 implements ShapeNode5
{
    public TextboxShape(Image image, Part part)
    {
        super(image, part);
    }
}
