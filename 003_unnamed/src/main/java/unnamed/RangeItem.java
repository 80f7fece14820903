/*
 * Undo record holding a cell range, a kind code and data; snapshot() builds a new item with the
 * same range and data references and calls resetLevel on it.
 */
package unnamed;

/**
 * Undo 结构
 */
final class RangeItem<T>
	extends UndoAtom
{
	public CellRange4 range;
	public T data;
	public int kind;

	/** 构造器 */
	public RangeItem()
	{
	}
	
	/** 构造器 */
	private RangeItem(CellRange4 range, T data, int kind)
	{
		this.range = range;
		this.data = data;
		this.kind = kind;
	}

	/** 取快照 */
	@Override
	public final UndoAtom snapshot()
	{
		RangeItem<T> item = new RangeItem<T>(range, data, kind);
		item.resetLevel();
		return item;
	}
}
