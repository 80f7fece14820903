package unnamed;

/**
 * DirectoryEntry: Metadata for a storage or stream in the compound file.
 */
public final class DirectoryEntry
{
    /** name: Entry name */
    String name;

    /** size: Entry size */
    int size;

    /** type: Entry type */
    int type;

    ByteBlock2 metadata;

    EntryList2 siblings;

    EntryList2 children;

    public DirectoryEntry()
    {
        metadata = new ByteBlock2();
        siblings = new EntryList2();
        children = new EntryList2();
    }

    public final String getName()
    {
        return name;
    }

    public final int getSize()
    {
        return size;
    }

    public final int getType()
    {
        return type;
    }
}
