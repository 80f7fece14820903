/*
 * Writes per-level paragraph properties for a TableBox record; any other record kind produces no
 * output. For each index of tableB, it appends the level element from ListTextWriter.getLevelPpr
 * and lets one shared ParagraphPropsWriter fill it. The writer uses the tableB and tableA entries
 * at that index, plus the owner's style when one exists.
 */
package unnamed;

public final class RunArrayRenderer extends PresetShapeBase {
    public RunArrayRenderer(NodeTree context) {
        super(context);
    }

    public RunArrayRenderer(NodeTree context, PptContext geometry) {
        super(context);
        this.geometry = geometry;
    }

    public final void applyRuns(PptRecord piece, EndNode parent) {
        if (piece instanceof TableBox) {
            NodeIndex cursor = new NodeIndex(parent);
            TableBox group = (TableBox)piece;
            CharacterRun[] tableA = group.getTableA();
            CharacterRun[] tableB = group.getTableB();
            TabStopList owner = group.getOwner();
            ParagraphStyle3[] entries = null;
            if (owner != null) {
                entries = owner.getStyles();
            }

            ParagraphPropsWriter childWriter = new ParagraphPropsWriter(this.shape, this.geometry);

            // The tableB length drives the loop, so tableA, and the style array when present, need
            // at least as many entries.
            for(int index = 0; index < tableB.length; ++index) {
                OfficeXmlElement levelElement = ListTextWriter.getLevelPpr(index);
                ElementNode levelNode = this.shape.appendElement(cursor, levelElement);
                ParagraphStyle3 entry = null;
                if (entries != null) {
                    entry = entries[index];
                }

                childWriter.applyParagraphProperties(tableB[index], tableA[index], levelNode, index, entry);
            }

        }
    }
}
