/*
 * Writes a presentation clrMap element for records that carry a color scheme. Each theme slot is
 * mapped to the same-named scheme color: bg1 to lt1, tx1 to dk1, and so on. Boxes that are not
 * ColorMapHolder produce no output.
 */
package unnamed;

public final class ColorMapConverter extends PresetShapeBase {
  public ColorMapConverter(NodeTree tree) {
    super(tree);
  }

  public final void writeColorMap(PptRecord box, EndNode parent) {
    if(box instanceof ColorMapHolder) {
      NodeIndex index = new NodeIndex(parent);
      ElementNode node = this.shape.appendElement(index, OfficeXmlElement.P2006_CLRMAP);
      SchemeColorsAtom scheme = ((ColorMapHolder)box).getColorScheme();
      // The scheme is kept on a context object only. The attribute values set below are constants
      // and do not depend on the scheme's contents.
      ColorMapContext context = new ColorMapContext(this.shape);
      if(scheme instanceof SchemeColorsAtom) {
        context.colorScheme = (SchemeColorsAtom)scheme;
      }

      // All twelve clrMap attributes are set unconditionally, so every written map is complete and
      // identical.
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_BG1, "lt1");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_TX1, "dk1");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_BG2, "lt2");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_TX2, "dk2");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT1, "accent1");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT2, "accent2");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT3, "accent3");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT4, "accent4");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT5, "accent5");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_ACCENT6, "accent6");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_HLINK, "hlink");
      node.setProperty(OoxmlPropertyTag.PR_P2006_CLRMAP_FOLHLINK, "folHlink");
    }
  }
}
