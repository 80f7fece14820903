/*
 * Stores a growing sequence of chars in a PagedFile, two bytes per char with the low byte first,
 * so char index i sits at byte offset 2i. Each access splits that offset into a page number and an
 * offset inside the page. One page stays referenced between calls, so runs of nearby accesses skip
 * repeated lookups. Readers and writers synchronize on the instance. dispose releases the held
 * page before disposing the page file, and it sets pages to null.
 */
package unnamed;

import java.io.IOException;

public final class CharStorage implements TextBuffer {

    int mLength;
    /**
     * The page kept referenced between calls; getPage swaps it, releasing the old one so its
     * reference count can fall to zero and the page can be evicted.
     */
    PagedFile.Page2 cachedPage;
    PagedFile pages = new PagedFile();

    public CharStorage() throws IOException {
    }

    /**
     * Returns the held page when the index matches; otherwise it releases the held page and
     * fetches the requested one, which stays referenced until the next switch or dispose. Every
     * caller holds the instance lock, since cachedPage is shared.
     */
    private PagedFile.Page2 getPage(int page) throws IOException {
        if (cachedPage != null) {
            if (cachedPage.pageIndex == page) {
                return cachedPage;
            }
            pages.release(cachedPage);
            cachedPage = null;
        }
        cachedPage = pages.getPage(page);
        return cachedPage;
    }

    @Override
    public final void setCharAt(int index, char c) {
        synchronized (this) {
            // Byte offset of the char. With pageShift 13 (8192-byte pages), index 5000 gives
            // offset 10000, which is page 1 at in-page offset 1808. Pages have an even size, so a
            // char's two bytes never straddle a page boundary.
            int fileStart = index << 1;
            try {
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                PagedFile.Page2 p = getPage(page);
                // The low byte goes first and the high byte second, matching how charAt and
                // getChars decode.
                p.setByte(pageStart, (byte) (c & 0xFF));
                p.setByte(pageStart + 1, (byte) (c >> 8));
            } catch (IOException e) {
                throw new RuntimeException("");
            }
        }
    }

    @Deprecated
    @Override
    public final void insertString(String s, int strStart, int n) {
        // Copies the characters of s from strStart up to n into a new array and appends them to
        // the end.
        char[] chArr = new char[n - strStart];
        s.getChars(strStart, n, chArr, 0);
        append(chArr, 0, chArr.length);
    }


    @Override
    public final void append(char c) {
        synchronized (this) {
            // The length grows first, so the new last index, mLength - 1, is where setCharAt
            // writes. setCharAt re-enters the same monitor, which Java allows.
            mLength++;
            setCharAt(mLength - 1, c);
        }
    }


    @Override
    public final void append(String s) {
        insertString(s, 0, s.length());
    }

    @Override
    public final void append(char[] ch, int srcOff, int len) {
        synchronized (this) {
            // Each pass writes one page-bounded segment at the current end, and len is compared
            // with srcOff as an end index. For example, mLength 4000 gives offset 8000, which
            // leaves 192 bytes, so at most 96 chars go into page 0 before the next pass moves to
            // page 1.
            while (srcOff < len) {
                int fileStart;
                try {
                    fileStart = mLength << 1;
                    int page = fileStart >> PagedFile.pageShift;
                    int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                    int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 1, len - srcOff);
                    PagedFile.Page2 p = getPage(page);
                    // The segment is encoded low byte first into a temporary array, then copied
                    // into the page in one call that also marks the page dirty.
                    byte[] tempBuf = new byte[segLen * 2];
                    for (int i = 0; i < segLen; i++) {
                        char c = ch[srcOff + i];
                        tempBuf[i * 2] = (byte) (c & 0xFF);
                        tempBuf[i * 2 + 1] = (byte) (c >> 8);
                    }
                    p.copyFrom(pageStart, segLen * 2, tempBuf, 0);
                    srcOff += segLen;
                    mLength += segLen;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }

    
    @Override
    public final char charAt(int index) {
        synchronized (this) {
            int fileStart = index << 1;
            try {
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                PagedFile.Page2 p = getPage(page);
                // Reads the page array directly and masks both bytes to avoid sign extension;
                // bytes 0x34 then 0x12 give the char 0x1234.
                int x = p.data[pageStart] & 0xFF;
                byte b1 = p.data[pageStart + 1];
                return (char) (x + ((b1 & 0xFF) << 8));
            } catch (IOException e) {
                throw new RuntimeException("");
            }
        }

    }


    @Override
    public final void dispose() {
        // The held page is released first, so its reference count is balanced before the page file
        // is disposed.
        if (cachedPage != null) {
            pages.release(cachedPage);
            cachedPage = null;
        }
        if (pages != null) {
            pages.dispose();
        }
        pages = null;
    }


    @Override
    public final void getChars(int srcPos, int srcEnd, char[] dst, int dstPos) {
        synchronized (this) {
            // Each pass reads one page-bounded segment, copies its bytes out and decodes each
            // low/high pair into dst. srcEnd is exclusive.
            while (srcPos < srcEnd) {
                int fileStart;
                try {
                    fileStart = srcPos << 1;
                    int page = fileStart >> PagedFile.pageShift;
                    int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                    int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 1, srcEnd - srcPos);
                    PagedFile.Page2 p = getPage(page);
                    byte[] tempBuf = new byte[segLen * 2];
                    p.copyTo(pageStart, segLen * 2, tempBuf, 0);
                    for (int i = 0; i < segLen; i++) {
                        dst[dstPos++] = (char) ((tempBuf[i * 2] & 0xFF) + ((tempBuf[i * 2 + 1] & 0xFF) << 8));
                    }
                    srcPos += segLen;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
    }


    @Override
    public final int length() {
        return mLength;
    }


    @Override
    public final CharSequence subSequence(int start, int end) {
        return null;
    }

    /**
     * Sets the page file cache size.
     */
    public final void setCacheSize(int size) {
        pages.setCacheSize(size);
    }
}
