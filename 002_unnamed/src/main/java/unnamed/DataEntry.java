package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Data entry.
 *
 */
public interface DataEntry {
    /**
     * Opens input stream.
     */
    InputStream openStream() throws IOException;

    /**
     * Sets user data for entry
     * @param key the key
     * @param value the user value
     */
    void putUserData(String key, Object value);

    /**
     * Size of entry.
     * @return size of entry.
     */
    int getSize();

    /**
     * Gets user data by key
     * @param key the key
     * @return the user data
     */
    Object getUserData(String key);
}
