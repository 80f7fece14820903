/*
 * Mutable record pairing an integer name with integer values.
 */
package unnamed;

public final class ElementTag {
    public int[] values;
    public int name;
}
