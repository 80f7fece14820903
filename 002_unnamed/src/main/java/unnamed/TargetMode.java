package unnamed;

/**
 * The target mode of a relationship of the model. DEFAULT writes no TargetMode attribute, INTERNAL
 * and EXTERNAL name the mode explicitly.
 */
public enum TargetMode {
    DEFAULT,
    INTERNAL,
    EXTERNAL
}
