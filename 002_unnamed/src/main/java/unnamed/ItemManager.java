package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * Items live in a front list, a z-ordered tree or a tree keyed by alignment. Every registered item
 * is also in a map by alignment.
 */
public final class ItemManager implements Container {

	/** Items kept in z order. */
	OrderedItemTree sortedItems = new OrderedItemTree();

	RedBlackTree2<Integer, Item> indexedItems = new RedBlackTree2<Integer, Item>();

	/** The current range. */
	IdRangeAllocator.IdRange currentRange = null;

	/** Highest id assigned so far. */
	int maxId = 0;

	/** The owner. */
	DocumentView owner = null;

	IdRangeAllocator rangeSource = null;

	Vector<Item> frontItems = new Vector<Item>();

	/** All registered items, by id. */
	HashMap<Integer, Item> itemsById = new HashMap<Integer, Item>();

	Vector<Item> deferredItems = new Vector<Item>();

	/** Whether currently deferring insertion of new child views. */
	boolean deferring = false;

	/** Instantiate with the given parent owner. */
	public ItemManager(final DocumentView ownerObj) {
		final int initialId;

		this.owner = ownerObj;
		this.rangeSource = owner.getDocumentLock().getDocumentAttributes();

		/* Type 0 uses a fixed id range. */
		if (owner.getType() == 0) {
			// Type 0 owners use the fixed range 1025 to 2048 instead of one from the allocator.
			currentRange = rangeSource.new IdRange(1025, 2048);
		} else {
			currentRange = rangeSource.allocate();
		}

		// maxId starts at the range start, so the first getZIndex call returns start + 1.
		initialId = currentRange.start;
		maxId = initialId;
	}

	/**
	 * Register this item, and the children of a group, by id.
	 */
	private void registerItem(final Item item) {
		int id;
		ItemGroup group;

		// The alignment serves as the id. maxId is raised to cover it so that getZIndex does not
		// hand it out again.
		id = item.getAlignment();
		itemsById.put(id, item);
		if (id > maxId) {
			maxId = id;
		}

		/* Add in group children. */
		if (item.isEnabled()) {
			group = (ItemGroup) item;
			for (int i = 0; i < group.getChildCount(); i++) {
				registerItem(group.getChild(i));
			}
		}
	}

	@Override
	public final void addItem(final Item item) {
		if (item != null) {
			// An item without a positive alignment gets the next id from getZIndex before it is
			// registered.
			if (item.getAlignment() <= 0) {
				item.setAlignment(getZIndex());
			}
			registerItem(item);

			item.setContainer(this);

			// While deferring, placement waits for refresh, but the item is already in the map by
			// id.
			if (deferring) {
				deferredItems.add(item);
			} else {
				/* Insert child into the correct containers. */

				if (item.isClipped()) {
					// Clipped items go to the front list. Visible items that are not hidden go to
					// the z-ordered tree, only with a z order of 0 or more. All others are keyed
					// by alignment.
					frontItems.add(item);
				} else if (item.isVisible() && !item.isHidden()) {
					if (item.getZOrder() >= 0) {
						sortedItems.insert(item);
					}
				} else {
					indexedItems.put(item.getAlignment(), item);
				}
			}
		}
	}

	@Override
	public final void removeItem(final Item item) {
		// Hidden items leave the indexed tree, and others leave the sorted tree by z order. The
		// front list and the map by id keep the item.
		if (item.isHidden()) {
			indexedItems.remove(item.getAlignment());
		} else {
			sortedItems.removeKey(item.getZOrder());
		}
	}

	@Override
	public final Item getItem(final int id) {
		Item item;
		item = itemsById.get(id);
		return item;
	}

	@Override
	public final void dispose() {
		sortedItems.clear();
		indexedItems.clear();
		frontItems.clear();
		itemsById.clear();
		deferredItems.clear();
	}

	/** Get item count. */
	@Override
	public final int size() {
		// Front and deferred items are not counted.
		return sortedItems.size() + indexedItems.size();
	}

