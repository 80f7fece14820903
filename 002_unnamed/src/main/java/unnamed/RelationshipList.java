package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The relationships of an OPC package or part, in the order they were read or added.
 */
public final class RelationshipList implements Iterable<PackageEntry> {
    private final ArrayList<PackageEntry> entries = new ArrayList<PackageEntry>();

    void add(PackageEntry entry) {
        entries.add(entry);
    }

    public int size() {
        return entries.size();
    }

    public PackageEntry getEntry(int index) {
        return entries.get(index);
    }

    public PackageEntry getRelationship(int index) {
        return entries.get(index);
    }

    public PackageEntry get(int index) {
        return entries.get(index);
    }

    /** The relationship with that id, or null. */
    public PackageEntry getById(String id) {
        for (PackageEntry e : entries) {
            if (e.getId().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The relationships of that type. */
    public RelationshipList ofType(String type) {
        RelationshipList list = new RelationshipList();
        for (PackageEntry e : entries) {
            if (type.equals(e.getType())) {
                list.add(e);
            }
        }
        return list;
    }

    /** An id not used yet: rId1, rId2, ... */
    String nextId() {
        int n = entries.size() + 1;
        while (getById("rId" + n) != null) {
            n++;
        }
        return "rId" + n;
    }

    @Override
    public Iterator<PackageEntry> iterator() {
        return entries.iterator();
    }
}
