package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a document's parts collection, indexed by id and by target name.
 */
public final class PartCollection {

    protected HashMap<Integer, PackagePart> partsById;
    protected HashMap<String, PackagePart> partsByTarget;

    private AbstractPresentation document;

    /**
     * Creates a new parts collection for the given document.
     */
    PartCollection(AbstractPresentation doc) {
        this.document = doc;
        this.partsById =  new HashMap<Integer, PackagePart>();
        this.partsByTarget = new HashMap<String, PackagePart>();
    }

    /**
     * Returns a map of target name and part. 
     */
    public final Map<String, PackagePart> getPartsByTarget() {
        return this.partsByTarget;
    }

    /**
     * Adds a part with the given target name to the parts collection, or
     * reuses the existing one, and sets its kind and source.
     * @return Returns the added or existing part
     */
    public final PackagePart addPart(String targetName, ContentType type, NodeTree tree) {
        // An existing part with this target is reused. Its kind and source are still overwritten
        // below.
        PackagePart newPart = this.getPartByTarget(targetName);
        if(newPart == null) {
            newPart = new PackagePart(this, targetName);
            newPart.setContentType(targetName);

            // Both maps and the path resolver must stay in step. removePart undoes all three.
            this.partsById.put(newPart.getId(), newPart);
            this.partsByTarget.put(newPart.getTarget(), newPart);

            this.document.getPathResolver().indexPart(newPart);

            // The listener is told only about newly created parts, never about reused ones.
            this.document.getListener().partChanged(newPart);
        }
        newPart.kind = type;
        newPart.setSource(tree);
        return newPart;
    }

    /**
     * Removes the given part from the parts collection.
     */
    public final void removePart(PackagePart part) {
        // Unlike addPart, no listener is notified here.
        this.partsById.remove(part.getId());
        this.partsByTarget.remove(part.getTarget());
        this.document.getPathResolver().unindexTarget(part.getTarget());
    }

    /**
     * Returns the part with the given id. 
     * @param id id of looking for part
     * @return If there is a part which has the given id, this method returns it.
     * If not, this method returns null.
     */
    public final PackagePart getPartById(int id) {
        return this.partsById.get(id);
    }

    /**
     * Returns the part with the given target name. 
     * @param targetName target name of part searched
     * @return If there is a part which has the given target name, this method returns it.
     * If not, this method returns null.
     */
    public final PackagePart getPartByTarget(String targetName) {
        return this.partsByTarget.get(targetName);
    }

    /**
     *  Get the part count
     * @return returns count of parts.
     */
    public final int size() {
        // Counts by target, which also sets the next new part's id.
        return this.partsByTarget.size();
    }

    public final Presentation2 getDocument() {
        return this.document;
    }
}
