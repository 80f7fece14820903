/*
 * Holds a rebuilt workbook stream in a byte array sized to the original stream. The put methods
 * fill it in order and setByte patches it in place. The constructor copies the records up to
 * FilePass, the decryptor appends the rest, and getStream then exposes the bytes as a
 * LittleEndianInput, read from memory or from a temporary file.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class StreamBuffer {

    private String tempFilePath = null;
    private byte[] buffer;
    /**
     * Next write offset; every put checks for room through ensureCapacity first.
     */
    private int writePos;

    /**
     * Leaves source just past the FilePass record, or at the end of the stream if there is none.
     */
    StreamBuffer(LittleEndianInput source, int streamSize) {
        this.buffer = new byte[streamSize];
        this.writePos = 0;

        // Copy the records up to and including FilePass
        source.seek(0);
        while (source.hasNextRecord()) {

            source.nextRecord();
            int recordSize = source.available();
            // Checks room for header and body together, so a record that does not fit throws
            // before any of it is written.
            ensureCapacity(recordSize + 4);

            putShort(source.getSid());
            putInt(recordSize);
     
            source.readFully(this.buffer, this.writePos, recordSize);
            this.writePos += recordSize;

            if (source.getSid() == 0x002F) {
                break;
            }
        }
    }

    public final LittleEndianInput getStream() throws IOException {

        LittleEndianInput result;
        // Buffers of 5 MiB (5 << 20 = 5,242,880 bytes) or more are written to book.tmp in the
        // directory FileValidator.bookTag. After that the array is dropped, and later calls reopen
        // the same file.
        if (this.tempFilePath != null 
                || !(this.buffer.length < (5 << 20))) {

            if (this.tempFilePath == null) {
                this.tempFilePath = FileValidator.bookTag;
                if (!this.tempFilePath.endsWith("/"))
                    this.tempFilePath += "/";

                this.tempFilePath += "book.tmp";
                FileOutputStream outStream =
                        new FileOutputStream(this.tempFilePath);
                outStream.write(this.buffer);
                this.buffer = null;

                outStream.close();
            }

            result = new LittleEndianInput(
                    new BufferedRandomAccessReader(
                            new RandomAccessFile(this.tempFilePath, "r")));
        } else {
            // Smaller buffers are read directly from memory.
            result = new LittleEndianInput(new PtgReader(this.buffer));
        }

        return result;
    }

    private void ensureCapacity(int size) {
        // Rejects negative sizes as well as writes past the end of the array.
        if (size < 0 || size > this.buffer.length - this.writePos) {
            throw new ReaderRuntimeException("Invalid record size.");
        }
    }

    public final void putShort(short value) {
        ensureCapacity(2);
        // Little-endian: low byte first.
        this.buffer[this.writePos++] = (byte) (value & 0xff);
        this.buffer[this.writePos++] = (byte) ((value >> 8) & 0xff);
    }

    /**
     * Overwrites a byte already written and does not move writePos.
     */
    public final void setByte(byte value, int pos) {
        assert pos < this.writePos;
        this.buffer[pos] = value;
    }

    // Only the low 16 bits are written, as a record length
    public final void putInt(int value) {
        ensureCapacity(2);
        this.buffer[this.writePos++] = (byte) (value & 0xff);
        this.buffer[this.writePos++] = (byte) ((value >> 8) & 0xff);
    }

    public final void putBytes(byte[] data, int size) {
        ensureCapacity(size);
        System.arraycopy(data, 0, this.buffer, 
                this.writePos, size);
        this.writePos += size;
    }
}
