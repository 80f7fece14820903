package unnamed;

/**
 * Holds a list of geometrical elements of a shape.
 *
 */
public abstract class GeometryList {

    /**
     * Returns the geometries of this list as StyleChildType elements.
     */
    public abstract StyleChildType[] getGeometries();

}
