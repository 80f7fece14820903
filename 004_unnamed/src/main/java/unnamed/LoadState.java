/*
 * Load states of a package part; these constants carry no tags.
 */
package unnamed;

public enum LoadState {
    IN_POOL,
    IN_MEM,
    NOT_IMPORT,
    ALWAYSIN_MEM;
}
