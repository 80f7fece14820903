/*
 * Holds a reference string together with a range and a row and column.
 */
package unnamed;

final class CellPosition {
    String ref;
    CellRange3 range;
    int row, column;
}
