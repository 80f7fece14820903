/*
 * Base class for part loaders: subclasses implement processPart, and copyRelationships carries a
 * zip part's relationships over into the loaded model part.
 */
package unnamed;

import java.util.List;

public abstract class PartHandler
{
    protected static TargetMode targetModeOf(ExternalTarget targetMode)
    {
        // Only EXTERNAL maps to EXTERNAL; every other value becomes INTERNAL.
        return targetMode.equals(ExternalTarget.EXTERNAL) ? TargetMode.EXTERNAL : TargetMode.INTERNAL;
    }

    public abstract void processPart(AbstractPresentation document, ZipPart part, PresentationLoader2 loader);

    public void copyRelationships(PackagePart targetPart, ZipPart sourcePart)
    {
        Relationship rel;
        Relationships relationships = targetPart.getRelationships();
        List<ZipRelationship> sourceRelationships = sourcePart.getRelationships();

        // A null source list adds nothing to the target part.
        if(sourceRelationships != null)
        {
            for(int i=0; i<sourceRelationships.size(); i++)
            {
                ZipRelationship sourceRel = sourceRelationships.get(i);
                rel = new Relationship(ContentType.fromValue(sourceRel.type), sourceRel.target, sourceRel.id, PartHandler.targetModeOf(sourceRel.targetMode));
                // An unrecognized type keeps its original string, so the type isn't lost when it
                // is reduced to UNKNOWN.
                if(rel.getType().equals(ContentType.UNKNOWN))
                {
                    rel.setTypeString(sourceRel.type);
                }
                relationships.add(rel);
            }
        }
    }
}
