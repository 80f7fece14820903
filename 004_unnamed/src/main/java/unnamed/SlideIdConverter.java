package unnamed;

public final class SlideIdConverter extends PresetShapeBase {
  public SlideIdConverter(NodeTree tree) {
    super(tree);
  }

  /**
   * Writes the cNvPr element with the record's id and an empty name, and tracks shape ids per
   * slide. A null record writes nothing.
   */
  public final void writeSlideId(ShapeRecord3 record, EndNode parent) {
    if(record != null) {
      NodeIndex index = new NodeIndex(parent);
      ElementNode node = this.shape.appendElement(index, OfficeXmlElement.P2006_CNVPR);
      int id = record.getId();
      // Only slide documents register the id in the selection state for their target. The selected
      // index keeps the largest id seen, so ids 3, 5 and 4 leave it at 5.
      if(ContentType.SLIDE == this.shape.getDocument().getKind()) {
        String name = this.shape.getDocument().getTarget();
        SelectionState2 state = this.shape.getRelations().getEmbeddedInfo().getRecord(name);
        state.addSelected(id);
        if(id > state.getSelectedIndex()) {
          state.setSelectedIndex(id);
        }
      }

      node.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, id);
      node.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "");
    }

  }
}
