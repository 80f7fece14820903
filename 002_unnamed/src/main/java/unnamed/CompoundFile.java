package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Represents a compound file
 * <p>Can be read or write as this document opened</p>
 * <p>After open the file, there is a root storage that contains all the sub-directory and streams.</p>
 *
 * @see Storage2
 * @see CfStream
 */
public interface CompoundFile extends Closeable
{
    /**
     * Get the root storage
     *
     * @return The root storage
     * @throws IOException Thrown if there is any IO operation failure
     */
    public Storage2 getRoot() throws IOException;
}
