/*
 * Adapts a VmlOval through ShapeBase4, adding no members of its own.
 */
package unnamed;

public final class ConnectorFormat extends ShapeBase4 implements ShapeFormat
{
    public ConnectorFormat(VmlOval oval, Part part)
    {
        super(oval, part);
    }
}
