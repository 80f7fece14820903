/*
 * Stores data keyed by cell ranges in a SpatialTree and captures single inserts and removals for
 * undo and redo, the same way CellList2 does. put records kind 1 and inserts the pair; set records
 * kind 2 and removes it. applyChange inverts the recorded change on undo and repeats it on redo.
 * putAll, setAll and get only query the tree and record nothing.
 */
package unnamed;

import java.util.List;

public final class HistoryMap<T> extends UndoAction<RangeItem<T>>
{
	private SpatialTree<T> index = new SpatialTree<T>();

	public HistoryMap()
	{
		super(new RangeItem<T>());
	}

	protected HistoryMap(RangeItem<T> item)
	{
		super(item);
	}

	public final void putAll(Position position, List<T> list)
	{
		index.queryAt(position, list);
	}

	public final void put(CellRange4 range, T data)
	{
		record();

		getAtom().data = data;
		getAtom().kind = 1;
		getAtom().range = range;

		index.insert(range, data);
	}

	public final T get(CellRange4 range)
	{
		return index.lookup(range);
	}

	public final void set(CellRange4 range, T data)
	{
		record();

		getAtom().data = data;
		getAtom().kind = 2;
		getAtom().range = range;

		// set takes the range-data pair out of the tree; undoing it inserts the same range and
		// data again.
		index.remove(range, data);
	}

	public final void setAll(CellRange4 range, List<T> items)
	{
		index.queryRange(range, items);
	}

	@Override
	public final void beforeApply(boolean undo)
	{
		if (undo)
		{
			applyChange(undo, getAtom());
		}
	}

	@Override
	public final void afterApply(boolean undo)
	{
		if ( !undo)
		{
			applyChange(undo, getAtom());
		}
	}

	private void applyChange(boolean undo, RangeItem<T> item)
	{
		if (item.kind == 0)
		{
			// no change recorded
		}
		else if (item.kind == 1 && undo)
		{
			index.remove(item.range, item.data);
		}
		else if (item.kind == 2 && undo)
		{
			index.insert(item.range, item.data);
		}
		else if (item.kind == 1 && ! undo)
		{
			index.insert(item.range, item.data);
		}
		else if (item.kind == 2 && ! undo)
		{
			index.remove(item.range, item.data);
		}
		else
		{
			throw new IllegalArgumentException("");
		}
	}
}
