package unnamed;

import java.util.NoSuchElementException;

/** Circular doubly linked list of nodes with a sentinel header. */
public final class CircularList<T extends CircularList.ListNode> {
	
	CircularList.Sentinel header = null; // sentinel; the list is empty when it links to itself

	/** Cursor over the nodes of a {@link CircularList}. */
	public interface Cursor2<IT> {
	   
	   /** Moves the cursor to the first node in the list.
	       Use {@link #value()} to get the first node instance.
	   *@return
	   *		The cursor itself.
	   */
	   public Cursor2<IT> resetToFirst();
	   
	   /** Moves the cursor to the last node in the list.
	       Use {@link #value()} to get the last node instance.
	   *@return
	   *		The cursor itself.
	   */
	   public Cursor2<IT> resetToLast();
	   
	   /** Returns a new cursor object of the same type,
	       whose moving operation will not affect the receiver.
	   */
	   public Cursor2<IT> copy();
	   
	   /** Moves the current node to the given node.
	       @param node
	       		Node pointing to the new current node.
	   *@return
	   *		The cursor itself.
	   */
	   public Cursor2<IT> moveTo(IT node);
	   
	   /** Returns whether the end of the list is reached. */
	   public boolean isEnd();
	   
	   /** Should be called only if {@link #isEnd()} returns <b>false</b>. */
	   public IT value();
	   
	   /** Moves the cursor to the previous node and returns the node it was on.
	       Returns null if the cursor is at the end. */
	   public IT previous();
	   
	   /** Inserts the specified element immediately before the current node
	       and makes it the current node. */
	   public void insertBefore(IT o);
	   
	   /** Returns the current node and moves the cursor to the next node.
	       Returns null if the cursor is at the end. */
	   public IT next();
	   
	   /** Removes the current node and returns it.
	       The following node becomes the current node.
	       Throws IllegalStateException if the cursor is at the end. */
	   public IT remove();
	   
	}
	
	/**
	* Supplies a list node.
	*/
	public interface NodeSource {
	   public ListNode getNode();
	}
	
	/**
	* Simple node
	*/
	public static class ListNode {

	   /**
	    * Both links are null while the node is in no list. unlink and dispose restore that state.
	    */
	   ListNode prev = null; 
	   ListNode next = null;

	   /**
	   * Returns false; the sentinel header returns true.
	   */
	   public boolean isSentinel() { return false; }

	   /**
	   * Clears the links of this node.
	   */
	   public void dispose() {
	      prev = null;
	      next = null;
	   }

	   /**
	    * Identity equality, so nodes with equal content stay distinct.
	    */
	   public boolean equals(Object obj) {
	      return this == obj;
	   }

	   public void init() {
		   
	   }
	   
	}

	/**
	 * The cursor is at the end when current is the header. A new cursor starts at the first node.
	 */
	final class ListCursor implements Cursor2<T> {
	   
	   ListNode current;
	   
	   public ListCursor() {
	      current = header.next;
	   }
	   
	   /**
	    * Inserting after current.prev places the node before current. At the end, current.prev is
	    * the tail, so the node is appended.
	    */
	   public final void insertBefore(T node) {
	      CircularList.insertAfter(current.prev, node);
	      current = node;
	   }

	   /**
	    * At the end it returns null without moving. From the first node it steps onto the header,
	    * so isEnd becomes true.
	    */
	   public final T previous() {
	      ListNode result = null;
	      if (current != header) {
	         current = current.prev;
	         result = current.next;
	      }
	      return (T) result;
	   }

	   public final boolean isEnd() {
	      return header == current;
	   }

	   public final Cursor2<T> resetToFirst() {
	      current = header.next;
	      return this;
	   }

	   public final Cursor2<T> resetToLast() {
	      current = header.prev;
	      return this;
	   }

	   /**
	    * Starts on the same node. Later moves of either cursor do not affect the other.
	    */
	   public final Cursor2<T> copy() {
	      ListCursor result = new ListCursor();
	      result.current = current;
	      return result;
	   }

	   /**
	    * Does not check that the node belongs to this list.
	    */
	   public final Cursor2<T> moveTo(T node) {
	      CircularList.checkNotNull(node);
	      current = node;
	      return this;
	   }
	   
	   /**
	    * Returns current and steps forward. From the last node it steps onto the header, so isEnd
	    * becomes true.
	    */
	   public final T next() {
	      ListNode result = null;
	      if (current != header) {
	         current = current.next;
	         result = current.prev;
	      }
	      return (T) result;
	   }

	   public final T remove() {
	      if (current == header)
	    	  throw new IllegalStateException();
	      // unlink clears the removed node's links, so its successor must be read first.
	      ListNode next = current.next;
	      ListNode removed = current;
	      CircularList.unlink(current);
	      current = next;
	      return (T) removed;
	   }

	   public final T value() {
	      if (current == null && current == header)
	         throw new IllegalStateException();
	      else
	    	  return (T) current;
	   }
	}

	/**
	 * On an empty list the new cursor is already at the end.
	 */
	public final Cursor2<T> iterator() {
	   return new ListCursor().resetToFirst();
	}
	
	/** Empty node as header of a circular linked list */
	public static final class Sentinel extends ListNode {
	   
	   public final boolean isSentinel() {
	      return true;
	   }
	   
	}

	/**
	 * Because the header links to itself, every linked node always has non-null neighbours.
	 */
	public CircularList() {
	   header = new Sentinel();
	   header.next = header.prev = header;
	}

