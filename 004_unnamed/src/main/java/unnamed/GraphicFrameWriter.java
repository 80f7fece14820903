/*
 * Writes a graphicFrame for a table record. It resets geometry and appends the frame. When the
 * record is a ShapeContainer, it writes the frame properties from its 0xf004 child, then an xfrm,
 * then the table graphic, so the children appear in that order. Any other record, or null, leaves
 * an empty graphicFrame.
 */
package unnamed;

public final class GraphicFrameWriter extends PresetShapeBase{
	public GraphicFrameWriter(final NodeTree shape) {
		super(shape);
	}

	public GraphicFrameWriter(final NodeTree shape, PptContext geometry) {
		super(shape);
        this.geometry = geometry;
	}
	
	/**
	 * write a graphic frame holding a table
	 * 
	 * @param pptTable
	 * @param parent 
	 */
	public final void writeGraphicFrame(final BlipRecord pptTable, final EndNode parent) {

		// geometry is reset before anything else here; the table writer receives this same object.
		geometry.reset();
		
        NodeIndex parentIndex = new NodeIndex(parent);
        final EndNode after = shape.appendElement(parentIndex, OfficeXmlElement.P2006_GRAPHICFRAME).getEndNode(); 

        if(pptTable != null && pptTable instanceof ShapeContainer){
	        final ShapeContainer shapeContainer = (ShapeContainer)pptTable;
	        // The child found here is passed on as-is, even when it is null, to the property
	        // writer.
	        final ShapeContainer clientData = (ShapeContainer)shapeContainer.findChild((short)0xf004);
	        GraphicFramePropertiesWriter gfpw = new GraphicFramePropertiesWriter(shape);
	        gfpw.writeGraphicFrame(clientData, after);
	        ShapeOffsetWriter pow = new ShapeOffsetWriter(shape);
	        NodeIndex xfrmIndex = new NodeIndex(after);
            final EndNode xfrm = shape.appendElement(xfrmIndex, OfficeXmlElement.P2006_XFRM).getEndNode();
	        // The xfrm offset and extent come from the 0xf010 child when present, or else from
	        // 0xf009. When neither exists, the xfrm element is still appended but stays empty.
	        final BlipRecord clientRecord = clientData != null ? clientData.findChild((short)0xf010) : null;
	        final BlipRecord clientRecord2 = clientData != null ? clientData.findChild((short)0xf009) : null;
	    	if(clientRecord != null)
		        pow.writeOffsetAndExtent(clientRecord, xfrm, 0);
	    	else
	    		if(clientRecord2 != null)
			        pow.writeOffsetAndExtent(clientRecord2, xfrm, 0);
	    	TableGraphicWriter tgw = new TableGraphicWriter(shape, geometry);
	    	tgw.writeTableGraphic(pptTable, after);
        }
	}
}
