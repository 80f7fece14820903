/*
 * Adapts a VmlShapeType through ShapeWithPath, adding no members of its own.
 */
package unnamed;

public final class TextEffectFormat extends ShapeWithPath implements BlipFormat
{
    public TextEffectFormat(VmlShapeType shapeType, Part part)
    {
        super(shapeType, part);
    }
}
