/*
 * Shape-derived element node whose type is always A2006_P.
 */
package unnamed;

public final class ParagraphElement extends ShapeElement2 {
	public ParagraphElement(final NodeIndex position) {
		super(position, OfficeXmlElement.A2006_P);
	}

}
