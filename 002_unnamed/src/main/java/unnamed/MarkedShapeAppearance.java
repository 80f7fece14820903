package unnamed;

/**
 * Interface combining marker and shape appearance semantics.
 */
public interface MarkedShapeAppearance extends Marker, ShapeAppearance {}
