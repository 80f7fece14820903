package unnamed;

/**
 * The {@code OutlineFormat} interface represents an outline format.
 *
 */
public interface OutlineFormat extends Marker, ShapeAppearance {
}
