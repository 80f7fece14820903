/*
 * Mutable holder for two FileEntry2 values, first and second; both stay null until their setters
 * run.
 */
package unnamed;

public final class FilePair
{
    private FileEntry2 first;
    private FileEntry2 second;

    public final void setFirst(FileEntry2 fileEntry) { this.first = fileEntry; }
    public final FileEntry2 getFirst() { return first; }
    public final FileEntry2 getSecond() { return second; }
    public final void setSecond(FileEntry2 fileEntry) { this.second = fileEntry; }
}
