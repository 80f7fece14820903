package unnamed;

/**
 * Binds a VML arc to the shared shape accessors; adds nothing else.
 */
public final class ConnectorShape3 extends ShapeBase4 implements ArcShape
{
    public ConnectorShape3(Arc arc, Part part)
    {
        super(arc, part);
    }
}
