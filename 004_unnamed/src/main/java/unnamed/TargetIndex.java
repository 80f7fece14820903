/*
 * Maps each part's target name to the part; indexPart overwrites any earlier part with the same
 * target, and unindexTarget returns the removed part, or null if none was indexed.
 */
package unnamed;

import java.util.HashMap;

public final class TargetIndex {

    private AbstractPresentation document;

    /**
     * 'target to part' index.
     */
    private HashMap<String, PackagePart> targetIndex;

    public TargetIndex(AbstractPresentation doc) {
        this.document = doc;
        this.targetIndex = new HashMap<String, PackagePart>();
    }

    public final void indexPart(PackagePart part) {
        this.targetIndex.put(part.getTarget(), part);
    }

    public final PackagePart unindexTarget(String targetName) {
        return this.targetIndex.remove(targetName);
    }
}