	/**
	* Dispose the whole list and its containing nodes.
	*/
	public final void dispose() {
	   // Clears each node's links and drops the header. After this, every other method throws
	   // NullPointerException.
	   if (header != null) {
		   while (!isEmpty())
			   removeFirst().dispose();
	      header.dispose();
	      header = null;
	   }
	}

	public final boolean isEmpty() {
	   return header.next == header;
	}

	/**
	 * @return index>=0 if node is found; -1, otherwise
	 */
	private int indexOfNode(ListNode node) {
	   int index = 0;
	   ListNode current = header.next;
	   while (current != header) {
	      if (node == current)
	         return index;
	      current = current.next;
	      ++index;
	   }
	   return -1;
	}

	/**
	 * The null checks let unlinking a detached node just clear its links.
	 */
	static void unlink(ListNode node) {
	   ListNode next = node.next;
	   ListNode prev = node.prev;
	   if (next != null)
	      next.prev = prev;
	   if (prev != null)
	      prev.next = next;
	   node.prev = node.next = null;
	}

	/** Inserts "next" right after "current", unlinking it first if it is linked elsewhere. */
	static void insertAfter(ListNode current, ListNode next) {
	    ListNode n = next.next;
	    ListNode p = next.prev;
	    if (next.next != null) {
	    	if (next.prev != null) {
	    		next.prev.next = next.next;
	    		next.next.prev = next.prev;
	    	}
	    }
	    // current.next is read before being overwritten, so the new node can be linked to it.
	    ListNode tmp = current.next;
	    current.next = next;
	    tmp.prev = next;
	    next.prev = current;
	    next.next = tmp;
	}

	static void checkNotNull(ListNode node) {
		if (node == null) {
			throw new NullPointerException();
		}
		
	}

	public final int indexOf(final T node) {
	   int result = -1;
	   if (node != null) {
	      result = indexOfNode(node);
	   }
	   return result;
	}

	/**
	 * An index outside 0..size() does nothing. Each size() call walks the whole list.
	 */
	public final void insertAt(int index, final T node) {
	    if (index >= 0 && index <= size()) {
		      if (index == 0)
		         addFirst(node);
		      else if (index == size())
		         addLastNode(node);
		      else {
		         // For example, index 2 in a 4-node list inserts after the node at index 1.
		         T previous = nodeAt(index - 1);
		         checkNotNull(node);
		         insertAfter(previous, node);
		      }
		   }
		}

	public final T first() {
	   return !isEmpty() ? (T) header.next : null;
	}

	public final T last() {
	   return !isEmpty() ? (T) header.prev : null;
	}

	public final void addFirst(final T node) {
	    checkNotNull(node);
	    insertAfter(header, node);
	}
	   
	public final void addLastNode(final T node) {
	   checkNotNull(node);
	   insertAfter(header.prev, node);
	}

	public final void addLast(final T node) {
	   addLastNode(node);
	}  
	   
	/**
	 * Throws on an empty list, unlike first, which returns null.
	 */
	public final T removeFirst() {
	   if (isEmpty()) throw new NoSuchElementException();
	   final T result = (T)header.next;
	   unlink(result);
	   return result;
	}
	   
	public final T removeLast() {
	   if (isEmpty()) throw new NoSuchElementException();
	   final T result = (T)header.prev;
	   unlink(result);
	   return result;
	}

	/** Moves all nodes of the given list to the end of "this", leaving the given list empty.
	    @return true if nodes were added */
	public final boolean appendAll(CircularList<T> nodes) {
		boolean result = false;
	   if (!nodes.isEmpty()) {
	      // When this list is empty, tail is the header itself, so the same splice works.
	      ListNode tail = this.header.prev;
	      ListNode aHead = nodes.header.next;
	      ListNode aTail = nodes.header.prev;
	      this.header.prev = aTail;
	      aTail.next = this.header;
	      aHead.prev = tail;
	      tail.next = aHead;
	      // Only resets the other header. The moved nodes keep their links and now belong to this
	      // list.
	      nodes.clear();
	      result = true;
	   }
	   return result;
	}

	/**
	 * Resets only the header. Nodes keep their old prev and next links.
	 */
	@Deprecated
	public final void clear() {
	   header.next = header.prev = header;
	}

	/**
	 * Does not check membership. A node from another list is unlinked from that list. Returns null
	 * only when this list is empty.
	 */
	public final T removeNode(T node) {
	   final T result;
	   if (isEmpty())
	      result = null;
	   else {
	      checkNotNull((ListNode) node);
	      result = node;
	      unlink((ListNode) node);
	   }
	   return result;
	}

	public final T removeAt(int index) {
	    T result = null;
	    if (index >= 0 && index < size()) {
		      result = removeNode(nodeAt(index));
		   }
		   return result;
		}

	/**
	* Get node at given position
	*/
	public final T nodeAt(int position) {
	   ListNode result = null;
	   if (position >= 0 && position < size()) {
	      result = header.next;
	      for (int i = 0; i < position; ++i) {
	         result = result.next;
	      }
	   }
	   return (T) result;
	}
	   
	/**
	 * This is the index of the last node plus 1. For example, 3 nodes give 2 + 1 = 3, and an empty
	 * list gives -1 + 1 = 0. It walks every node on each call.
	 */
	public final int size() {
		return indexOfNode(header.prev) + 1;
	}

    public final String toString() {
       StringBuffer result = new StringBuffer();
       result.append("size = "); result.append(size()); result.append('\n');
       Cursor2<T> cursor = iterator();
       int index = 0;
       while (!cursor.isEnd()) {
    	   result.append("\n{ index = "); result.append(index); result.append("\n");
    	   result.append(cursor.next().toString());
    	   result.append("\n}");
    	   ++index;
       }
       return result.toString();
    }
	   
}
