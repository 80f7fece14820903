/*
 * Stores a growable array of floats in a PagedFile, four bytes per element at byte offset 4i,
 * encoded from their raw int bits through ByteCodec. No page is held between calls: each step
 * fetches a page with getPage and releases it afterwards, so pages can be evicted between
 * operations. fill is the only method that grows mLength, and the other readers and writers check
 * their bounds against it first. None of the methods synchronize.
 */
package unnamed;

import java.io.IOException;

public final class FloatStorage implements FloatArray {

    int             mLength;
    PagedFile pages = new PagedFile();

    public FloatStorage() throws IOException {
    }

    @Override
    public final void fill(float f, int n) {
        // Appends n copies of f at the end, one page-bounded segment per pass. For example,
        // mLength 2040 is offset 8160, which leaves 32 bytes, so at most 8 floats fit before the
        // next pass moves to page 1.
        int count = 0;
        while (count < n) {
            try {
                int fileStart = mLength << 2;
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 2,
                        n - count);
                PagedFile.Page2 p = pages.getPage(page);
                byte[] tempBuf = new byte[segLen * 4];
                for (int i = 0; i < segLen; i++) {
                    ByteCodec.writeInt(tempBuf, i * 4,
                            Float.floatToRawIntBits(f));
                }
                p.copyFrom(pageStart, segLen * 4, tempBuf, 0);
                // The page is released right after copyFrom has marked it dirty, so a later
                // eviction writes it to the file.
                pages.release(p);
                count += segLen;
                mLength += segLen;
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    @Override
    public final void set(int index, float v) {
        // Only indexes below mLength are accepted, because the array grows only through fill.
        if (index >= mLength) {
            throw new IndexOutOfBoundsException();
        }
        int fileStart = index << 2;
        try {
            int page = fileStart >> PagedFile.pageShift;
            int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
            PagedFile.Page2 p = pages.getPage(page);
            int word = Float.floatToRawIntBits(v);
            // This writes straight into the page array, so the page must be marked dirty by hand;
            // copyFrom and setByte do that themselves.
            ByteCodec.writeInt(p.data, pageStart, word);
            p.setDirty(true);
            pages.release(p);
        } catch (IOException e) {
            throw new RuntimeException("");
        }
    }

    @Override
    public final void fillRange(int begin, float f, int n) {
        // The range from begin to begin + n must lie inside the current length, because fillRange
        // overwrites elements and never grows the array.
        if (begin + n > mLength) {
            throw new IndexOutOfBoundsException();
        }
        int count = 0;
        while (count < n) {
            // Recomputed on each pass because begin advances by segLen.
            int fileStart = begin << 2;
            try {
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 2,
                        n - count);
                PagedFile.Page2 p = pages.getPage(page);
                byte[] tempBuf = new byte[segLen * 4];
                for (int i = 0; i < segLen; i++) {
                    ByteCodec.writeInt(tempBuf, i * 4,
                            Float.floatToRawIntBits(f));
                }
                p.copyFrom(pageStart, tempBuf.length, tempBuf, 0);
                pages.release(p);
                begin += segLen;
                count += segLen;
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }

    }

    @Override
    public final void forEachRange(int begin, int end,
            FloatArray.FloatArrayConsumer consumer) {
        // Only end is checked against the length.
        if (end > mLength) {
            throw new IndexOutOfBoundsException();
        }
        try {
            while (begin < end) {
                int fileStart = begin << 2;
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 2,
                        end - begin);
                PagedFile.Page2 p = pages.getPage(page);
                // Each page segment is decoded into a float array and handed to the consumer,
                // which may change values in place. The segment is then encoded and copied back,
                // which marks the page dirty even if nothing changed.
                byte[] tempBuf = new byte[segLen * 4];
                p.copyTo(pageStart, segLen * 4, tempBuf, 0);
                float[] values = new float[segLen];
                for (int i = 0; i < segLen; i++) {
                    values[i] = Float
                            .intBitsToFloat(ByteCodec.readInt(tempBuf, i * 4));
                }
                consumer.accept(values, 0, segLen);
                for (int i = 0; i < segLen; i++) {
                    ByteCodec.writeInt(tempBuf, i * 4,
                            Float.floatToRawIntBits(values[i]));
                }
                p.copyFrom(pageStart, tempBuf.length, tempBuf, 0);
                pages.release(p);
                begin += segLen;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public final void copyTo(int srcPos, int length, float[] dest, int destPos) {
        // length is checked against the element count, and the loop runs while srcPos is below it,
        // so it acts as the exclusive end of the source range.
        if (length > mLength) {
            throw new IndexOutOfBoundsException();
        }
        try {
            while (srcPos < length) {
                int fileStart = srcPos << 2;
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 2,
                        length - srcPos);
                PagedFile.Page2 p = pages.getPage(page);
                byte[] tempBuf = new byte[segLen * 4];
                p.copyTo(pageStart, segLen * 4, tempBuf, 0);
                for (int i = 0; i < segLen; i++) {
                    dest[destPos++] = Float
                            .intBitsToFloat(ByteCodec.readInt(tempBuf, i * 4));
                }
                pages.release(p);
                srcPos += segLen;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public final void copyFrom(int destPosition, float[] array, int offset,
            int length) {
        // The loop runs while offset is below length, so length is the end index in array;
        // destPosition + length - offset is the element just past the last one written.
        if (destPosition + length - offset > mLength) {
            throw new IndexOutOfBoundsException();
        }
        try {
            while (offset < length) {
                int fileStart = destPosition << 2;
                int page = fileStart >> PagedFile.pageShift;
                int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
                int segLen = Math.min((PagedFile.PAGE_SIZE - pageStart) >> 2,
                        length - offset);
                PagedFile.Page2 p = pages.getPage(page);
                byte[] tempBuf = new byte[segLen * 4];
                for (int i = 0; i < segLen; i++) {
                    ByteCodec.writeInt(tempBuf, i * 4,
                            Float.floatToRawIntBits(array[offset + i]));
                }
                p.copyFrom(pageStart, tempBuf.length, tempBuf, 0);
                pages.release(p);
                offset += segLen;
                destPosition += segLen;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public final void dispose() {
        // No page is held by this class, so the page file is disposed directly and then dropped.
        pages.dispose();
        pages = null;
    }

    @Override
    public final float get(int index) {
        if (index >= mLength) {
            throw new IndexOutOfBoundsException();
        }
        // The four bytes at the in-page offset are decoded by ByteCodec into raw int bits, and
        // those bits are turned into a float.
        int fileStart = index << 2;
        try {
            int page = fileStart >> PagedFile.pageShift;
            int pageStart = fileStart & (PagedFile.PAGE_SIZE - 1);
            PagedFile.Page2 p = pages.getPage(page);
            pages.release(p);
            return Float.intBitsToFloat(ByteCodec.readInt(p.data, pageStart));
        } catch (IOException e) {
            throw new RuntimeException("");
        }
    }

    @Override
    public final int length() {
        return mLength;
    }
}
