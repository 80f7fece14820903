package unnamed;

import java.util.List;

/**
 * 
 * Writes group shape into the document tree
 *
 */
public final class GroupShapeWriter extends PresetShapeBase {

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for this shape
	 */
	public GroupShapeWriter(
		NodeTree propertyContext)
	{
		super (propertyContext);
	}


	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for shape
	 */
	public GroupShapeWriter(
		NodeTree propertyContext,
		PptContext geometry)
	{
		super (propertyContext);
		this.geometry = geometry;
	}


	/**
	 * Writes shape into the document tree
	 * 
	 * @param shapeBox this is the shape
	 * @param endNode xml dom position
	 */
	public final void writeGroupShape(GroupShapeRecord shapeBox, EndNode endNode) {
		// Only GroupShapeRecord input is written; anything else, including null, leaves the tree
		// unchanged. Its first record must be a ShapeContainer.
		if(shapeBox != null && shapeBox instanceof GroupShapeRecord) {
		    ShapeContainer groupContainerRecord = (ShapeContainer) (((GroupShapeRecord) shapeBox).getRecords()[0]);
		
		    ShapeContainer spgrContainer = (ShapeContainer) groupContainerRecord
		        .getRecord((short) -4093);
		
		    ShapeContainer sameGroupContainerForBg = (ShapeContainer) groupContainerRecord
		        .getRecord((short) -4092);
		    ShapeRecord3 spPropRecord = null == sameGroupContainerForBg ? null:
		    	(ShapeRecord3) (sameGroupContainerForBg.getRecord((short) -4086));
		    // The background container is only used when flag 0x0400 is set
		    sameGroupContainerForBg = null == spPropRecord ? null:
		    	(spPropRecord.getFlags() & 0x0400) == 0x0400? sameGroupContainerForBg: null;
		    // Backgrounds are written only where the slide does not show its master's, and the
		    // call is made even when the container was dropped above and is null.
		    if(!this.geometry.isMasterBackground())
		    {
		    	(new BackgroundConverter(shape, this.geometry))
		    		.applyBackground(sameGroupContainerForBg,endNode);
		    }
		
		    // Create the spTree element, which will hold all the other elements
		    NodeIndex idx = new NodeIndex(endNode);
		    // Every child shape is written under spTree, so it must exist before the loop below.
		    ElementNode sptreeEl = shape.appendElement(idx, OfficeXmlElement.P2006_SPTREE);
		    EndNode spTreeEndNode = sptreeEl.getEndNode();
		
		    List records = spgrContainer.getChildRecords();
		    int numRecords = records.size();
		    // The child list must not be empty: index 0 holds the group's own shape, and get(0) on
		    // an empty list throws.
		    ShapeContainer firstShape = (ShapeContainer) records.get(0);
		    if(null != firstShape) {
			    (new GroupShapePropertiesWriter(shape)).writeGroupProperties(firstShape, spTreeEndNode);
			    
			    GroupShapeWriter2 groupShapeWriter = new GroupShapeWriter2(shape);
			    EndNode en = groupShapeWriter.getGroupTransform(spTreeEndNode);
			    
		    	BlipRecord spRecord = firstShape.getRecord((short) -4080);
		    	BlipRecord opt = firstShape.getRecord((short) -4081);
		    	BlipRecord clientTextbox = firstShape.getRecord((short) -4087);
		    	if(null != spRecord && null != clientTextbox) {
		    		groupShapeWriter.writeTextBox((RectangleRecord)clientTextbox, en);
		    		groupShapeWriter.writeShape(spRecord, en);
		    	} else if(null != clientTextbox && null != opt) {
		    		groupShapeWriter.writeShape(clientTextbox, en);
		    		groupShapeWriter.writePicture((ShapeInsets)opt, en);
		    	}
		    }

		    // Start at 1 because the first child was consumed above as the group's own shape.
		    for (int i = 1; i < numRecords; i++) {
		        ShapeContainer shape1 = (ShapeContainer) records.get(i);

		        // Containers are written as graphic frames or nested groups, all other records as shapes
		        if (shape1.getRecordType() == -4093) {
		            if(PptContext.hasFillSource(shape1))
		            {
		            	(new GraphicFrameWriter(shape, this.geometry))
		            		.writeGraphicFrame(shape1, spTreeEndNode);
		            }
		            else
		            {
		            	(new NestedGroupWriter(shape, this.geometry))
		            		.writeGroup(shape1, spTreeEndNode);
		            }
		        } else {
		            (new ShapeWriter(shape, getGeometry())).writeShape(shape1, spTreeEndNode);
		        }
		    }
		}
	}     
	
}
