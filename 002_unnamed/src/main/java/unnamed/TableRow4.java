/*
 * Binds the tr table-row element. Its static block registers the tc, trPr and tblPrEx children
 * with XmlObjectFactory under keys "tr-tc", "tr-trPr" and "tr-tblPrEx". The getters read the rsidR
 * and rsidDel attributes and wrap child elements in new binding objects on each call. Each
 * single-value getter returns null when its attribute or child is missing.
 */
package unnamed;

public class TableRow4 extends XmlBinding {

	public static final Class<?> TYPE = TableRow4.class;

	private static final String[] ELEMENT_NAMES = { "tr" };

	static {
		// TableCell7.TYPE here is the same class getCells builds, so parsed cells and getter
		// results use one type.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "tc",
				TableCell7.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "trPr",
				TableRowProperties2.TYPE);

		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "tblPrEx",
				TablePropertiesException.elementClass);
	}

	public TableRow4(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}

	/**
	 * Wraps rsidR as HexValue2; getRsidDel below repeats this for rsidDel.
	 */
	public final HexValue2 getRsidR() {
		HexValue2 hexValue = null;
		final org.dom4j.Element element = node;
		final org.dom4j.Attribute a1 = this.node.attribute("rsidR");
		if (a1 != null) {
			hexValue = new HexValue2(a1);
		}
		return hexValue;
	}

	public final HexValue2 getRsidDel() {
		HexValue2 hexValue = null;
		final org.dom4j.Element element = node;
		final org.dom4j.Attribute a1 = this.node.attribute("rsidDel");
		if (a1 != null) {
			hexValue = new HexValue2(a1);
		}
		return hexValue;
	}

	/**
	 * reqs[i] wraps nodes[i], so cells keep getChildNodes' order; a row with no tc gives an empty
	 * array.
	 */
	public final TableCell7[] getCells() {
		final org.dom4j.Element[] nodes = getChildNodes("tc");
		int num = nodes.length;
		TableCell7[] reqs = new TableCell7[num];
		for (int i = 0; i < num; i++) {
			reqs[i] = new TableCell7(nodes[i]);
		}
		return reqs;
	}

	public final TableRowProperties2 getTrPr() {
		TableRowProperties2 trPr = null;
		final org.dom4j.Element trPrNode = getChildNode("trPr");
		if (trPrNode != null) {
			trPr = new TableRowProperties2(trPrNode);
		}
		return trPr;
	}

	/**
	 * Returns null when the row has no tblPrEx child.
	 */
	public final TablePropertiesException getTblPrEx() {
		TablePropertiesException tblPrEx = null;
		final org.dom4j.Element tr = getChildNode("tblPrEx");
		if (tr != null) {
			tblPrEx = new TablePropertiesException(tr);
		}
		return tblPrEx;
	}
}
