/*
 * Base for block-container handlers at depth zero. Its static helpers read a part's relationship
 * list and map the ids of diagram-drawing relationships to their related parts.
 */
package unnamed;

import java.util.HashMap;

public abstract class DiagramHandlerBase extends BlockContainerHandler
{
  private static final String TAG = null;

  public DiagramHandlerBase(
      ContentVisitor visitor,
      Part part,
      DocumentPartType options)
  {
    super(
        visitor,
        part,
        options,
        0);
  }

  /**
   * Keeps only entries whose type equals the diagram-drawing relationship type and whose id is
   * non-empty. Each related part is cast to DiagramDrawingPart, so a part of another type throws
   * ClassCastException. A repeated id keeps the last part.
   */
  public static HashMap<String, DiagramDrawingPart> loadDiagramParts(
      Part part,
      RelationshipList relationships)
  {
    String nsXSD = PartTypes.DIAGRAM_DRAWING.getRelationshipType();
    HashMap<String, DiagramDrawingPart> map = new HashMap<String, DiagramDrawingPart>();
    for (int index = 0, size = relationships.size(); index < size; ++index)
    {
      PackageEntry relationship = relationships.getEntry(index);
      String relationshipType = relationship.getType();
      if ( relationshipType != null && nsXSD.equals(relationshipType))
      {
        String relId = relationship.getId();
        if ( relId != null && relId.length() > 0)
        {
          Part relatedPart = part.getRelatedPart(relId);
          String errMsg = "relatedPart should not be null. relId: " + relId;
          String errMsg2 =
              "relatedPart should be instance of XWPFDiagramLayout. relId: "
                  + relId;
          map.put(relId, (DiagramDrawingPart) relatedPart);
        }
      }
    }
    return map;
  }

  /**
   * Returns null when reading the list throws DocReadException, so callers must check the result
   * before passing it to loadDiagramParts.
   */
  public static RelationshipList getRelationships(Part part)
  {
    RelationshipList relationships = null;
    PackagePart2 partPackage = part.getPackagePart();
    try
    {
      relationships = partPackage.getRelationshipList();
    }
    catch (DocReadException e1)
    {
    }
    return relationships;
  }
}
