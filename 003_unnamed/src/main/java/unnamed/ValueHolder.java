/*
 * Mutable bundle of a flag, an index and a number, with no behaviour.
 */
package unnamed;

final class ValueHolder {
    public boolean flag;
    public int index;
    public double number;
}
