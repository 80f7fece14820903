/*
 * Contract for a view that reports first and last rows, row heights, column widths and spans,
 * applies or sets cell styles, and brackets changes between beginUpdate and endUpdate.
 */
package unnamed;

public interface SheetView {
    void applyStyle(int i, int i2, CellRecord cellRecord, boolean z);

    void beginUpdate();

    int getFirstRow();

    int getLastRow();

    void endUpdate();

    int getColumnSpan(int i, int i2);

    int getColumnWidth(int i);

    int getRowHeight(int i);

    int getRowSpan(int i, int i2);

    boolean isEditing();

    void setStyle(int i, int i2, CellRecord cellRecord);
}
