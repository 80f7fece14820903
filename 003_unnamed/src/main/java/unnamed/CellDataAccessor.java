package unnamed;

/**
 * 单元格读写访问器
 *
 * <p>本类封装了对 {@link CellGrid} 底层存储的直接读写操作，负责单元格
 * 二进制数据的读取、解码、编码和写入。读写时使用
 * {@link CellGrid#getScratch()} 提供的缓冲区进行数据交换。</p>
 *
 * <p>本类由 {@link SheetEngine} 创建并持有。</p>
 *
 * @see CellGrid
 * @see SheetEngine#getDataAccessor()
 */
public class CellDataAccessor {

    /** 底层单元格存储引用 */
    private CellGrid storage;

    /**
     * 构造单元格数据访问器
     *
     * @param storage 底层单元格存储实例
     */
    CellDataAccessor(CellGrid storage) {
        this.storage = storage;
    }

    /**
     * 从指定单元格读取编码数据并解码到目标记录
     *
     * <p>先将原始字节数据读取到缓冲区，再调用
     * {@link CellRecord#decode(byte[])} 填充目标记录。</p>
     *
     * @param row    目标单元格所在行号
     * @param column 目标单元格所在列号
     * @param dest   用于接收解码数据的目标记录
     */
    public final void readValue(int row, int column, CellRecord dest) {
        // Rows are checked with isValidX and columns with isValidY. These asserts run only when
        // assertions are enabled.
        assert CellGrid.isValidX(row) : row;
        assert CellGrid.isValidY(column) : column;
        assert dest != null;
        // Decode right after the read, before any other call takes the scratch buffer, or the
        // bytes may be overwritten.
        byte[] buffer = CellGrid.getScratch();
        storage.readCell(row, column, buffer);
        dest.decode(buffer);
    }

    /**
     * 判断指定单元格是否存在数据
     *
     * @param row    单元格所在行号
     * @param column 单元格所在列号
     * @return 如果单元格不为空返回 {@code true}，否则返回 {@code false}
     */
    public final boolean hasValue(int row, int column) {
        assert CellGrid.isValidX(row) : row;
        assert CellGrid.isValidY(column) : column;
        // True for any cell that isCellEmpty reports as not empty.
        return !storage.isCellEmpty(row, column);
    }

    /**
     * 将单元格记录编码后写入底层存储
     *
     * <p>先将源记录编码到缓冲区，再写入存储。</p>
     *
     * @param row    目标单元格所在行号
     * @param column 目标单元格所在列号
     * @param source 待写入的单元格记录
     */
    public final void writeValue(int row, int column, CellRecord source) {
        assert CellGrid.isValidX(row) : row;
        assert CellGrid.isValidY(column) : column;
        assert source != null;
        byte[] buffer = CellGrid.getScratch();
        // The record must be encoded into the buffer before putCell, which reads from that same
        // buffer.
        source.encode(buffer);
        storage.putCell(row, column, buffer);
    }
}
