/*
 * Pairs a drawing type code with the index of that command's first coordinate in PathBuilder's
 * scaled point list.
 */
package unnamed;

public final class PathCommand
{
    public short type;
    public short offset;
}
