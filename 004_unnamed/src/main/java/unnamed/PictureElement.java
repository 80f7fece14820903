/*
 * Shape-derived element node created with the fixed type P2006_PIC.
 */
package unnamed;

public final class PictureElement extends ShapeElement2 {

	public PictureElement(final NodeIndex position) {
		super(position, OfficeXmlElement.P2006_PIC);
	}

}
