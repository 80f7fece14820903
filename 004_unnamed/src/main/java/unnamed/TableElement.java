/*
 * Table node, A2006_TBL by default; its toString adds nothing to the base element text.
 */
package unnamed;

public final class TableElement extends ElementNode {
	public TableElement(final NodeIndex position) {
		this(position, OfficeXmlElement.A2006_TBL);
	}

	public TableElement(final NodeIndex position,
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
