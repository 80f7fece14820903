/*
 * Element node typed DGM2006_RELIDS unless the second constructor is given another type; it adds
 * no state or behavior.
 */
package unnamed;

public final class DiagramRelIds extends ElementNode {
	// =============================================
	// Construction
	// =============================================
	public DiagramRelIds(final NodeIndex index) {
		super(index, OfficeXmlElement.DGM2006_RELIDS);
	}

	public DiagramRelIds(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
}
