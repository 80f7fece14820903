/*
 * Element node typed A2006_TBLSTYLE, or any type given to the second constructor.
 */
package unnamed;

public final class TableStyleElement extends ElementNode {
	public TableStyleElement(final NodeIndex position) {
		super(position, OfficeXmlElement.A2006_TBLSTYLE);
	}

	public TableStyleElement(final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}
}
