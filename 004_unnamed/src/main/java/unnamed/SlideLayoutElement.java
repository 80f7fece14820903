/*
 * Slide layout node, P2006_SLDLAYOUT by default, that finds its master's target through the
 * relationships of the part that owns its node tree.
 */
package unnamed;

import java.util.Collection;

public class SlideLayoutElement extends ElementNode{
	// =============================================
	// Construction
	// =============================================
	public SlideLayoutElement(final NodeIndex index) {
		super(index, OfficeXmlElement.P2006_SLDLAYOUT);
	}
	
	public SlideLayoutElement(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
	
	// =============================================
	// Public methods
	// =============================================
	public final String getMasterTarget() {
		// getOwner must return a NodeTree that is bound to a part, because the cast and the
		// chained calls rely on both.
		Relationships relations = ((NodeTree) getOwner()).getDocument().getRelationships();
		Collection<Relationship> rs = relations.getByKind(ContentType.RELATIONSHIPS_SLIDEMASTER);
		
		// Takes the first slide-master relationship in iteration order, or an empty string when
		// the lookup returns null or nothing.
		return (rs != null && rs.size() > 0) ? 
			((Relationship) rs.toArray()[0]).getTarget() : 
				"";
	}	
}
