package unnamed;

/**
 * An entry of a CompoundDocument: a storage (StorageDirectory) or a stream (StreamEntry).
 */
public abstract class StorageEntry {
    private final String name;
    StorageDirectory parent;

    protected StorageEntry(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public abstract boolean isDirectory();

    public final boolean isDocument() {
        return !isDirectory();
    }
}
