/*
 * Element node whose constructors ignore their source and tree arguments; the form with one
 * position uses ElementNode's default START type.
 */
package unnamed;

public final class ShapeElement extends ElementNode {

	// =============================================
	// Construction
	// =============================================
	public ShapeElement(String source, NodeTree tree, final NodeIndex position) {
		super(position);
	}

	public ShapeElement(String source, NodeTree tree, final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}

}
