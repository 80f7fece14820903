/*
 * Models a VBA project as a tree of named storages and streams under a root storage named
 * ROOT_STORAGE_NAME. It also holds modules registered by index and single directory,
 * primary-module and protection values. Storages and streams are added by parent name: the root's
 * name goes straight to the root, any other name is found by a depth-first search, and a missing
 * parent throws IllegalStateException. Duplicate checks are made per kind, so a stream and a
 * storage may share a name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class VbaProject {
    private DirectoryRecord directoryRecord;
    private VbaModule primaryModule;
    private ProtectionInfo protectionInfo;
    private StorageEntry root;
    /**
     * Created by the first addModule call; findModule returns null before that.
     */
    private List<IndexedElement> indexedModules;
    /**
     * Set in the static initializer and read by the constructor. A later change does not rename
     * existing roots, but it does change which parent name addStorage and addStream treat as the
     * root.
     */
    public static java.lang.String ROOT_STORAGE_NAME;

    public VbaProject() {
        this.root = new StorageEntry(ROOT_STORAGE_NAME);
    }

    /**
     * Throws IllegalStateException when the index is already registered; the first call only
     * creates the list.
     */
    public final void addModule(int index, VbaModule module) {
        if (this.indexedModules == null) {
            this.indexedModules = new ArrayList<>();
        } else {
            for (IndexedElement element : this.indexedModules) {
                if (element.getIndex() != index) continue;
                throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
            }
        }
        this.indexedModules.add(new IndexedElement(index, module));
    }

    public final void setPrimaryModule(VbaModule module) {
        this.primaryModule = module;
    }

    public final void setProtectionInfo(ProtectionInfo info) {
        this.protectionInfo = info;
    }

    public final void setDirectoryRecord(DirectoryRecord record) {
        this.directoryRecord = record;
    }

    /**
     * A parent name resolves to the first storage found. With two storages named "X" in different
     * branches, the new storage goes under the one reached first in child order.
     */
    public final void addStorage(String parentName, String name) {
        if (parentName.equals(ROOT_STORAGE_NAME)) {
            this.root.addStorage(name);
        } else {
            StorageEntry child = this.root.findStorage(parentName);
            if (child == null) {
                throw new IllegalStateException("\u627e\u4e0d\u5230\u76ee\u5f55\uff01\uff01\uff01");
            }
            child.addStorage(name);
        }
    }

    public final void addStream(String parentName, String name, byte[] data) {
        if (parentName.equals(ROOT_STORAGE_NAME)) {
            this.root.addStream(name, data);
        } else {
            StorageEntry parent = this.root.findStorage(parentName);
            if (parent == null) {
                throw new IllegalStateException("\u627e\u4e0d\u5230\u76ee\u5f55\uff01\uff01\uff01");
            }
            parent.addStream(name, data);
        }
    }

    public final DirectoryRecord getDirectoryRecord() {
        return this.directoryRecord;
    }

    public final VbaModule getPrimaryModule() {
        return this.primaryModule;
    }

    public final ProtectionInfo getProtectionInfo() {
        // Protection info is visible only after setDirectoryRecord has stored a non-null record.
        return this.directoryRecord == null ? null : this.protectionInfo;
    }

    public final StorageEntry getRoot() {
        return this.root;
    }

    public final VbaModule findModule(int index) {
        if (this.indexedModules != null) {
            for (IndexedElement element : this.indexedModules) {
                if (element.getIndex() != index) continue;
                return element.getElement();
            }
        }
        return null;
    }

    static {
        ROOT_STORAGE_NAME = "_VBA_PROJECT_CUR";
    }

    /**
     * Leaf of the tree that holds a stream's bytes.
     */
    public static final class StreamEntry
    extends Entry {
        private final byte[] data;

        StreamEntry(String key, byte[] data) {
            super(key);
            this.data = data;
        }

        @Override
        public final boolean isStream() {
            return true;
        }

        public final byte[] getData() {
            return this.data;
        }
    }

    /**
     * Storage node whose children keep insertion order, which fixes the search order of
     * findStorage.
     */
    public static final class StorageEntry
    extends Entry {
        private final List<Entry> children = new ArrayList<Entry>();

        StorageEntry(String key) {
            super(key);
        }

        /**
         * Only a stream with the same name counts as a duplicate; a storage of that name is
         * allowed.
         */
        public final void addStream(String name, byte[] data) {
            for (Entry entry : this.children) {
                if (!entry.isStream() || !entry.getKey().equals(name)) continue;
                throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
            }
            this.children.add(new StreamEntry(name, data));
        }

        public final List<Entry> getChildren() {
            return this.children;
        }

        @Override
        public final boolean isStream() {
            return false;
        }

        public final boolean isEmpty() {
            return this.children.size() == 0;
        }

        public final void addStorage(String name) {
            for (Entry entry : this.children) {
                if (entry.isStream() || !entry.getKey().equals(name)) continue;
                throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
            }
            this.children.add(new StorageEntry(name));
        }

        /**
         * Depth-first search: each storage child is compared by name before its own subtree is
         * searched. The node itself is never matched, which is why callers handle the root's name
         * separately.
         */
        public final StorageEntry findStorage(String name) {
            for (Entry entry : this.children) {
                StorageEntry found;
                if (entry.isStream()) continue;
                if (entry.getKey().equals(name)) {
                    return (StorageEntry)entry;
                }
                if ((found = ((StorageEntry)entry).findStorage(name)) == null) continue;
                return found;
            }
            return null;
        }
    }

    /**
     * Common base of the tree nodes; isStream tells the two kinds apart before a cast.
     */
    public static abstract class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        public abstract boolean isStream();

        public final String getKey() {
            return this.key;
        }
    }

}
