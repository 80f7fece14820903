/*
 * Holds a ChartShape format and a dirty flag that starts false.
 */
package unnamed;

public final class PrintOptions {

    public ChartShape format;
    public boolean dirty = false;
}
