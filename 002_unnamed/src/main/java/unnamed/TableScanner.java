/*
 * Lookups over table structure: each row range leads to a chain of cell boundaries, and every
 * boundary carries its properties, its row range, and links to its neighbours.
 */
package unnamed;

public interface TableScanner {
    TableCellBoundary findBoundary(int i, int i2);

    TableRowRange findRowRange(int i, int i2);

    TableCellBoundary getRoot();

    boolean contains(int i, int i2);

    public interface TableRowRange {
        TableCellBoundary getFirstBoundary();

        TableRowRange getNext();

        int getEnd();

        int getStart();

        boolean isValid();
    }

    public interface TableCellBoundary {
        PropertySet2 getProperties();

        TableCellBoundary getNext();

        TableCellBoundary getPrevious();

        TableRowRange getRange();

        int getEnd();

        int getStart();

        boolean isValid();
    }
}
