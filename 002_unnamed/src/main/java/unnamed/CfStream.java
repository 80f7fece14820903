package unnamed;

import java.io.Closeable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Structured document file stream
 *
 * @see Storage2
 */
public interface CfStream extends Closeable, DataInput, DataOutput
{
    /**
     * Fill the stat information to a directory entry
     *
     * @param stat The stat info to fill
     */
    public void fillStat(DirectoryEntry stat);

    /**
     * Get the size of this stream
     *
     * @return The size of this stream, by byte unit
     */
    public int getSize() throws IOException;

    /**
     * Read a slice block of bytes
     *
     * @param rgb The array to fill the bytes read
     * @param ich The offset in the array to start filling
     * @param cb  The number of bytes to read
     * @return The number of bytes read
     * @throws IOException
     */
    public int read(byte rgb[], int ich, int cb) throws IOException;

    /**
     * Truncate this stream to the specified length
     *
     * @param newSize The new size of this stream to truncate.
     * @throws IOException
     */
    public void truncate(int newSize) throws IOException;
}
