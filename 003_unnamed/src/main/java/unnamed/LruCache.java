package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Least-recently-used cache. Entries sit in a circular list around the sentinel, with the most
 * recent after it and the least recent at sentinel.prev.
 */
public class LruCache<K, V>
{
	int capacity;

	final Map<K, Node<K, V>> map;

	Node<K, V> sentinel;

	public LruCache()
	{
		this(20);
	}

	/**
	 * @param capacity
	 *          The maximum number of objects this LRU table can hold.
	 */
	public LruCache(int capacity)
	{
		assert capacity > 0;

		this.capacity = capacity;

		this.map = new HashMap<K, Node<K, V>>();
		this.sentinel = new Node<K, V>();
		// An empty list is the sentinel pointing to itself.
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Insert an already-existing node into the head of a
	 * doubly-linked list.
	 */
	private void linkFirst(Node<K, V> item)
	{
		sentinel.next.prev = item;
		item.next = sentinel.next;
		sentinel.next = item;
		item.prev = sentinel;
	}

	/**
	 * Unlink an existing node from a doubly-linked list.
	 */
	private static void unlink(Node x)
	{
		// Only the sentinel links to itself, so this stops removal from an empty list.
		if (x.prev == x)
		{
			throw new IllegalStateException("Can NOT pop an empty list");
		}

		x.prev.next = x.next;
		x.next.prev = x.prev;
	}

	/**
	 * Remove the last node in a doubly-linked list.
	 */
	private Node<K, V> removeLast()
	{
		Node<K, V> last = sentinel.prev;
		unlink(last);
		return last;
	}

	public final synchronized void clear()
	{
		map.clear();

		// Nodes are unlinked one by one after the map is already empty.
		for (; sentinel.next != sentinel; )
		{
			removeLast();
		}
	}

	/**
	 * Puts <code>value</code> into the cache under <code>key</code>, removing another cached object if necessary.
	 */
	public final synchronized void put(K key, V value)
	{
		assert key != null && value != null;

		Node<K, V> theNode = new Node<K, V>();
		theNode.key = key;
		theNode.value = value;

		Node<K, V> old = map.put(key, theNode);
		// The new node is linked before the replaced one is unlinked. Size comes from the map, so
		// a replaced key is not counted twice.
		linkFirst(theNode); // Push to front of LRU linked-list
		if (old != null)
			unlink(old);

		// With capacity 20, the 21st distinct key evicts the one untouched longest.
		while (map.size() > capacity)
		{
			// Evict the least-recently-accessed node (at back)
			Node<K, V> evicted = removeLast();
			Node<K, V> removed = map.remove(evicted.key);

			assert evicted == removed;
		}
	}

	/**
	 * Returns the cached value associated with <code>key</code>, or null if
	 * there is none. Promotes the entry in the ordered list so it is less likely to be evicted
	 * from the cache.
	 */
	public final synchronized V get(K key)
	{
		assert key != null;

		Node<K, V> v = map.get(key);
		if (v == null)
			return null;

		// The head is already the most recent, so relinking it is skipped.
		if (v != sentinel.next)
		{
			// Promote item to front
			unlink(v);
			linkFirst(v);
		}

		return v.value;
	}

	/**
	 * Node of the doubly-linked LRU list, holding the key and its value.
	 */
	static final class Node<K, V>
	{
		Node<K, V> prev;
		Node<K, V> next;
		K key;
		V value;
	}
}
