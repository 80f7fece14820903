package unnamed;

/**
 * The {@code FillFormat} interface is used to represent the fill properties of shape.
 */
public interface FillFormat3 extends Marker, ShapeAppearance {
}
