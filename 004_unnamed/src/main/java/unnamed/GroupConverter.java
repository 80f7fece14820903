/*
 * For table boxes, writes one level paragraph-properties element per list level by pairing entries
 * of the two run arrays and an optional style array. ParagraphPropsWriter, built with the shared
 * context, fills each level element. Any other box type writes nothing.
 */
package unnamed;

public final class GroupConverter extends PresetShapeBase {
  public GroupConverter(NodeTree tree) {
    super(tree);
  }

  public GroupConverter(NodeTree tree, PptContext context) {
    super(tree);
    this.geometry = context;
  }

  public final void writeGroup(PptRecord box, EndNode parent) {
    if(box instanceof TableBox) {
      NodeIndex index = new NodeIndex(parent);
      TableBox table = (TableBox)box;
      CharacterRun[] runsA = table.getTableA();
      CharacterRun[] runsB = table.getTableB();
      TabStopList owner;
      ParagraphStyle3[] styles = null;
      // Styles exist only when the table has an owner; without one, a null style is passed for
      // every level.
      if((owner = table.getOwner()) != null) {
        styles = owner.getStyles();
      }

      ParagraphPropsWriter writer;
      writer = new ParagraphPropsWriter(this.shape, this.geometry);
      int level = 0;

      // The loop is bounded by runsB's length. runsA, and styles when present, must be at least
      // that long, or the index goes out of range.
      while(true) {
        if(level >= runsB.length) {
          break;
        }

        ElementNode levelNode;
        levelNode = this.shape.appendElement(index, ListTextWriter.getLevelPpr(level));
        writer.applyParagraphProperties(runsB[level], runsA[level], levelNode, level, styles == null?null:styles[level]);
        ++level;
      }
    }

  }
}
