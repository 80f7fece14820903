/*
 * Builds one CellGrid from a range and config, then hands that grid to the data accessor, row
 * shifter and range shifter, so they all read and write one shared store. The same range object
 * also goes to the shifters and RectSet, so bounds they change are seen by all. Getters return
 * these fixed instances.
 */
package unnamed;

import java.util.List;

/**
 * <p>单元格操作的核心组件，创建并持有底层存储及各操作类。</p>
 *
 * @see CellGrid
 */
public final class SheetEngine {

    /** 底层的分块式单元格存储 @see CellGrid */
    private final CellGrid store;

    /** 单元格值的二进制读写器 @see CellDataAccessor */
    private final CellDataAccessor dataAccessor;

    /** @see RowShifter */
    private final RowShifter cellOps;

    /** 单元格插入/删除移位操作 @see RangeShifter3 */
    private final RangeShifter3 shifter;

    /** @see RectSet */
    private final RectSet formulaOps;

    /**
     * <p>使用新建的工作表范围初始化引擎。
     */
    public SheetEngine(EngineConfig config) {
        // Delegates with a freshly constructed range, so this engine gets its own bounds.
        this(new CellRange4(), config);
    }

    /**
     * 初始化引擎。
     *
     * @param range  工作表的范围信息
     * @param config 引擎配置参数
     */
    public SheetEngine(CellRange4 range, EngineConfig config) {
        // The grid is built first because each helper below needs it.
        this.store = new CellGrid(range, config);
        this.cellOps = new RowShifter(this.store, range);
        this.dataAccessor = new CellDataAccessor(this.store);
        this.shifter = new RangeShifter3(this.store, range);
        this.formulaOps = new RectSet(range);
    }

    public final CellDataAccessor getDataAccessor() {
        return dataAccessor;
    }

    public final RowShifter getCellOps() {
        return cellOps;
    }

    public final RangeShifter3 getShifter() {
        return shifter;
    }

    public final RectSet getFormulaOps() {
        return formulaOps;
    }

    public final CellGrid getStorage() {
        return store;
    }

    /**
     * Passes through the grid's chunk list without building one here.
     */
    public final List<CellGrid.Chunk> getEntries() {
        return store.getChunks();
    }
}
