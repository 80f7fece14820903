package unnamed;

/**
 * A stream of a CompoundDocument, held in memory.
 */
public final class StreamEntry extends StorageEntry {
    byte[] data;

    StreamEntry(String name, byte[] data) {
        super(name);
        this.data = data;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    public int getSize() {
        return data.length;
    }
}
