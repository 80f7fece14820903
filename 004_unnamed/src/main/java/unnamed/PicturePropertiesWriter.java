/*
 * Writes the NVPICPR element for a picture shape: slide id and locks (lock mode 1) from the
 * container's records, then either the placeholder settings from its client data or an empty NVPR.
 */
package unnamed;

public final class PicturePropertiesWriter extends PresetShapeBase {
   PicturePropertiesWriter(NodeTree context) {
      super(context);
   }

   PicturePropertiesWriter(NodeTree context, PptContext pptContext) {
      super(context);
      this.geometry = pptContext;
   }

   public final void writePicture(ShapeContainer container, EndNode parent) {
      NodeIndex index = new NodeIndex(parent);
      // The container must be non-null, since getChild is called on it without a check.
      ChangeListener3 properties = (ChangeListener3)container.getChild((short)-4085);
      ElementNode picPropsNode = this.shape.appendElement(index, OfficeXmlElement.P2006_NVPICPR);
      ShapeRecord3 shapeRecord = (ShapeRecord3)container.getChild((short)-4086);
      ShapeContainer clientData = (ShapeContainer)container.getChild((short)-4079);
      EndNode endNode = picPropsNode.getEndNode();
      (new SlideIdConverter(this.shape)).writeSlideId(shapeRecord, endNode);
      (new LocksConverter(this.shape)).writeLocks(properties, endNode, 1);
      BlipRecord placeholderRecord = null;
      if(clientData != null) {
         placeholderRecord = clientData.getChild((short)3011);
      }

      // With a placeholder record, PlaceholderApplier writes into the element in place of the
      // empty NVPR; it receives this.geometry, which the two-argument constructor assigns.
      if(placeholderRecord != null) {
         (new PlaceholderApplier(this.shape, this.geometry)).applyPlaceholder(placeholderRecord, endNode);
      } else {
         NodeIndex nvPrIndex = new NodeIndex(endNode);
         this.shape.appendElement(nvPrIndex, OfficeXmlElement.P2006_NVPR);
      }
   }
}
