package unnamed;

/**
 * Marks the adapter of a VML arc; the drawing writers write nothing for it.
 */
public abstract interface ArcShape extends Marker, ShapeAppearance
{
}
