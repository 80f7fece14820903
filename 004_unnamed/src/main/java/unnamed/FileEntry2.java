/*
 * Holds a path and a size set by the constructor and exposed read-only through getters.
 */
package unnamed;

public final class FileEntry2
{
    private String path;
    private long size;
    public FileEntry2(String path, long size)
    {
        this.path = path;
        this.size = size;
    }
    public final String getPath() { return path; }
    public final long getSize() { return size; }
}
