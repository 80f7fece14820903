/*
 * Combines marker, child listing and shape properties into one node type.
 */
package unnamed;

public abstract interface ChildContainerNode extends Marker, ChildContainer, ShapeProperties4
{
}
