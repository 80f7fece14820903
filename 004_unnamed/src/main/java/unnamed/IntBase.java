/*
 * Message subclass with no members, parent of several messages carrying ints.
 */
package unnamed;

public class IntBase extends Message2 {
}
