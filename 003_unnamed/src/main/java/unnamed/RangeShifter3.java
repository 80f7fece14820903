package unnamed;

/**
 * 单元格移位操作器
 *
 * <p>本类为 {@link CellGrid} 提供单元格的插入和删除操作：
 * 在给定的行范围内，将指定列之后的单元格向右或向左移动，
 * 形成空位或消除空位。</p>
 *
 * <p>由 {@link SheetEngine} 创建并持有，通过 {@link SheetEngine#getShifter()} 获取。</p>
 *
 * @see CellGrid
 * @see SheetEngine#getShifter()
 */
public final class RangeShifter3 {

    /** 底层单元格存储引用 */
    private CellGrid storage;

    /** 工作表范围引用 */
    private final CellRange4 sheet;

    /**
     * 构造单元格移位操作器
     *
     * @param storage 底层单元格存储实例
     * @param parent  工作表范围信息，用于获取最后一列
     */
    RangeShifter3(CellGrid storage, CellRange4 parent) {
        this.storage = storage;
        this.sheet = parent;
    }

    /**
     * 在指定列处插入空单元格
     *
     * <p>在 {@code row} 起的 {@code deltaY} 行内，从 {@code column} 列插入
     * {@code deltaX} 列空单元格，原有单元格向右移动，最后一列最多为 256。</p>
     *
     * <p>实现方式为从后向前逐列复制数据，避免覆盖未复制的数据。</p>
     *
     * @param row    起始行号
     * @param column 插入位置的列号
     * @param deltaX 插入的列数
     * @param deltaY 受影响的行数
     */
    public final void insertCells(int row, int column, int deltaX, int deltaY) {
        // lastColumn grows only when the insert lands at or before it, capped at 256. For example,
        // 250 plus 10 gives 256.
        if (column <= sheet.bottomRight.column) {
            //计算插入时新的最后一列
            sheet.bottomRight.column = Math.min(sheet.bottomRight.column + deltaX, 256);
        }
        // Copying back to front reads column i - deltaX before it is overwritten. For example,
        // column 3, deltaX 2 and last 10 copies 8 to 10, and so on down to 3 to 5.
        for (int i = sheet.bottomRight.column; i >= column + deltaX; i--) { //只拷贝需要的
            storage.copyColumns(i - deltaX, i, row, row + deltaY - 1);
        }
        for (int i = column; i < column + deltaX; i++) {
            // Row bounds are inclusive, from row to row + deltaY - 1.
            storage.clearRange(i, row, row + deltaY - 1);
        }
    }

    /**
     * 删除指定列处的单元格
     *
     * <p>在 {@code row} 起的 {@code deltaY} 行内，删除从 {@code column} 列开始的
     * {@code deltaX} 列单元格，后面的单元格向左移动。</p>
     *
     * <p>实现方式为从前向后逐列复制数据，并将末尾多余的列清空。</p>
     *
     * @param row    起始行号
     * @param column 要删除的起始列号
     * @param deltaX 删除的列数
     * @param deltaY 受影响的行数
     */
    public final void deleteCells(int row, int column, int deltaX, int deltaY) {
        // Nothing happens when column is at or past lastColumn. lastColumn is never lowered here.
        if (column < sheet.bottomRight.column) {
            //复制列
            for (int i = 0; i < sheet.bottomRight.column - column - deltaX; i++) {
                storage.copyColumns(i + column + deltaX, i + column, row, row + deltaY - 1);
            }
            // 清空末尾列
            for (int i = 0; i < deltaX; i++) {
                int v = sheet.bottomRight.column - 1 - i;
                // Columns left of the deletion point are never cleared.
                if (v >= column) {
                    storage.clearRange(v, row, row + deltaY - 1);
                }
            }
        }
    }
}
