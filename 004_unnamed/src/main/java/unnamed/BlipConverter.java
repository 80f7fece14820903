/*
 * Writes the DrawingML blip element for a picture record and registers the picture as an image
 * relationship of the document being built. writeBlip takes the picture id from the record's
 * properties and looks up the picture's type and offset through the shared PptContext. It then
 * records the media path in that context's relationship index map and sets the embed id on the
 * blip. Optional alpha, grayscale, bilevel and color-change children follow, and an extension list
 * is appended last.
 */
package unnamed;

import java.util.HashMap;

public final class BlipConverter extends PresetShapeBase {
  public BlipConverter(NodeTree tree) {
    super(tree);
  }

  /**
   * writeBlip reads this.geometry for picture lookup, the relationship map and color resolution,
   * and only this constructor assigns it here.
   */
  public BlipConverter(NodeTree tree, PptContext context) {
    super(tree);
    this.geometry = context;
  }

  public final void writeBlip(BlipRecord record, EndNode parent) {
    NodeIndex index = new NodeIndex(parent);
    ElementNode node = this.shape.appendElement(index, OfficeXmlElement.A2006_BLIP);
    EndNode blipEnd = node.getEndNode();
    ChangeListener3 props = (ChangeListener3)record;
    IntProperty pictureProperty;
    // Property 260 is tried first and 390 is the fallback, so a record carrying both uses 260.
    if ((pictureProperty = (IntProperty)props.getProperty(260)) == null) {
      pictureProperty = (IntProperty)props.getProperty(390);
    }

    int pictureId = pictureProperty.getValue();
    ShapeRecord2 picture = this.geometry.getShapeRecord(pictureId);
    int type = picture.getType();
    // For pictureId 7 with type 5 this yields relation id "rID7" and path
    // "/ppt/media/picture7.jpeg"; types 1, 4 and any unlisted value get ".data".
    String relationId = "rID" + pictureId;
    StringBuilder path = new StringBuilder("/ppt/media/picture");
    path.append(pictureId);
    String extension;
    switch(type) {
    case 1:
    case 4:
    default:
      extension = ".data";
      break;
    case 2:
      extension = ".emf";
      break;
    case 3:
      extension = ".wmf";
      break;
    case 5:
      extension = ".jpeg";
      break;
    case 6:
      extension = ".png";
    }

    path.append(extension);
    int offset = picture.getOffset();
    HashMap<Integer, Integer> offsets;
    (offsets = new HashMap<>()).put(pictureId, offset);
    this.geometry.getRelIndexMap().put(path.toString(), offsets);
    Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_IMAGE, path.toString(), relationId);
    node.getRepository().getDocument().getRelationships().add(relationship);
    node.setProperty(OoxmlPropertyTag.PR_A2006_BLIP_EMBED, relationId);
    // The alpha, grayscale and bilevel elements below go through this repositioned index, while
    // the color change and the extension list use a separate index on the blip's end node.
    index.movePreviousNode();
    int alpha;
    // A return of -1 means the value is missing and no alphaModFix is written.
    if ((alpha = PropertyUtils.getScaledIntValue((IntProperty)props.getProperty(386), 100000)) != -1) {
      node = this.shape.appendElement(index, OfficeXmlElement.A2006_ALPHAMODFIX);
      node.setProperty(OoxmlPropertyTag.PR_A2006_ALPHAMODFIX_AMT, alpha);
    }

    IntProperty effects = (IntProperty)props.getProperty(319);
    if (PropertyUtils.getFlagBit(effects, 2)) {
      node = this.shape.appendElement(index, OfficeXmlElement.A2006_GRAYSCL);
    }

    if (PropertyUtils.getFlagBit(effects, 1)) {
      node = this.shape.appendElement(index, OfficeXmlElement.A2006_BILEVEL);
      // The bilevel threshold is always 50000, whatever the record holds.
      node.setProperty(OoxmlPropertyTag.PR_A2006_BILEVEL_THRESH, 50000);
    }

    NodeIndex blipIndex = new NodeIndex(blipEnd);
    IntProperty colorProperty;
    // The same resolved color goes into both clrFrom and clrTo; the clrTo color gets an alpha
    // child of 0, which maps that color to fully transparent.
    if ((colorProperty = (IntProperty)props.getProperty(263)) != null) {
      int colorIndex = colorProperty.getValue();
      String color = ParagraphPropsWriter.toHexColor(this.geometry.resolveColor(colorIndex));
      node = this.shape.appendElement(blipIndex, OfficeXmlElement.A2006_CLRCHANGE);
      EndNode changeEnd = node.getEndNode();
      NodeIndex changeIndex = new NodeIndex(changeEnd);
      node = this.shape.appendElement(changeIndex, OfficeXmlElement.A2006_CLRFROM);
      EndNode childEnd = node.getEndNode();
      NodeIndex childIndex = new NodeIndex(childEnd);
      node = this.shape.appendElement(childIndex, OfficeXmlElement.A2006_SRGBCLR);
      node.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, color);
      node = this.shape.appendElement(changeIndex, OfficeXmlElement.A2006_CLRTO);
      childEnd = node.getEndNode();
      childIndex = new NodeIndex(childEnd);
      node = this.shape.appendElement(childIndex, OfficeXmlElement.A2006_SRGBCLR);
      node.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, color);
      childEnd = node.getEndNode();
      childIndex = new NodeIndex(childEnd);
      node = this.shape.appendElement(childIndex, OfficeXmlElement.A2006_ALPHA);
      node.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, 0);
    }

    node = this.shape.appendElement(blipIndex, OfficeXmlElement.A2006_EXTLST);
  }
}
