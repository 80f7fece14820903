/*
 * A ShapeBase subclass that declares no members of its own.
 */
package unnamed;

public final class TableShape extends ShapeBase
{
}
