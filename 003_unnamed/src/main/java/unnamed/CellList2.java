/*
 * A list backed by an ArrayList whose single-element inserts and removals are captured for undo
 * and redo. add and remove call record() and then write the change kind (1 insert, 2 remove), the
 * element and its index into the atom from getAtom(). beforeApply replays that atom on undo and
 * afterApply on redo, both through applyChange, which inverts the change for undo and repeats it
 * for redo. Read-only methods pass straight through to the backing list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CellList2<T> extends UndoAction<IndexedItem2<T>> implements List<T>
{
	private List<T> items = new ArrayList<T>();

	public CellList2()
	{
		super(new IndexedItem2<T>());
	}

	/**
	 * Takes an existing atom instead of creating a new empty IndexedItem2.
	 */
	protected CellList2(IndexedItem2<T> item)
	{
		super(item);
	}

	@Override
	public final void add(int index, T data)
	{
		record();

		// Example: add(2, x) stores kind 1, x and index 2; undo then removes index 2, and redo
		// inserts x at index 2 again.
		getAtom().data = data;
		getAtom().kind = 1;
		getAtom().index = index;

		items.add(index, data);
	}

	@Override
	public final boolean add(T item)
	{
		add(size(), item);

		return true;
	}

	@Override
	public final boolean addAll(int index, Collection<? extends T> collection)
	{
		return false;
	}

	@Override
	public final boolean addAll(Collection<? extends T> collection)
	{
		return false;
	}

	@Override
	public final void clear()
	{

	}

	@Override
	public final boolean contains(Object element)
	{
		return items.contains(element);
	}

	@Override
	public final boolean containsAll(Collection<?> collection)
	{
		return items.containsAll(collection);
	}

	@Override
	public final T get(int index)
	{
		return items.get(index);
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
	public final int indexOf(Object element)
	{
		return items.indexOf(element);
	}

	@Override
	public final boolean isEmpty()
	{
		return items.isEmpty();
	}

	@Override
	public final Iterator<T> iterator()
	{
		// Iterators, list iterators and sub-lists are views of the backing list, so edits made
		// through them are not captured for undo.
		return items.iterator();
	}

	@Override
	public final void afterApply(boolean undo)
	{
		if ( !undo)
		{
			applyChange(undo, getAtom());
		}
	}

	@Override
	public final int lastIndexOf(Object element)
	{
		return items.lastIndexOf(element);
	}

	@Override
	public final ListIterator<T> listIterator()
	{
		return items.listIterator();
	}

	@Override
	public final ListIterator<T> listIterator(int index)
	{
		return items.listIterator(index);
	}

	@Override
	public final T remove(int index)
	{
		// Reading first means an out-of-range index throws before record() runs, so nothing is
		// captured for a removal that fails.
		T old = items.get(index);

		record();

		getAtom().data = old;
		getAtom().kind = 2;
		getAtom().index = index;

		items.remove(index);

		return old;
	}

	@Override
	public final boolean remove(Object element)
	{
		// Only the first equal element is removed; if there is none, nothing is recorded and false
		// is returned.
		int index = indexOf(element);
		if (index < 0)
		{
			return false;
		}
		remove(index);

		return true;
	}

	@Override
	public final boolean removeAll(Collection<?> collection)
	{
		return false;
	}

	@Override
	public final boolean retainAll(Collection<?> collection)
	{
		return false;
	}

	@Override
	public final T set(int index, T element)
	{
		return null;
	}

	@Override
	public final int size()
	{
		return items.size();
	}

	@Override
	public final List<T> subList(int fromIndex, int toIndex)
	{
		return items.subList(fromIndex, toIndex);
	}

	@Override
	public final Object[] toArray()
	{
		return items.toArray();
	}

	@Override
	public final <T> T[] toArray(T[] array)
	{
		return items.toArray(array);
	}

	private void applyChange(boolean undo, IndexedItem2<T> item)
	{
		if (item.kind == 0)
		{
			// no change recorded
		}
		else if (item.kind == 1 && undo)
		{
			items.remove(item.index);
		}
		else if (item.kind == 2 && undo)
		{
			items.add(item.index, item.data);
		}
		else if (item.kind == 1 && ! undo)
		{
			items.add(item.index, item.data);
		}
		else if (item.kind == 2 && ! undo)
		{
			items.remove(item.index);
		}
		else
		{
			// Any kind other than 0, 1 or 2 is rejected.
			throw new IllegalArgumentException("");
		}
	}
}
