/*
 * Writes paragraph-level properties for a TableBox record; other record types write nothing.
 */
package unnamed;

public final class TableWriter2 extends PresetShapeBase {

	public TableWriter2(NodeTree shape) {
		super(shape);
	}

	public TableWriter2(NodeTree shape, PptContext context) {
		super(shape);
		geometry = context;
	}

	public final void writeTable(PptRecord box, EndNode node) {
		if (box instanceof TableBox) {
			NodeIndex nodeNI = new NodeIndex(node);
			TableBox table = (TableBox) box;
			CharacterRun[] tableA = table.getTableA();
			CharacterRun[] tableB = table.getTableB();
			TabStopList tStops = table.getOwner();
			ParagraphStyle3[] styles = null;
			if (tStops != null)
				styles = tStops.getStyles();
			ParagraphPropsWriter paraPropsW = new ParagraphPropsWriter(this.shape, geometry);
			// One level element per tableB entry, filled by ParagraphPropsWriter from the tableB
			// and tableA runs and the style at the same idx, so tableA and styles must be at least
			// as long as tableB.
			for (int idx = 0; idx < tableB.length; idx++) {
				OfficeXmlElement level = ListTextWriter.getLevelPpr(idx);
				ElementNode pPrEl = shape.appendElement(nodeNI, level);
				paraPropsW.applyParagraphProperties(tableB[idx], tableA[idx], 
						pPrEl, idx, (styles == null) ? null : styles[idx]);
			}
		}
	}
}
