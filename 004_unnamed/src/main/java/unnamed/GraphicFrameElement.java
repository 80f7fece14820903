/*
 * Shape element node typed P2006_GRAPHICFRAME by default; toString returns the ShapeElement2 text
 * unchanged.
 */
package unnamed;

public final class GraphicFrameElement extends ShapeElement2 {
	public GraphicFrameElement(final NodeIndex position) {
		this(position, OfficeXmlElement.P2006_GRAPHICFRAME);
	}

	public GraphicFrameElement(final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		
		return sb.toString();
	}
}
