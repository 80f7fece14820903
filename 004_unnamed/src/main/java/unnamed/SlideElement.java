/*
 * Slide node, type P2006_SLD, that resolves its layout target through the relationships of the
 * part that owns its node tree.
 */
package unnamed;

import java.util.Collection;

public class SlideElement extends GenericNode {
	// =============================================
	// Construction
	// =============================================
	public SlideElement(final NodeIndex index) {
		super(index, OfficeXmlElement.P2006_SLD);
	}

	public final String getLayoutTarget() {
		Relationships relations = ((NodeTree) getOwner()).getDocument().getRelationships();
		Collection<Relationship> rs = relations.getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT);
		
		// Takes the first slide-layout relationship in the collection's iteration order, or an
		// empty string when there is none.
		return (rs != null && rs.size() > 0) ? 
			((Relationship) rs.toArray()[0]).getTarget() : 
				"";
	}
}
