/*
 * Reads little-endian primitive values and byte ranges from a RandomAccessFile through a 4096-byte
 * window. The window holds file bytes starting at absolute offset bufferStart; bufferPos is the
 * next unread index in it and bufferLimit is the number of bytes loaded. Each read first checks
 * the request against the file length captured at construction. It then takes a fast path straight
 * from the window when enough bytes are loaded, or falls back to byte-at-a-time or copy-and-refill
 * loops that call fillBuffer whenever the window runs out. seek moves the window and loads it at
 * once.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class BufferedRandomAccessReader implements RecordInput {
    private static int BUFFER_SIZE = 4096;

    /**
     * File size read once in the constructor and cast to int; bytes added to the file later are
     * not counted by available().
     */
    private int length = 0;
    private final byte[] buffer = new byte[BUFFER_SIZE];

    /**
     * Absolute file offset that buffer[0] corresponds to.
     */
    private int bufferStart = 0;
    private int bufferPos = 0;
    /**
     * Number of valid bytes from the last file read; 0 until the first fill and just after seek.
     */
    private int bufferLimit = 0;

    private final RandomAccessFile file;

    public BufferedRandomAccessReader(RandomAccessFile file) throws IOException {
        this.file = file;
        this.length = (int) file.length();
    }

    /**
     * Moves the window to start right after the bytes already loaded, so callers only invoke it
     * once bufferPos has reached bufferLimit; calling it earlier would skip unread bytes. I/O
     * failures are rethrown as unchecked exceptions.
     */
    private void fillBuffer() {
        try {
            bufferStart += bufferLimit;
            file.seek(bufferStart);
            bufferLimit = file.read(buffer);
            bufferPos = 0;
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws an unchecked exception when fewer than count bytes remain before the recorded file
     * length, for example count 4 at position length-2. Each read checks this before consuming any
     * byte, so a failed read leaves the position where it was.
     */
    private void ensureAvailable(int count) {
        if (count > available()) {
            throw new RuntimeException("Buffer underrun - requested " + count + " bytes but " + available()
                    + " was available");
        }
    }

    @Override
    public final int available() {
        // Counts bytes left in the whole file from the current logical position, not bytes left in
        // the window.
        return length - bufferStart - bufferPos;
    }

    public final void close() {
        try {
            file.close();
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final long seek(long pos) {
        // Clearing bufferLimit makes fillBuffer add nothing to bufferStart, so the reload starts
        // exactly at pos.
        bufferStart = (int) pos;
        bufferLimit = 0;
        bufferPos = 0;

        fillBuffer();
        return pos;
    }

    @Override
    public final int readUnsignedByte() {
        return readByte() & 0xFF;
    }

    @Override
    public final int readUnsignedShort() {
        ensureAvailable(2);
        // Low byte first: bytes 0x34 then 0x12 give 0x1234. When the value straddles the end of
        // the window, the two readUnsignedByte calls let a refill happen between the bytes.
        return bufferLimit - bufferPos >= 2
                ? (((buffer[bufferPos++] & 0xff) << 0)
                + ((buffer[bufferPos++] & 0xff) << 8))
                : ((readUnsignedByte() << 0) + (readUnsignedByte() << 8));
    }

    @Override
    public final long getPosition() {
        return bufferStart + bufferPos;
    }

    @Override
    public final byte readByte() {
        ensureAvailable(1);
        // Refills only when the window is used up; ensureAvailable has already confirmed that the
        // byte exists in the file.
        if (bufferLimit - bufferPos <= 0) {
            fillBuffer();
        }

        return buffer[bufferPos++];
    }

    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final void readFully(byte[] dest) {
        readFully(dest, 0, dest.length);
    }

    @Override
    public final void readFully(byte[] dest, int off, int len) {
        ensureAvailable(len);
        // Bytes loaded in the window and not yet consumed.
        int ch = bufferLimit - bufferPos;
        if (ch >= len) {
            System.arraycopy(buffer, bufferPos, dest, off, len);
            bufferPos += len;
        }
        else {
            int size = len;

            // Copy what is buffered, then refill until the request is satisfied.
            while (size > 0) {
                // copyEnd is true when the rest of the request exceeds what the window holds; the
                // window is then drained and refilled. For example, len 5000 at bufferPos 4000 of
                // 4096 copies 96 bytes and refills, copies 4096 and refills, then copies the last
                // 808.
                boolean copyEnd = size > ch;

                int size2;
                if (copyEnd) {
                    size2 = ch;
                } else {
                    size2 = size;
                }

                System.arraycopy(buffer, bufferPos, dest, off, size2);
                bufferPos += size2;
                size -= size2;
                off += size2;

                if (copyEnd) {
                    fillBuffer();
                    ch = bufferLimit - bufferPos;
                }
            }
        }
    }

    @Override
    public final int readInt() {
        ensureAvailable(4);
        // Assembles four bytes least significant first; the sign comes from the top byte shifted
        // into bit 31.
        return bufferLimit - bufferPos >= 4
                ? (((buffer[bufferPos++] & 0xff) << 0)
                + (((buffer[bufferPos++] & 0xff) << 8)
                + (((buffer[bufferPos++] & 0xff) << 16)
                + ((buffer[bufferPos++] & 0xff) << 24))))
                : ((readUnsignedByte() << 0)
                + ((readUnsignedByte() << 8)
                + ((readUnsignedByte() << 16)
                + (readUnsignedByte() << 24))));
    }

    @Override
    public final long readLong() {
        ensureAvailable(8);
        long r;
        if (bufferLimit - bufferPos >= 8) {
            int v0, v1, v2, v3, v4, v5, v6, v7;

            v0 = buffer[bufferPos++] & 255;
            v1 = buffer[bufferPos++] & 255;
            v2 = buffer[bufferPos++] & 255;
            v3 = buffer[bufferPos++] & 255;
            v4 = buffer[bufferPos++] & 255;
            v5 = buffer[bufferPos++] & 255;
            v6 = buffer[bufferPos++] & 255;
            v7 = buffer[bufferPos++] & 255;

            // The upper four bytes are widened to long before shifting so they are not lost to
            // 32-bit shift masking; the lower three stay below 0x1000000 as ints and never reach
            // the sign bit.
            r = ((long) v7 << 56) +
                    ((long) v6 << 48) +
                    ((long) v5 << 40) +
                    ((long) v4 << 32) +
                    ((long) v3 << 24) +
                    (v2 << 16) +
                    (v1 << 8) +
                    (v0 << 0);
        }
        else {
            int v0, v1, v2, v3, v4, v5, v6, v7;

            v0 = readUnsignedByte();
            v1 = readUnsignedByte();
            v2 = readUnsignedByte();
            v3 = readUnsignedByte();
            v4 = readUnsignedByte();
            v5 = readUnsignedByte();
            v6 = readUnsignedByte();
            v7 = readUnsignedByte();

            r = ((long) v7 << 56) +
                    ((long) v6 << 48) +
                    ((long) v5 << 40) +
                    ((long) v4 << 32) +
                    ((long) v3 << 24) +
                    (v2 << 16) +
                    (v1 << 8) +
                    (v0 << 0);
        }

        return r;
    }

    @Override
    public final short readShort() {
        return (short) readUnsignedShort();
    }

    @Override
    public final long skip(long amount) {
        // The skip distance is truncated to int. The loop moves through the window the same way
        // readFully copies, refilling each time the window is drained, and the requested amount is
        // returned as given.
        int n = (int) amount;

        ensureAvailable(n);

        int ch = bufferLimit - bufferPos;
        if (ch >= n) {
            bufferPos += n;
        }
        else {
            int size = n;

            while (size > 0) {
                boolean copyEnd = size > ch;

                int size2;
                if (copyEnd) {
                    size2 = ch;
                } else {
                    size2 = size;
                }

                bufferPos += size2;
                size -= size2;

                if (copyEnd) {
                    fillBuffer();
                    ch = bufferLimit - bufferPos;
                }
            }
        }

        return amount;
    }
}
