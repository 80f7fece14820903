/*
 * Lock access kind. LockEntry starts every entry in READ.
 */
package unnamed;

public enum LockMode {
    READ, WRITE
}
