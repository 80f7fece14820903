/*
 * Shape element node whose type is fixed to P2006_CXNSP when it is constructed.
 */
package unnamed;

public final class ConnectionShapeElement extends ShapeElement2 {
	public ConnectionShapeElement(final NodeIndex position) {
		super(position, OfficeXmlElement.P2006_CXNSP);
	}
}
