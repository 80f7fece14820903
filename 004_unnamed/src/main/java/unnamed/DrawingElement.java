/*
 * Drawing element node, DSP2008_DRAWING by default, that carries a reference to a drawing root
 * node.
 */
package unnamed;

public final class DrawingElement extends ElementNode {
	// =============================================
	// Fields
	// =============================================
	private Node2 drawingRoot;

	// =============================================
	// Construction
	// =============================================
	public DrawingElement(final NodeIndex index) {
		super(index, OfficeXmlElement.DSP2008_DRAWING);
	}

	public DrawingElement(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
	
	public final Node2 getDrawingRoot() {
		return drawingRoot;
	}

	public final void setDrawingRoot(Node2 drawingRoot) {
		this.drawingRoot = drawingRoot;
	}

}
