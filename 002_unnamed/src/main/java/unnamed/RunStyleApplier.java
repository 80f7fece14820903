/*
 * Callback contract for applying style from a TableGrid2 value.
 */
package unnamed;

interface RunStyleApplier{
    public abstract void applyStyle(TableGrid2 grid);
}
