package unnamed;

/**
 * Cursor over positions; next() advances and reports whether it moved.
 */
public interface PositionIterator {
	int getPosition();

	boolean hasNext();

	boolean next();
}
