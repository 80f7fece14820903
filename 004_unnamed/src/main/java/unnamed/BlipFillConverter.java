/*
 * Builds a picture fill element for a record, such as a blipFill, nesting the blip, a source crop
 * rectangle and a stretch block inside it. writeBlipFill appends the caller-chosen element and
 * applies rotate-with-shape from the change sink. It then delegates the blip to BlipConverter,
 * passing on the same node tree and context. Crop and fill-to-rectangle values are read as scaled
 * integer properties.
 */
package unnamed;

public final class BlipFillConverter extends PresetShapeBase {
  BlipFillConverter(NodeTree tree) {
    super(tree);
  }

  BlipFillConverter(NodeTree tree, PptContext context) {
    super(tree);
    this.geometry = context;
  }

  public final void writeBlipFill(BlipRecord record, ChangeSink changes, EndNode parent, OfficeXmlElement element) {
    ElementNode node = this.shape.appendElement(new NodeIndex(parent), element);
    FillWriter.setRotateWithShape(changes, node);
    EndNode fillEnd = node.getEndNode();
    (new BlipConverter(this.shape, this.geometry)).writeBlip(record, fillEnd);
    ChangeListener3 props = (ChangeListener3)record;
    IntProperty cropTop = (IntProperty)props.getProperty(256);
    IntProperty cropBottom = (IntProperty)props.getProperty(257);
    IntProperty cropLeft = (IntProperty)props.getProperty(258);
    IntProperty cropRight = (IntProperty)props.getProperty(259);
    // srcRect is always appended; each crop edge is set only when its scaled value is not -1, so a
    // record without crops yields an empty srcRect.
    ElementNode srcRect = this.shape.appendElement(new NodeIndex(fillEnd), OfficeXmlElement.A2006_SRCRECT);
    int value;
    if ((value = PropertyUtils.getScaledIntValue(cropTop, 100000)) != -1) {
      srcRect.setProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_T, value);
    }
    if ((value = PropertyUtils.getScaledIntValue(cropBottom, 100000)) != -1) {
      srcRect.setProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_B, value);
    }
    if ((value = PropertyUtils.getScaledIntValue(cropLeft, 100000)) != -1) {
      srcRect.setProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_L, value);
    }
    if ((value = PropertyUtils.getScaledIntValue(cropRight, 100000)) != -1) {
      srcRect.setProperty(OoxmlPropertyTag.PR_A2006_SRCRECT_R, value);
    }
    // fillRect is always created inside stretch, but its edges are filled in only under the flag
    // test below.
    node = this.shape.appendElement(new NodeIndex(fillEnd), OfficeXmlElement.A2006_STRETCH);
    ElementNode fillRect = this.shape.appendElement(new NodeIndex(node.getEndNode()), OfficeXmlElement.A2006_FILLRECT);
    IntProperty fillFlags;
    // Both bit 0x20000 and bit 2 of property 447 must be set; for example 0x20002 passes, while
    // 0x20000 or 0x00002 alone skip the fill-to-rectangle edges.
    if ((fillFlags = (IntProperty)props.getProperty(447)) != null && ((value = fillFlags.getValue()) & 0x20000) > 0 && (value & 2) > 0) {
      IntProperty fillTop = (IntProperty)props.getProperty(402);
      IntProperty fillBottom = (IntProperty)props.getProperty(404);
      IntProperty fillLeft = (IntProperty)props.getProperty(401);
      IntProperty fillRight = (IntProperty)props.getProperty(403);
      if ((value = PropertyUtils.getScaledIntValue(fillTop, 100000)) != -1) {
        fillRect.setProperty(OoxmlPropertyTag.PR_A2006_FILLTORECT_T, value);
      }

      if ((value = PropertyUtils.getScaledIntValue(fillBottom, 100000)) != -1) {
        fillRect.setProperty(OoxmlPropertyTag.PR_A2006_FILLTORECT_B, value);
      }

      if ((value = PropertyUtils.getScaledIntValue(fillLeft, 100000)) != -1) {
        fillRect.setProperty(OoxmlPropertyTag.PR_A2006_FILLTORECT_L, value);
      }

      if ((value = PropertyUtils.getScaledIntValue(fillRight, 100000)) != -1) {
        fillRect.setProperty(OoxmlPropertyTag.PR_A2006_FILLTORECT_R, value);
      }
    }

  }
}
