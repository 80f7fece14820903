/*
 * Slide master node that reads its theme target from the owning part's relationships and registers
 * new layouts. addLayoutId creates the layout id list element when it is missing, appends an id
 * entry to it, and records a matching slide-layout relationship.
 */
package unnamed;

import java.util.Collection;

public class SlideMasterElement extends ElementNode {	
	/**
	 * Shared by all masters and only ever incremented, so each addLayoutId call in the process
	 * takes the next value.
	 */
	private static int nextLayoutId = 9100;
	// =============================================
	// Construction
	// =============================================
	public SlideMasterElement(final NodeIndex index) {
		super(index, OfficeXmlElement.P2006_SLDMASTER);
	}
	
	public SlideMasterElement(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
	
	public final String getThemeTarget() {
		Relationships relations = ((NodeTree) getOwner()).getDocument().getRelationships();
		Collection<Relationship> rs = relations.getByKind(ContentType.RELATIONSHIPS_THEME);
		
		return (rs != null && rs.size() > 0) ? 
			((Relationship) rs.toArray()[0]).getTarget() : 
				"";
	}
	
	public final  void addLayoutId(String target) {
		Relationships relations = ((NodeTree) getOwner()).getDocument().getRelationships();		
		// The relationship id is the current relationship count plus one; for example, three
		// existing relationships give rId4.
		int newId = relations.size() + 1;
		Node2 sldLayoutIdLst = getChildBy(new DescendantStep(new NodeTypeTest(OfficeXmlElement.P2006_SLDlAYOUTIDLST)));
		
		// If no list exists yet, a new one is appended at this master's end node position.
		if (sldLayoutIdLst == null) 
			sldLayoutIdLst = ((NodeTree) getOwner()).
				appendElement(new NodeIndex(getEndNode()), OfficeXmlElement.P2006_SLDlAYOUTIDLST);
		
		Node2 sldLayoutId = ((NodeTree) getOwner()).
			appendElement(new NodeIndex(sldLayoutIdLst.getEndNode()), OfficeXmlElement.P2006_SLDlAYOUTID);
		
		if (null != sldLayoutId) {
			String newRid = "rId" + String.valueOf(newId);
			// The layout id is the fixed prefix followed by the counter's decimal value, and the
			// counter advances only when an entry was created.
			sldLayoutId.setProperty(OoxmlPropertyTag.PR_P2006_SLDLAYOUTID_ID, "214748" + String.valueOf(SlideMasterElement.nextLayoutId));
			sldLayoutId.setProperty(OoxmlPropertyTag.PR_P2006_SLDLAYOUTID_R2006_ID, newRid);			
			SlideMasterElement.nextLayoutId++;
			
			// The new relationship uses the same rId that was written to the entry, which links
			// the two.
			relations.add(new Relationship(ContentType.RELATIONSHIPS_SLIDELAYOUT, target, newRid));
		}
	}
}
