/*
 * Appends the NVGRAPHICFRAMEPR element under the parent. For a non-null shape container it writes
 * the slide id and locks into that element, then adds an empty NVPR child.
 */
package unnamed;

public final class GraphicFramePropertiesWriter extends PresetShapeBase {
   public GraphicFramePropertiesWriter(NodeTree context) {
      super(context);
   }

   public final void writeGraphicFrame(ShapeContainer container, EndNode parent) {
      NodeIndex index = new NodeIndex(parent);
      ElementNode framePropsNode = this.shape.appendElement(index, OfficeXmlElement.P2006_NVGRAPHICFRAMEPR);
      EndNode endNode = framePropsNode.getEndNode();
      if(container != null) {
         ShapeRecord3 shapeRecord = (ShapeRecord3)container.getChild((short)-4086);
         ChangeListener3 properties = (ChangeListener3)container.getChild((short)-4085);
         // Slide id and locks (lock mode 2) are written only when both records exist, while the
         // NVPR below is added for any non-null container.
         if(shapeRecord != null && properties != null) {
            (new SlideIdConverter(this.shape)).writeSlideId(shapeRecord, endNode);
            (new LocksConverter(this.shape)).writeLocks(properties, endNode, 2);
         }

         NodeIndex nvPrIndex = new NodeIndex(framePropsNode.getEndNode());
         this.shape.appendElement(nvPrIndex, OfficeXmlElement.P2006_NVPR);
      }

   }
}
