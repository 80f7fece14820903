/*
 * Element node for DSP2008_TXBODY by default, with a constructor that accepts any other element
 * type; it adds no state.
 */
package unnamed;

public final class DrawingTextBody extends ElementNode {
	// =============================================
	// Construction
	// =============================================
	public DrawingTextBody(final NodeIndex index) {
		super(index, OfficeXmlElement.DSP2008_TXBODY);
	}

	public DrawingTextBody(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
}
