package unnamed;

/**
 * The {@code BlipFormat} interface represents a geometry marker of a picture.
 *
 */
public interface BlipFormat extends Marker, Geometry3, PathGeometry {

}
