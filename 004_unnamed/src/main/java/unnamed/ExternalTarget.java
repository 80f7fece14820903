package unnamed;

/**
 * The target mode of a relationship as a package's .rels part states it: a part of the same
 * package, or a resource outside it.
 */
public enum ExternalTarget {
    INTERNAL,
    EXTERNAL
}
