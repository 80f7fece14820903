/*
 * Marker type that also carries shape appearance and adds no members itself.
 */
package unnamed;

public abstract interface ShapeNode5 extends Marker, ShapeAppearance
{
}
