package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A storage of a CompoundDocument: its entries by name, kept in the order they were read or added.
 */
public final class StorageDirectory extends StorageEntry {
    private final LinkedHashMap<String, StorageEntry> entries = new LinkedHashMap<String, StorageEntry>();
    private ClassId classId = new ClassId(new byte[16]);

    StorageDirectory(String name) {
        super(name);
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    public ClassId getClassId() {
        return classId;
    }

    void setClassId(byte[] bytes) {
        classId = new ClassId(bytes);
    }

    public boolean hasEntry(String name) {
        return entries.containsKey(name);
    }

    /** Throws FileNotFoundException when this storage has no entry of that name. */
    public StorageEntry getEntry(String name) throws FileNotFoundException {
        StorageEntry entry = entries.get(name);
        if (entry == null) {
            throw new FileNotFoundException("no entry '" + name + "' in " + getName());
        }
        return entry;
    }

    public Iterator<StorageEntry> getEntries() {
        return new ArrayList<StorageEntry>(entries.values()).iterator();
    }

    public Iterator<StorageEntry> entries() {
        return getEntries();
    }

    int getEntryCount() {
        return entries.size();
    }

    /** Opens the stream of that name; FileNotFoundException when there is none or it is a storage. */
    public DataReader openStream(String name) throws FileNotFoundException {
        StorageEntry entry = getEntry(name);
        if (entry.isDirectory()) {
            throw new FileNotFoundException("'" + name + "' is a storage, not a stream");
        }
        return new DataReader((StreamEntry) entry);
    }

    public DataReader openDocument(String name) throws FileNotFoundException {
        return openStream(name);
    }

    public static DataReader openEntryStream(StorageEntry entry) throws IOException {
        if (entry.isDirectory()) {
            throw new IOException("'" + entry.getName() + "' is a storage, not a stream");
        }
        return new DataReader((StreamEntry) entry);
    }

    /** Adds or replaces a stream with all the bytes left in input. */
    public StreamEntry addStream(String name, InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return addStream(name, out.toByteArray());
    }

    StreamEntry addStream(String name, byte[] data) {
        StreamEntry stream = new StreamEntry(name, data);
        add(stream);
        return stream;
    }

    /** Returns the sub-storage of that name, creating it when it is missing. */
    public StorageDirectory getOrCreateDirectory(String name) {
        StorageEntry entry = entries.get(name);
        if (entry instanceof StorageDirectory) {
            return (StorageDirectory) entry;
        }
        StorageDirectory dir = new StorageDirectory(name);
        add(dir);
        return dir;
    }

    void add(StorageEntry entry) {
        entry.parent = this;
        entries.put(entry.getName(), entry);
    }

    /**
     * The 16-byte class id of a storage; toString gives the registry form
     * {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}, the first three groups little-endian.
     */
    public static final class ClassId {
        private final byte[] bytes;

        ClassId(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        @Override
        public String toString() {
            int[] order = {3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15};
            StringBuilder sb = new StringBuilder("{");
            for (int i : order) {
                if (i < 0) {
                    sb.append('-');
                } else {
                    sb.append(String.format("%02X", bytes[i] & 0xff));
                }
            }
            return sb.append('}').toString();
        }
    }
}
