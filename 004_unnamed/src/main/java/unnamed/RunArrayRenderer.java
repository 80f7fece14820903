package unnamed;

public final class RunArrayRenderer extends PresetShapeBase {
    public RunArrayRenderer(NodeTree context) {
        super(context);
    }

    public RunArrayRenderer(NodeTree context, PptContext geometry) {
        super(context);
        this.geometry = geometry;
    }

    /**
     * Only GroupShape pieces are rendered; any other piece is ignored.
     */
    public final void applyRuns(TextPiece piece, XmlNode parent) {
        if (piece instanceof GroupShape) {
            NodeIndex cursor = new NodeIndex(parent);
            GroupShape group = (GroupShape)piece;
            AnchorPoint[] tableA = group.getPoints();
            AnchorPoint[] tableB = group.getPoints();
            GeometryList owner = group.getOwner();
            GeometryEntry[] entries = null;
            if (owner != null) {
                entries = owner.getGeometries();
            }

            GroupChildWriter childWriter = new GroupChildWriter(this.shape, this.geometry);

            // One level element per tableB entry. tableA, and entries when an owner exists, are
            // read at the same index, so they must be at least as long as tableB.
            for(int index = 0; index < tableB.length; ++index) {
                OfficeXmlElement levelElement = ChildIndex.getLevelPpr(index);
                ElementNode levelNode = this.shape.appendElement(cursor, levelElement);
                GeometryEntry entry = null;
                if (entries != null) {
                    entry = entries[index];
                }

                childWriter.applyParagraphProperties(tableB[index], tableA[index], levelNode, index, entry);
            }

        }
    }
}
