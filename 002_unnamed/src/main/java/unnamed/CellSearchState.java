package unnamed;

/**
 * Mutable holder for a table, a style action and an offset that starts at zero.
 */
public final class CellSearchState {
	public TableDefinition table;
	public StyleToggleAction range;
	public int offset = 0;
}
