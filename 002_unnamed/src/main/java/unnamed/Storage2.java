package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Interface for CompoundFile Storage object.
 * <ul>
 * <li>{@link #openStorage(String)} </li>
 * <li>{@link #createStream(String)}</li>
 * <li>{@link #openStream(String)}</li>
 * <li>{@link #listEntries(int, DirectoryEntry[])}</li>
 * <li>{@link #createStorage(String)}</li>
 * <li>{@link #getEntryCount()}
 * <li>{@link #setClassId(byte[])}
 * </ul>
 *
 * @see CfStream
 */
public interface Storage2 extends Closeable
{
    /**
     * Set the class id (CLID) of the storage
     *
     * @param id the class id, usually 16 bytes
     */
    public void setClassId(byte[] id);

    /**
     * List entries of this storage
     * <p>list start from the lo position, the array <i>pStats</i> must be
     * array of DirectoryEntry's.</p>
     *
     * @param lo     The lo position to start read the list, start from 0
     * @param pStats The array to collect the enties, this array must
     *               be full-filled with empty DirectoryEntry objects
     * @throws IOException
     * @see #getEntryCount()
     */
    public void listEntries(int lo, DirectoryEntry[] pStats) throws IOException;

    /**
     * Get the entry count of this storage
     *
     * @return The count of all entries
     */
    public int getEntryCount() throws IOException;

    /**
     * Open a storage in the storage
     *
     * @param name The name of the storage, compared ignoring ASCII case
     * @return The opened storage
     * @throws IOException Thrown if the storage does not exist or there is any IO failure
     */
    public Storage2 openStorage(String name) throws IOException;

    /**
     * Create new stream
     *
     * @param name The new stream name
     * @return The opened stream
     * @throws IOException Throws
     */
    public CfStream createStream(String name) throws IOException;

    /**
     * Create new storage
     *
     * @param name The new storage name
     * @return The opened storage
     * @throws IOException
     */
    public Storage2 createStorage(String name) throws IOException;

    /**
     * Open a existing stream object
     *
     * @param name The name of stream, compared ignoring ASCII case
     * @return The stream specified
     * @throws IOException thrown if there is any IO Exception, or file not found
     * @see #createStream(String)
     */
    public CfStream openStream(String name) throws IOException;
}
