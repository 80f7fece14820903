/*
 * Undo record holding an index, a kind code and data; snapshot() builds a new item with the same
 * field values, sharing the data reference, and calls resetLevel on the copy.
 */
package unnamed;

/**
 * Undo 结构
 */
final class IndexedItem2<T>
	extends UndoAtom
{
	public int index;
	public T data;
	public int kind;

	/** 构造器 */
	public IndexedItem2()
	{
	}
	
	/** 构造器 */
	private IndexedItem2(T data, int kind, int index)
	{
		this.index = index;
		this.data = data;
		this.kind = kind;
	}

	/** 取快照 */
	@Override
	public final UndoAtom snapshot()
	{
		IndexedItem2<T> item = new IndexedItem2<T>(data, kind, index);
		item.resetLevel();
		return item;
	}
}
