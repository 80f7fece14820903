package unnamed;

/**
 * The {@code ValueFormat} interface represents a geometry marker that has a type.
 *
 */
public interface ValueFormat extends Marker, Geometry3, PathGeometry {

    /**
     * The type is a free string; this interface fixes no set of values.
     */
    public String getType();
}
