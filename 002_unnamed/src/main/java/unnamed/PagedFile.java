/*
 * Backs large arrays with a temporary random-access file split into fixed 8192-byte pages, keeping
 * about maxPages of them in memory. getPage returns a page with its reference count raised, either
 * read from the file or zero-filled, and callers hand each page back through release. A page whose
 * count falls to zero joins a circular LRU list. When the cache is full, getPage takes the oldest
 * page from that list, writes it out if dirty and reuses its buffer. getPage and release work
 * under one lock.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class PagedFile {

    /**
     * One cached page: its index in the file, a dirty flag in bit 0 of flags, a reference count,
     * its byte buffer, and links that are used only while the page sits in the LRU list.
     */
    public static final class Page2 {
        int pageIndex = 0;
        int flags = 0;
        int refCount = 0;
        byte[] data = null;
        Page2 prev = null;
        Page2 next = null;

        Page2(int _pageIndex) {
            this.pageIndex = _pageIndex;
            data = new byte[PagedFile.PAGE_SIZE];
        }

        public final void copyTo(int arrayBegin, int length, byte[] dest, int storedBegin) {
            System.arraycopy(data, arrayBegin, dest, storedBegin, length);
        }

        public final void setByte(int index, byte oneByte) {
            data[index] = oneByte;
            setDirty(true);
        }

        public final void copyFrom(int arrayTo, int length, byte[] src, int storeBegin) {
            System.arraycopy(src, storeBegin, data, arrayTo, length);
            setDirty(true);
        }

        final void setDirty(boolean set) {
            if (set) {
                flags |= 0x01;
            } else {
                flags &= ~0x01;
            }
        }

        final boolean isDirty() {
            return (flags & 0x01) != 0;
        }
    }

    public static int    pageShift = 0x0D;
    public static int    PAGE_SIZE;
    static {
            PAGE_SIZE = 1 << pageShift;
    }
    /**
     * Default cache budget in bytes; 0x200000 bytes divided into 8192-byte pages gives maxPages
     * 256.
     */
    public static int    cacheSize  = 0x200000;


    HashMap<Integer, Page2> pageMap = new HashMap<Integer, Page2>();
    ReentrantLock       lock 		= new ReentrantLock();
    /**
     * One past the highest page index ever written to the file; pages at or beyond it are
     * zero-filled instead of read.
     */
    int                 diskPageCount = 0;
    int                 maxPages = (cacheSize >> pageShift);
    // Sentinel of the circular list of unreferenced pages, oldest first
    Page2               lruHead = new Page2(-1);
    File 		        tempFile;
    RandomAccessFile 	file;

    public final void release(Page2 page) {
        lock.lock();
        // When the last reference is dropped, the page is linked in just before the sentinel, at
        // the newest end, so eviction from lruHead.next takes the oldest unreferenced page.
        page.refCount--;
        int tcnt = page.refCount;
        if (page.refCount == 0) {
            page.next = lruHead;
            page.prev = lruHead.prev;
            lruHead.prev.next = page;
            lruHead.prev = page;
        }
        lock.unlock();
    }

    public PagedFile() throws IOException {
        // An empty circular list is the sentinel pointing to itself in both directions.
        lruHead.next = lruHead.prev = lruHead;
        // The backing file is created in the directory given by Environment2.getPrimaryDir() and
        // is marked for deletion on exit.
        File tempFile = File.createTempFile("textp", null, new File(
                Environment2.getPrimaryDir()));
        tempFile.deleteOnExit();
        this.tempFile = tempFile;
        this.file = new RandomAccessFile(tempFile, "rw");
    }

    /**
     * Cached pages are dropped without being written, then the file is closed and deleted; an
     * IOException from close is ignored.
     */
    public final void dispose() {
        pageMap.clear();
        lruHead = null;
        try {
            this.file.close();
            this.tempFile.delete();
        } catch (IOException e) {
        }
    }


    /**
     * Sets the size of the file buffer
     */
    public final void setCacheSize(int cacheSize) {
        // Create a large enough caching size
        maxPages = (PAGE_SIZE > cacheSize ? PAGE_SIZE : cacheSize + PAGE_SIZE - 1) >> pageShift;
    }


    /**
     * Retrieve the page at the given index
     */
    public final Page2 getPage(int pageIndex) throws IOException {
        Page2 page = null;
        lock.lock();
        try {
        page = pageMap.get(pageIndex);
        // On a miss, a fresh page is made while the map holds fewer than maxPages entries or no
        // page is unreferenced, so the map can grow past maxPages when every cached page is in
        // use.
        if (page == null) {
            // Page does not exist
            if (pageMap.size() < maxPages || lruHead.next == lruHead) {
                // We have room in the page cache, or no unreferenced page to reuse
                page = new Page2(pageIndex);
            } else {
                // Cache full. Replace the LRU page.
                // Remove from LRU
                if (lruHead.next != lruHead) {
                }
                // In this branch the list is not empty, so the head page, the oldest unreferenced
                // one, is unlinked for reuse.
                if (lruHead.next == lruHead) {
                    page = null;
                } else {
                    page = lruHead.next;
                    lruHead.next = page.next;
                    page.next.prev = lruHead;
                    page.next = null;
                    page.prev = null;
                }
                Assertions.assertEquals(0, page.refCount);

                // Write it out if dirty
                if (page.isDirty()) {
                    page.isDirty();
                    // For example, page 3 starts at byte 3 << 13 = 24576.
                    int filePtr = page.pageIndex << pageShift;
                    file.seek(filePtr);
                    file.write(page.data);
                    // Extending diskPageCount makes a later getPage read this page back instead of
                    // zero-filling it.
                    if (page.pageIndex >= diskPageCount) {
                        diskPageCount = page.pageIndex + 1;
                    }
                    page.setDirty(false);
                }

                // Remove from page map
                pageMap.remove(page.pageIndex);
                // Set the new page index
                page.pageIndex = pageIndex;
            }
            // Read the new page data
            if (pageIndex < diskPageCount) {
                // Pages below diskPageCount have been written before, so their bytes come from the
                // file; any other page gets a zero-filled buffer, which also clears a recycled
                // buffer.
                int filePtr = page.pageIndex << pageShift;
                file.seek(filePtr);
                file.read(page.data);
            } else {
                Arrays.fill(page.data, (byte) 0);
            }
            // Insert the new page contents into the HashMap
            pageMap.put(page.pageIndex, page);
        }
        else {
            // Page exists in the hash map
            if (page.refCount == 0) {
                // Remove from LRU
                Page2 temp = page.next;
                // A hit on an unreferenced page unlinks it from the LRU list, so it cannot be
                // evicted while it is in use.
                page.prev.next = page.next;
                page.next.prev = page.prev;
                page.prev = null;
                page.next = null;
            }
        }
        // Every return adds one reference, and the caller must balance it with release.
        page.refCount++;
        } finally {
            lock.unlock();
        }
        
        return page;
    }
}
