/*
 * Writes little-endian primitive values and byte arrays to a RandomAccessFile through a 4096-byte
 * buffer, and can reserve a gap that is filled in after later data. Buffered bytes belong at file
 * offset position onward; flushBuffer writes them there and advances position, so getPosition
 * returns position plus the buffered count. seek flushes before moving. That lets MarkedWriter
 * jump back into a reserved gap, write, and jump forward again without mixing bytes meant for
 * different offsets. The last partial buffer reaches the file only through close or a seek.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessWriter implements SeekableRecordOutput {
    private static int BUFFER_SIZE = 4096;

    final byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * File offset of buffer[0]; changed only by flushBuffer and seek.
     */
    int position = 0;
    int bufferPos = 0;
    final RandomAccessFile file;

    public RandomAccessWriter(RandomAccessFile file) {
        this.file = file;
    }

    /**
     * Does nothing when the buffer is empty, so repeated seeks issue no empty writes.
     */
    private void flushBuffer() {
        if (bufferPos > 0) {
            try {
                file.seek(position);
                file.write(buffer, 0, bufferPos);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            position += bufferPos;
            bufferPos = 0;
        }
    }

    public final void close() {
        flushBuffer();

        try {
            file.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final long seek(long pos) {
        flushBuffer();

        // Flushing first keeps pending bytes at their old offset; the new offset is then narrowed
        // to int.
        position = (int) pos;
        return position;
    }

    @Override
    public final long getPosition() {
        return position + bufferPos;
    }

    // Reserves count bytes at the current position to be filled in later.
    @Override
    public final DataRecord createMarkedWriter(int count) {
        // At logical position 100 with count 8, the returned writer targets offsets 100 to 107 and
        // this writer carries on at 108. The flush inside seek puts all earlier bytes before the
        // gap.
        long start = getPosition();
        MarkedWriter marked = new MarkedWriter((int) start, count);
        seek(start + count);

        return marked;
    }

    @Override
    public void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    /**
     * Here position is an offset into bytes and hides the field of the same name. position +
     * length - left is the index of the next uncopied byte: with offset 10, length 5000 and an
     * empty buffer, the first pass copies bytes 10..4105 and flushes, and the second copies the
     * remaining 904.
     */
    @Override
    public void write(byte[] bytes, int position, int length) {
        assert bytes.length >= position + length;

        int left = length;

        while (left > 0) {
            int size = Math.min(buffer.length - bufferPos, left);
            System.arraycopy(bytes, position + length - left, buffer, bufferPos, size);

            left -= size;
            bufferPos += size;

            if (bufferPos == buffer.length) {
                flushBuffer();
            }
        }
    }

    @Override
    public final void writeByte(int value) {
        // Keeps only the low 8 bits of value; a full buffer is flushed at once, so the next byte
        // always has room.
        buffer[bufferPos++] = (byte) value;

        if (bufferPos == buffer.length) {
            flushBuffer();
        }
    }

    @Override
    public final void writeDouble(double value) {
        writeLong(Double.doubleToLongBits(value));
    }

    @Override
    public final void writeInt(int value) {
        // Least significant byte first, using arithmetic shifts; the cast in writeByte drops the
        // higher bits.
        writeByte(value);
        writeByte(value >> 8);
        writeByte(value >> 16);
        writeByte(value >> 24);
    }

    @Override
    public final void writeLong(long value) {
        writeByte((int) value);
        writeByte((int) (value >> 8));
        writeByte((int) (value >> 16));
        writeByte((int) (value >> 24));
        writeByte((int) (value >> 32));
        writeByte((int) (value >> 40));
        writeByte((int) (value >> 48));
        writeByte((int) (value >> 56));
    }

    @Override
    public final void writeShort(int value) {
        writeByte(value);
        writeByte(value >> 8);
    }

    // Writes into the reserved region, then returns to the previous position.
    final class MarkedWriter implements DataRecord {
        /**
         * Bytes already placed in the gap; each write lands at markedPos + written, so values fill
         * the gap in call order.
         */
        int written = 0;
        final int markedPos;
        /**
         * Gap size in bytes; it is checked only by assert statements, which run only when
         * assertions are enabled.
         */
        final int limit;

        public MarkedWriter(int markedPos, int limit) {
            this.markedPos = markedPos;
            this.limit = limit;
        }

        @Override
        public final void write(byte[] bytes) {
            assert limit >= written + bytes.length;
            write(bytes, 0, bytes.length);
        }

        @Override
        public final void write(byte[] bytes, int position, int length) {
            assert limit >= written + length;

            // The outer position is saved before the jump and restored afterwards, and that second
            // seek flushes the patched bytes into the gap at once. Every write method below
            // repeats the same save, seek, write and restore sequence.
            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.write(bytes, position, length);
            RandomAccessWriter.this.seek(current);

            written += length;
        }

        @Override
        public final void writeByte(int value) {
            assert limit >= written + 1;

            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.writeByte(value);
            RandomAccessWriter.this.seek(current);

            written += 1;
        }

        @Override
        public final void writeDouble(double value) {
            assert limit >= (written + 8);

            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.writeDouble(value);
            RandomAccessWriter.this.seek(current);

            written += 8;
        }

        @Override
        public final void writeInt(int value) {
            assert limit >= (written + 4);

            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.writeInt(value);
            RandomAccessWriter.this.seek(current);

            written += 4;
        }

        @Override
        public final void writeLong(long value) {
            assert limit >= (written + 8);

            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.writeLong(value);
            RandomAccessWriter.this.seek(current);
            
            written += 8;
        }

        @Override
        public final void writeShort(int value) {
            assert limit >= written + 2;

            long current = RandomAccessWriter.this.getPosition();
            RandomAccessWriter.this.seek(markedPos + written);

            RandomAccessWriter.this.writeShort(value);
            RandomAccessWriter.this.seek(current);

            written += 2;
        }
    }
}
