package unnamed;

/**
 * The {@code TextFormat} interface represents the text properties of a text body or text frame.
 */
public interface TextFormat extends Marker, ShapeAppearance {
}
