/*
 * Message subclass with no members, serving as parent of several index-carrying messages.
 */
package unnamed;

public class IndexedBase extends Message2 {
}
