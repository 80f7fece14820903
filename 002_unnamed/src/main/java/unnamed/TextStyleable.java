/*
 * Marker that also carries shape appearance; it declares no members of its own.
 */
package unnamed;

public abstract interface TextStyleable extends Marker, ShapeAppearance
{
}
