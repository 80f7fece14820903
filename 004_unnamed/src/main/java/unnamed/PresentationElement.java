/*
 * Element node whose type is always P2006_PRESENTATION.
 */
package unnamed;

public final class PresentationElement extends
		ElementNode {

	public PresentationElement(final NodeIndex index) {
		super(index, OfficeXmlElement.P2006_PRESENTATION);
	}
}
