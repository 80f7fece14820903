/*
 * Appends the NVGRPSPPR element and, for a non-null container, writes the slide id, locks and an
 * empty NVPR into it; a null container leaves the element empty.
 */
package unnamed;

public final class GroupShapePropertiesWriter extends PresetShapeBase {
   public GroupShapePropertiesWriter(NodeTree context) {
      super(context);
   }

   public final void writeGroupProperties(ShapeContainer container, EndNode parent) {
      NodeIndex index = new NodeIndex(parent);
      ElementNode groupPropsNode = this.shape.appendElement(index, OfficeXmlElement.P2006_NVGRPSPPR);
      if(container != null) {
         EndNode endNode = groupPropsNode.getEndNode();
         ShapeRecord3 shapeRecord = (ShapeRecord3)container.getChild((short)-4086);
         // No null check guards these two records here, unlike the graphic frame writer; they go
         // to the converters as fetched, with lock mode 3.
         ChangeListener3 properties = (ChangeListener3)container.getChild((short)-4085);
         (new SlideIdConverter(this.shape)).writeSlideId(shapeRecord, endNode);
         (new LocksConverter(this.shape)).writeLocks(properties, endNode, 3);
         NodeIndex nvPrIndex = new NodeIndex(endNode);
         this.shape.appendElement(nvPrIndex, OfficeXmlElement.P2006_NVPR);
      }

   }
}
