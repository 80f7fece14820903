/*
 * Describes a shared file by name, File object, length and path.
 */
package unnamed;

import java.io.File;

public interface SharedFile {
    public String getName();

    public File getFile();

    public long getLength();

    public String getPath();
}
