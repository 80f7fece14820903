package unnamed;

/**
 * The path of a VML shape or shape type as its "path" attribute gives it.
 */
public interface Geometry3 {
    String getPath();
}
