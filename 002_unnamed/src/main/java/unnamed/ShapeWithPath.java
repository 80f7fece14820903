package unnamed;

/**
 * The shared shape accessors of a VML shape or shape type, plus the path it carries.
 */
public abstract class ShapeWithPath extends ShapeBase4 implements Geometry3
{
    private final PathShape pathSource;

    protected ShapeWithPath(PathShape source, Part part)
    {
        super(source, part);
        this.pathSource = source;
    }

    @Override
    public final String getPath()
    {
        return pathSource.getPathAttribute();
    }
}
