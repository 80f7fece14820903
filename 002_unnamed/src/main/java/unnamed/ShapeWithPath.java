package unnamed;

/**
 * The shared shape accessors of a VML shape or shape type, plus the path it carries and its
 * adjust values (adj).
 */
public abstract class ShapeWithPath extends ShapeBase4 implements Geometry3, PathGeometry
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

    /** Whether the path ends closed: its last command before the end is "x". */
    public final boolean isClosed()
    {
        String path = getPath();
        if (path == null)
        {
            return false;
        }
        String trimmed = path.trim().toLowerCase();
        if (trimmed.endsWith("e"))
        {
            trimmed = trimmed.substring(0, trimmed.length() - 1).trim();
        }
        return trimmed.endsWith("x");
    }

    /** The adjust values ("adj", comma separated); an empty place is null, no attribute none. */
    public final Integer[] getPointIndices()
    {
        String adj = pathSource.getAdj();
        if (adj == null || adj.length() == 0)
        {
            return new Integer[0];
        }
        String[] parts = adj.split(",", -1);
        Integer[] values = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            values[i] = ParseUtils.parseInteger(parts[i].trim());
        }
        return values;
    }
}
