/*
 * Cursor over cells; next() advances and reports whether it moved.
 */
package unnamed;

public interface CellIterator {
	int getCellIndex();

	boolean hasNext();

	boolean next();
}
