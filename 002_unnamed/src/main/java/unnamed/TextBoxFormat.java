/*
 * Adapts a VmlRoundRect through ShapeBase4, adding no members of its own.
 */
package unnamed;

public final class TextBoxFormat extends ShapeBase4 implements OutlineFormat
{
    public TextBoxFormat(VmlRoundRect roundRect, Part part)
    {
        super(roundRect, part);
    }
}
