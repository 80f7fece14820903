/*
 * Stores nodes as pairs of position and property index, sorted by position across pages of at most
 * pageSize entries. Property sets are interned, so each entry holds only an int. Every operation
 * calls touchPage before reading a page's entries. touchPage moves the page to the front of an LRU
 * ring; once maxCachedPages are linked, it writes the least recent page to a temporary file and
 * keeps that page's entries only through a weak reference. The lookups and mutators take lock;
 * iteration and toString do not.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Paged node list whose pages are kept in an LRU list and swapped out to a temporary file.
 */
abstract class PageCache implements PropertyList
{
	ChpxTable owner;
	
	PropertyInterner interner = new PropertyInterner();
	/**
	 * Kept sorted by each page's first position, which is the key ListSearch and indexOfPage
	 * search on.
	 */
	ArrayList<Page2> pages = new ArrayList<Page2>();
	int pageSize = 256;
	int size = 0;
	
	/**
	 * When this is false, or when the temp file could not be created, touchPage does nothing and
	 * pages stay in memory.
	 */
	boolean cacheEnabled = true;
	BlockStorage backingStorage;
	int maxCachedPages = 100;
	int cachedPageCount;
	
	ReentrantLock lock = new ReentrantLock();

	/**
	 * Sentinel of a circular list: the most recently touched page follows it, and the least recent
	 * page is its prev.
	 */
	Page2 lruHead;
	
	public PageCache(ChpxTable owner) {
		this(owner, 256);
	}
	
