/*
 * Keeps a part's relationships in three structures kept in step: a map by id, a map from type to a
 * list, and an insertion-ordered list. add writes to all three, removeById takes an entry out of
 * all three, and clear empties them together; read methods hand out unmodifiable views.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * A collection of relationships, indexed by id and by kind.
 */
public final class Relationships {

    private HashMap<String, Relationship> relsById;

    private HashMap<ContentType, Collection<Relationship>> relsByKind;

    private Collection<Relationship> relList; 

    public Relationships() {
        this.relsById = new HashMap<String, Relationship>();
        this.relsByKind = new HashMap<ContentType, Collection<Relationship>>();
        this.relList = new ArrayList<Relationship>();
    }

    public final Collection<Relationship> getRelationships() {
        return Collections.unmodifiableCollection(this.relList);
    }

    public final String generateId() {
        // Starts one past the current count and steps up until an id is free: with rId1 and rId2
        // stored it returns rId3, and with rId1 and rId3 it tries rId3, then returns rId4.
        int newId = this.relsById.size();
        String newIdStr = null;
        if (this.relsById != null && this.relsById.size() > 0) {
            newIdStr = "rId" + String.valueOf(++newId);
            while (this.relsById.containsKey(newIdStr)) {
                newIdStr = "rId" + String.valueOf(++newId);
            }
        } else {
            // An empty set always starts at rId1.
            newIdStr = "rId1";
        }
        return newIdStr;
    }

    public final boolean add(Relationship rel) {
        boolean result = false;
        // A duplicate id leaves all three structures unchanged and returns false.
        if (!this.relsById.containsKey(rel.getId())) {
            this.relsById.put(rel.getId(), rel);
            Collection<Relationship> tmpRels = this.relsByKind.get(rel.getType());
           // The first relationship of a type creates that type's list.
           if(tmpRels == null) {
                tmpRels = new ArrayList<Relationship>();
                tmpRels.add(rel);
                this.relsByKind.put(rel.getType(), tmpRels);
           } else {
               tmpRels.add(rel);
           }
            this.relList.add(rel);
            result = true; 
        }
        return result;
    }

    public final Collection<Relationship> getByKind(ContentType kind) {
        Collection<Relationship> rels = this.relsByKind.get(kind);
        if (rels != null) {
            return Collections.unmodifiableCollection(rels);
        }
        // A type with no entries yields null, not an empty collection.
        return null;
    }

    public final void clear() {
        this.relsById.clear();
        this.relsByKind.clear();
        this.relList.clear();
    }

    public final Relationship getById(String id) {
        return this.relsById.get(id);
    }

    /**
     * Removes the relationship with the given id. Returns true only if it was
     * found but could be removed from neither the kind index nor the list.
     */
    public final boolean removeById(String id) {
        boolean removed = true;
        Relationship rel = this.relsById.remove(id);
        int removedCount;
        if(rel != null) {
            Collection<Relationship> tmpRels = this.relsByKind.get(rel.getType());
            if(tmpRels != null && tmpRels.remove(rel)) {
                removedCount = 1;
            } else {
                removedCount = 0;
            }
    
            if(this.relList.remove(rel)) {
                removedCount++;
            }
        } else {
            removedCount = 1;
        }
        
        // A normal removal counts 2 and a missing id sets 1, so both return false; only a found
        // entry absent from both the kind list and the main list gives 0 and true.
        return removedCount != 0 ? false : removed;
    }

    public final int size() {
        return this.relsById.size();
    }
}
