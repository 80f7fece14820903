package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List backed by arrays borrowed from ArrayPool.shared. Iterators do not detect concurrent
 * modification.
 */
public class PooledList<T> implements List<T> {

	// the object array which will grow and shrink its length automatically from
	// and to the pool
	private Object[] elements = null;

	// the currently used size of the data, which might be less than elements.length
	private int size = 0;

	public PooledList() {
	}

	public PooledList(int initialCapacity) {
		ensureCapacity(initialCapacity);
	}

	// should be called whenever new data are added, ensuring minLength <= elements.length
	private void ensureCapacity(int minLength) {
		assert minLength >= size;
		// The old array is copied before release, because release nulls its slots and may hand it
		// to another list at once.
		if (elements == null || minLength > elements.length) {
			// get new array from pool with some heuristics applied
			// heuristic 1: grow proportionally
			Object[] newa;
			// The first allocation reserves half again: minLength 10 asks for 15 and gets length
			// 16.
			if (elements == null)
				newa = ArrayPool.shared.obtain(minLength * 3 / 2);
			// heuristic 2: if possible, exact size for pool
			else if (minLength <= ArrayPool.shared.maxCapacity) {
				// Up to maxCapacity (256 for the shared pool), ask for just minLength, since the
				// pool already rounds up to a multiple of 8.
				newa = ArrayPool.shared.obtain(minLength);
			} else {
				// minimum 50% resize growth
				newa = ArrayPool.shared.obtain(Math.max(minLength, elements.length * 3 / 2));
			}

			// copy old array to new
			if (elements != null)
				System.arraycopy(elements, 0, newa, 0, size);

			// store back array to pool if available
			ArrayPool.shared.release(elements);

			// replace with new array
			elements = newa;
		}
	}

	@Override
	public void add(int index, T element) {
		if (index < 0 || index > size)
			throw new IndexOutOfBoundsException("index " + index + " size " + size);
		ensureCapacity(size + 1);

		// shift following elements up by one
		for (int i = size; i > index; --i)
			elements[i] = elements[i - 1];

		elements[index] = element;
		++size;
	}

	@Override
	public boolean add(T e) {
		ensureCapacity(size + 1);
		elements[size] = e;
		++size;
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		// Reserving once up front means the adds below never grow the array, though each still
		// shifts the tail.
		ensureCapacity(size + c.size());

		for (var e : c) {
			add(index, e);
			++index;
		}
		return c.size() > 0;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		ensureCapacity(size + c.size());
		for (var e : c) {
			add(e);
		}
		return c.size() > 0;
	}

	@Override
	public void clear() {
		// The array goes back to the pool and must not be touched again. A null elements makes the
		// next add obtain a new one.
		ArrayPool.shared.release(elements);
		elements = null;
		size = 0;
	}

	@Override
	public boolean contains(Object o) {
		boolean r = false;
		for (int i = 0; i < size; ++i) {
			// Identity is tested first, so null finds null without calling equals.
			if (o == elements[i] || (o != null && o.equals(elements[i]))) {
				r = true;
				break;
			}
		}
		return r;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		for (var o : c)
			if (!contains(o))
				return false;
		return true;
	}

	@Override
	public T get(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("index " + index + " size " + size);
		return (T) elements[index];
	}

	@Override
	public int indexOf(Object o) {
		for (int i = 0; i < size; ++i)
			if (o == elements[i] || (o != null && o.equals(elements[i])))
				return i;
		return -1;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public Iterator<T> iterator() {
		var i = new Iterator<T>() {
			int index = 0;

			@Override
			public final boolean hasNext() {
				return index < size;
			}

			@Override
			public final T next() {
				if (!hasNext())
					throw new NoSuchElementException("no next");
				++index;
				return (T) elements[index - 1];
			}

			@Override
			public final void remove() {
				// Stepping back removes the element last returned and makes next() yield the one
				// shifted into its slot.
				PooledList.this.remove(--index);
			}
		};
		return i;
	}

	@Override
	public int lastIndexOf(Object o) {
		for (int i = size - 1; i >= 0; --i)
			if (o == elements[i] || (o != null && o.equals(elements[i])))
				return i;
		return -1;
	}

	@Override
	public ListIterator<T> listIterator() {
		throw new RuntimeException("unimpl");
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public T remove(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("index " + index + " size " + size);

		// store removed element
		var e = elements[index];

		// copy everything down to index, could do in reverse order if things are
		// removed from middle frequently
		for (int i = index + 1; i < size; ++i) {
			elements[i - 1] = elements[i];
		}

		// Clearing the vacated slot keeps the array, once pooled, from holding a stale reference.
		elements[size - 1] = null; // for safety, not sure if worth it
		--size;

		return (T) e;
	}

	@Override
	public boolean remove(Object o) {
		var idx = indexOf(o);
		if (idx < 0)
			return false;
		remove(idx);
		return true;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		for (var e : c) {
			// Once true, modified stays true. Every occurrence of each element of c is
			// removed.
			while (remove(e))
				modified = true;
		}
		return modified;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		// Walking backwards keeps removals from shifting elements not yet visited.
		for (int i = size - 1; i >= 0; --i) {
			if (!c.contains(elements[i])) {
				remove(i);
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public T set(int index, T element) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("index " + index + " size " + size);
		var prev = elements[index];
		elements[index] = element;
		return (T) prev;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		if (fromIndex < 0 || fromIndex > toIndex || toIndex > size)
			throw new IndexOutOfBoundsException(
					"fromIndex " + fromIndex + " toIndex " + toIndex + " size " + size);
		// The result is an independent copy, not a view; changes do not write through.
		var l = new PooledList<T>();
		l.ensureCapacity(toIndex - fromIndex);
		if (elements != null) {
			System.arraycopy(elements, fromIndex, l.elements, 0, toIndex - fromIndex);
		}
		l.size = toIndex - fromIndex;
		return l;
	}

	@Override
	public Object[] toArray() {
		var b = new Object[size];
		if (elements != null) {
			System.arraycopy(elements, 0, b, 0, size);
		}
		return b;
	}

	@Override
	public <U> U[] toArray(U[] b) {
		if (b == null || b.length < size) {
			b = Arrays.copyOf(elements, size, (Class<? extends U[]>) b.getClass());
		} else {
			if (elements != null) {
				System.arraycopy(elements, 0, b, 0, size);
			}
			if (b.length > size) {
				// A null after the last element, as the List contract asks when the array is
				// larger.
				b[size] = null;
			}
		}
		return b;
	}

	@Override
	public String toString() {
		var it = iterator();
		if (!it.hasNext())
			return "[]";

		var sb = new StringBuilder();
		sb.append('[');
		for (;;) {
			var e = it.next();
			// A list containing itself prints a marker instead of recursing.
			sb.append(e == this ? "(this Collection)" : e);
			if (!it.hasNext())
				return sb.append(']').toString();
			sb.append(", ");
		}
	}
}
