package unnamed;

/**
 * The {@code ShapeFormat} interface represents a shape format.
 */
public interface ShapeFormat extends Marker, ShapeAppearance {
}
