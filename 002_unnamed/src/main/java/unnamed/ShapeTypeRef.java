/*
 * Adds to ShapeWithPath the shape type string of a VmlShape, which getType returns unchanged.
 */
package unnamed;

public final class ShapeTypeRef extends ShapeWithPath implements ValueFormat
{
    private VmlShape source8;
    public ShapeTypeRef(VmlShape source8, Part part)
    {
        super(source8, part);

        this.source8 = source8;
    }
    @Override
    public final String getType()
    {
        return source8.getType();
    }
}