	/**
	 * This defers child view insertion until <code>refresh</code> is called.
	 */
	@Override
	public final void clearItems() {
		// Places any items still pending first, then starts a new deferral.
		refresh();
		deferredItems.clear();
		deferring = true;
	}

	/**
	 * If items have been added between calls to clearItems and this method,
	 * they will be inserted with this call.
	 */
	@Override
	public final void refresh() {
		int i;
		Item item;
		UndoManager2 context;
		if (deferring) {
			deferring = false;
			for (i = 0; i < deferredItems.size(); i++) {
				item = deferredItems.elementAt(i);
				if (item.isClipped()) {
					frontItems.add(item);
				} else if (item.isVisible() && !item.isHidden()) {
					sortedItems.insert(item);
				} else {
					indexedItems.put(item.getAlignment(), item);
				}
			}
			deferredItems.clear();
			// Keys are reassigned once after the batch is inserted. Then both trees get the
			// document's undo manager.
			sortedItems.reassignKeys();

			context = owner.getDocumentLock().getUndoManager();
			sortedItems.attach(context);

			indexedItems.attach(context);
		}
	}

	/**
	 * Returns the front items, creating a default one first if there are none.
	 * 
	 * @return The front items.
	 */
	@Override
	public final Vector<Item> getItems() {
		Vector<Item> result;
		Item item;
		ItemState state;
		result = frontItems;
		// An empty front list gets a clipped, resizable, draggable item with depth 1 and a new id.
		// The live list is returned.
		if (frontItems.size() == 0) {
			item = ItemFactory.getInstance().create(this);
			item.setDepth(1);
			item.setAlignment(getZIndex());
			state = new ItemState();
			state.setClipped(true);
			state.setResizable(true);
			state.setDraggable(true);
			item.setState(state);
			result.add(item);
		}
		return result;
	}

	@Override
	public final int getWidth() {
		return sortedItems.size();
	}

	/** Get height of sorted item tree. */
	@Override
	public final int getHeight() {
		return sortedItems.totalHeight();
	}

	@Override
	public final Typed getItemType() {
		return owner;
	}

	@Override
	public final Vector<Item> getSelectedItems() {
		// Returns a new Vector of every registered item, group children included.
		return new Vector<Item>(itemsById.values());
	}

	@Override
	public final Vector<Item> getVisibleItems() {
		Vector<Item> child;
		Vector<Item> indexedValues;
		int i;
		int itemCount;
		Item nextChild;

		child = sortedItems.values2();

		/* Now include indexedItems items which are visible. */

		indexedValues = indexedItems.values();
		// Only the visible indexed items are appended to the values2() result.
		itemCount = indexedValues.size();
		for (i = 0; i < itemCount; i++) {
			nextChild = indexedValues.elementAt(i);
			if (nextChild.isVisible()) {
				child.add(nextChild);
			}
		}
		return child;
	}

	/**
	 * @return The height of the sorted items plus the node counts of the visible
	 *         indexed items.
	 */
	@Override
	public final int getX() {
		int x;
		Vector<Item> items;
		int size;
		int i;
		Item next;
		x = sortedItems.totalHeight();
		items = indexedItems.values();
		size = items.size();
		for (i = 0; i < size; i++) {
			next = items.elementAt(i);
			x = next.isVisible() ? x + next.countNodes() : x;
		}
		return x;
	}

	/** Returns the highest id assigned so far. */
	@Override
	public final int getY() {
		return maxId;
	}

	@Override
	public final int getZIndex() {
		// Takes the next id. When maxId reaches the range end, a new range is allocated and ids
		// restart at its start + 1. Range 1025 to 2048 yields 1026 to 2047.
		int index = ++maxId;
		if (maxId >= currentRange.end) {
			currentRange = rangeSource.allocate();
			maxId = currentRange.start;
			index = ++maxId;
		}
		return index;
	}

	@Override
	public final MediaStore2 getStyle() {
		return owner.getDocumentLock().getCommentStore();
	}

	@Override
	public final UndoManager2 getContext() {
		return owner.getDocumentLock().getUndoManager();
	}

}
