/*
 * A shape tied to a spreadsheet cell object: the cell supplies the text, row, column and
 * visibility, and the client data supplies the index. DrawingBuilder creates it for object type 25
 * and finds it again by index through findCellShape.
 */
package unnamed;

public final class CellShape extends SortedSource {

    private Cell4 cell;

    public CellShape(Container container) {
        super(container);
    }

    @Override
    public final Item copyItem() throws CloneNotSupportedException {
        CellShape cellShapeHandler = (CellShape) super.copyItem();
        // The cell is cloned so that the copy can be edited without changing this shape's cell;
        // the other fields are copied by the superclass.
        cellShapeHandler.cell = (Cell4) this.cell.clone();
        return cellShapeHandler;
    }

    @Override
    public final int getDepth() {
        return 25;
    }

    //获取文本
    public final String getCellText() {
        return this.cell.getText();
    }

    //获取索引
    public final int getIndex() {
        // The index is the object id in the first sub-record of the client data, which must be a
        // CommonObjectData; -1 comes back only when that entry is null.
        CommonObjectData objectData = (CommonObjectData) getClientData().getSubRecords().get(0);
        if (objectData != null) {
            return objectData.getObjectId();
        }
        return -1;
    }

    //获取单元格
    public final Cell4 getCell() {
        return this.cell;
    }

    //设置单元格
    public final void setCell(Cell4 cell) {
        this.cell = cell;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copyItem();
    }

    public final int getColumn() {
        return this.cell.getColumn();
    }

    public final int getRow() {
        return this.cell.getRow();
    }

    /**
     * Visible means the flags equal exactly 2; setVisible writes 2 or 0, so any other flag value
     * is replaced.
     */
    public final boolean isVisible() {
        return this.cell.getFlags() == 2;
    }

    public final void setVisible(boolean z) {
        this.cell.setFlags(z ? (short) 2 : (short) 0);
    }

}