	private PageCache(ChpxTable owner, int pageSize) {
		this.owner = owner;
		this.pageSize = pageSize;
		this.lruHead = new Page2(this, 0);
		this.lruHead.next = this.lruHead.prev = this.lruHead;
		// A 256-entry page gives 2048-byte blocks. If the temp file cannot be created,
		// backingStorage stays null.
		try {
			// each entry stores two ints: position and property index
			int blockSize = this.pageSize * 4 * 2;
			{
				File file = File.createTempFile("bm-", null, new File(Environment2.getPrimaryDir()));
				file.deleteOnExit();
				this.backingStorage = new FileBlockStorage(blockSize, file);
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * A binary search on firstPosition, so it relies on the pages being sorted with distinct first
	 * positions.
	 */
	private int indexOfPage(Page2 page) {
		return ListSearch.binarySearch(pages, page.firstPosition);
	}

	/**
	 * Rebuilds count entries as new node objects from createNode, so nodes handed out before the
	 * page was dropped are not the objects in the restored list.
	 */
	private void loadEntries(Page2 page, byte[] data) {
		PageEntries entries = new PageEntries(page, pageSize);
		
		for (int i = 0; i < page.count; i++) {
			int offset = i * 4 * 2;
			int cp = LittleEndian.readInt(data, offset);
			int propertyIndex = LittleEndian.readInt(data, offset + 4);
			PageEntry entry = createNode(cp, propertyIndex);
			entry.entries = entries;
			entries.add(entry);
		}
		
		page.entries = entries;
	}
	
	/**
	 * Returns early for a page that is not in the ring, so cachedPageCount falls only for linked
	 * pages.
	 */
	private void unlinkPage(Page2 page) {
		TagUtil.assertNotSame(lruHead, page);
		if (page.prev == null || page.next == null) {
			return;
		}
		page.prev.next = page.next;
		page.next.prev = page.prev;
		page.prev = page.next = null;
		cachedPageCount--;
	}
	
	/**
	 * A page is written only if it is dirty or was never stored, and its block is allocated on the
	 * first write. Entry i occupies bytes 8i to 8i+7: position first, then property index,
	 * little-endian, so entry 3 starts at byte 24. If the write fails, the method returns before
	 * dropping the entries.
	 */
	private void flushPage(Page2 page) {
		if (page.entries == null) {
			return;
		}
		if (page.dirty || page.blockOffset == -1) {
			byte[] data = new byte[backingStorage.getBlockSize()];
			for (int i = 0; i < page.count; i++) {
				PageEntry entry = page.entries.get(i);
				int offset = i * 4 * 2;
				LittleEndian.writeInt(data, offset, entry.characterPosition);
				LittleEndian.writeInt(data, offset + 4, entry.propertyIndex);
			}
			try {
				if (page.blockOffset == -1) {
					page.blockOffset = backingStorage.allocateBlock();
				}
				backingStorage.writeBlock(page.blockOffset, data);
				page.dirty = false;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		page.entriesRef = new WeakReference<PageEntries>(page.entries);
		page.entries = null;
	}

	
	private Page2 createPage(int index) {
		Page2 page = new Page2(this, pageSize);
		pages.add(index, page);
		return page;
	}
	
	/**
	 * Removes the entry matching the node's position from the page that covers it. A page left
	 * empty is unlinked and removed from the list, so iteration meets no empty page.
	 */
	@Override
	public final void remove2(PositionNode node) {
		lock.lock();
		
		PageEntry entry = (PageEntry)node;
		Page2 page = (Page2)ListSearch.findAtOrBefore(pages, entry.characterPosition);
		touchPage(page);
		
		int entryIndex = ListSearch.binarySearch(page.entries, entry.characterPosition);
		if (entryIndex != -1) {
			page.remove(entryIndex);
		}
		if (page.count == 0) {
			int pageIndex = indexOfPage(page);
			unlinkPage(pages.get(pageIndex));
			pages.remove(pageIndex);
		}
		
		size--;
		lock.unlock();
	}
	
	@Override
	public final ChpxTable getOwner() {
		return owner;
	}
	
	/**
	 * Example with maxCachedPages 100: touching an unlinked page while 100 are linked flushes the
	 * least recent one, and the count stays at 100. Touching a linked page unlinks it first,
	 * dropping the count to 99, so nothing is evicted. A dropped page is refilled from its weak
	 * reference or, failing that, from its block; a page never written has no block and throws.
	 */
	public final Page2 touchPage(Page2 page) {
		if (backingStorage == null || !cacheEnabled) {
			return page;
		}
		
		//remove this page from the LRU
		unlinkPage(page);

		//limit max # of cached blocks
		if (cachedPageCount >= maxCachedPages && cachedPageCount != 0) {
			Page2 evicted = lruHead.prev;
			unlinkPage(evicted);
			flushPage(evicted);
		}
		//add this page to head of LRU
		page.prev = lruHead;
		page.next = lruHead.next;
		page.prev.next = page.next.prev = page;

		cachedPageCount++;
		
		if (page.entries == null) {
			//try to restore data from weak reference
			PageEntries restored = page.entriesRef != null ? page.entriesRef.get() : null;
			if (restored != null) {
				page.entries = restored;
				page.entriesRef = null;
			} else {
				//data has been gc'd, restore it from disk cache
				if (page.blockOffset == -1) {
					throw new RuntimeException();
				}
				
				try {
					byte[] data = backingStorage.readBlock(page.blockOffset);
					loadEntries(page, data);
					page.dirty = false;
					page.entriesRef = null;
					PageEntries loaded = page.entries;
				} catch (IOException e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}
		}
		
		return page;
	}
	
	final static class PageEntries extends ArrayList<PageEntry> {
		private static final long serialVersionUID = 1641451421098538665L;
		Page2 page;
		PageEntries(Page2 page, int size) {
			super(size);
			this.page = page;
		}
	}
	
	/**
	 * count is kept beside entries because loadEntries needs it while the entries are dropped.
	 */
	final static class Page2 implements PositionedNode
	{
		int count;
		boolean dirty;
		int blockOffset = -1;
		/**
		 * Set from the first entry on every add and remove; a page that becomes empty keeps its
		 * last value.
		 */
		int firstPosition;
		Page2 prev;
		Page2 next;
		PageEntries entries;
		WeakReference<PageEntries> entriesRef;
		PageCache owner;
		
		Page2(PageCache owner, int initialCount) {
			this.owner = owner;
			this.entries = new PageEntries(this, initialCount);
		}

		@Override
		public final int getCharacterPosition() {
			return firstPosition;
		}
		
		private void updateFirstPosition()
		{
			if (entries.size() > 0) {
				firstPosition = entries.get(0).characterPosition;
			}
		}
		
		final void addEntry(int index, PageEntry entry) {
			entry.entries = this.entries;
			entries.add(index, entry);
			count++;
			updateFirstPosition();
			dirty = true;
		}
		
		final PageEntry getEntry(int index) {
			return entries.get(index);
		}
		
		final void remove(int index) {
			entries.remove(index);
			count--;
			updateFirstPosition();
			dirty = true;
		}
		
		@Override
		public final String toString() {
			StringBuilder str = new StringBuilder();
			str.append(getClass().getSimpleName());
			str.append(" ");
			for (PageEntry pe : entries) {
				str.append(pe.characterPosition + ", " + pe.propertyIndex + "\n");
			}
			return str.toString();
		}
	}
	
	/**
	 * Holds an index into the cache's interner rather than the set itself. getAttrs returns EMPTY
	 * for an index past the interned list. applyValue interns the new set and marks the page dirty
	 * so the next flush writes it.
	 */
	static abstract class PageEntry extends PositionNode {
		int propertyIndex;
		PageEntries entries;
		
		PageEntry(int cp, int propertyIndex) {
			super(cp);
			this.propertyIndex = propertyIndex;
		}
		
		@Override
		public final PropertySet2 getAttrs() {
			PropertyInterner interner = getPageTable().interner;
			return propertyIndex >= interner.values.size() ? PropertySet2.EMPTY : interner.values.get(propertyIndex);
		}
		
		private PageCache getPageTable() {
			return entries.page.owner;
		}
		
		@Override
		protected final void applyValue(PropertySet2 value) {
			this.propertyIndex = getPageTable().interner.intern(value);
			this.entries.page.dirty = true;
		}
		
		@Override
		protected final PropertyList getOwnerView() {
			return getPageTable();
		}
	}
	
	protected abstract PageEntry createNode(int cp, int propertyIndex);
	
	/**
	 * Returns the last entry whose position is in [begin, end), or null. It searches the page at
	 * or before end - 1, and if that page has no entry in range, it checks the last entry of the
	 * page before it. Example: begin 100, end 104 finds the last entry from 100 to 103.
	 */
	@Override
	public final PositionNode findPrevious(int begin, int end)
	{
		int next = end - 1;
		lock.lock();
		Page2 page = (Page2)ListSearch.findAtOrBefore(this.pages, next);
		if (page == null) {
			lock.unlock();
			return null;
		}
		touchPage(page);
		PositionedNode node = ListSearch.findAtOrBefore(page.entries, end - 1);
		
		PageEntry entry = (PageEntry)(node == null || node.getCharacterPosition() < begin ? null : node);
		if (entry == null) {
			int index = indexOfPage(page);
			if (index > 0) {
				Page2 lower = pages.get(index - 1);
				touchPage(lower);
				entry = (PageEntry)(PositionNode)lower.entries.get(lower.entries.size() - 1);
				if (entry.characterPosition < begin) {
					entry = null;
				}
			}
		}
		lock.unlock();
		
		return entry;
	}
	
	/**
	 * Returns the first entry whose position is in [begin, end), or null; the first page is used
	 * when begin precedes all pages. Example: pages start at 0 and 300, with begin 250 and end
	 * 320. If the first page has no entry from 250 on, the entry at 300 is returned.
	 */
	@Override
	public final PositionNode findNext(int begin, int end) {
		lock.lock();
		Page2 page = (Page2)ListSearch.findAtOrBefore(this.pages, begin);
		if (page == null) {
			if (this.pages.isEmpty()) {
				lock.unlock();
				return null;
			}
			page = this.pages.get(0);
		}
		if (page.firstPosition >= end) {
			lock.unlock();
			return null;
		}
		touchPage(page);
		PageEntries entries = page.entries;
		PositionedNode node = null;
		int i = ListSearch.lowerBound(entries, begin);
		if (i != entries.size()) {
			node = entries.get(i);
			if (node.getCharacterPosition() >= end) {
				node = null;
			}
		}
		PageEntry entry = (PageEntry)(node);
		if (entry == null) {
			int index = indexOfPage(page);
			if (index < this.pages.size() - 1) {
				Page2 higher = this.pages.get(index + 1);
				touchPage(higher);
				entry = (PageEntry)(PositionNode)higher.entries.get(0);
				if (entry.characterPosition >= end) {
					entry = null;
				}
			}
		}
		lock.unlock();
		return entry;
	}
	
	/**
	 * Creates the first page when no page starts at or before cp, and throws for a cp that is
	 * already present.
	 */
	@Override
	public final PositionNode insert(int cp, PropertySet2 attrs) {
		lock.lock();
		try {
			Page2 page = (Page2)ListSearch.findAtOrBefore(this.pages, cp);
			if (page == null) {
				page = createPage(0);
			}
			touchPage(page);
			
			int entryIndex = ListSearch.lowerBound(page.entries, cp);
			if (entryIndex != page.count && page.entries.get(entryIndex).characterPosition == cp)
			{
				throw new TextEditException("No duplicates are allowed");
			}
			
			Page2 toAdd = null;
			// A full page either gets a new empty page after it, when cp goes at its end, or is
			// split in half.
			if (page.count >= pageSize) {
				if (entryIndex >= page.count) {
					//create empty page
					toAdd = createPage(indexOfPage(page) + 1);
					entryIndex = 0;
				} else {
					//create a new page
					int count = page.count / 2;
					// With pageSize 256, entries 128 to 255 move to the new page. An insert index
					// up to 128 stays in the old page; a larger index moves over with 128
					// subtracted.
					toAdd = createPage(indexOfPage(page) + 1);
					for (int i = 0, n = page.count; i < n; i++) {
						if (i >= count) {
							toAdd.addEntry(i - count, page.getEntry(i));
						}
					}
					for (int i = page.count; i > count; i--) {
						page.remove(i - 1);
					}
					touchPage(toAdd);
					if (entryIndex <= count) {
						toAdd = page;
					} else {
						entryIndex = entryIndex - count;
					}
				}
			} else {
				toAdd = page;
			}
			
			PageEntry entry = createNode(cp, interner.intern(attrs));
			toAdd.addEntry(entryIndex, entry);
			
			size++;
			return entry;
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Advances to the next page after count entries; it takes no lock and rejects remove.
	 */
	@Override
	public Iterator<PositionNode> iterator() {
		return new Iterator<PositionNode>() {
			int pageIndex = 0;
			int entryIndex = 0;
			
			@Override
			public final boolean hasNext() {
				return pageIndex != pages.size();
			}
			
			@Override
			public final PositionNode next() {
				Page2 page = pages.get(pageIndex);
				touchPage(page);
				PageEntry entry = page.getEntry(entryIndex);
				entryIndex++;
				if (entryIndex == page.count) {
					entryIndex = 0;
					pageIndex++;
				}
				return entry;
			}
			
			@Override
			public final void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	@Override
	public final PositionNode getAt(int cp) {
		lock.lock();
		Page2 page = (Page2) ListSearch.findAtOrBefore(pages, cp);
		if (page == null) {
			lock.unlock();
			return null;
		}
		touchPage(page);
		
		int i = ListSearch.binarySearch(page.entries, cp);
		if (i == -1) {
			lock.unlock();
			return null;
		} else {
			PageEntry entry = page.getEntry(i);
			lock.unlock();
			return entry;
		}
	}
	
	@Override
	public final int size() {
		return size;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (PageCache.Page2 p : this.pages) {
			str.append(p.toString());
			str.append("\n\n");
		}
		return str.toString();
	}
}
