/*
 * Element node typed DSP2008_SP by default; the second constructor lets callers use this class
 * with another type.
 */
package unnamed;

public final class DrawingShapeElement extends ElementNode {

	// =============================================
	// Construction
	// =============================================
	public DrawingShapeElement(final NodeIndex index) {
		super(index, OfficeXmlElement.DSP2008_SP);
	}

	public DrawingShapeElement(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
}
