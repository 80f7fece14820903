package unnamed;

import java.util.List;

/**
 * Writes a group shape that is nested inside another group.
 *
 */

public final class NestedGroupWriter extends PresetShapeBase {

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for this shape
	 */
	public NestedGroupWriter(
		NodeTree propertyContext)
	{
		super (propertyContext);
	}


	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for shape
	 */
	public NestedGroupWriter(
		NodeTree propertyContext,
		PptContext geometry)
	{
		super (propertyContext);
		this.geometry = geometry;
	}


	/**
	 * Writes Group Shape from a shape container
	 * 
	 * @param escherContainer binary container from document stream
	 * @param endNode dom position
	 */
	public final void writeGroup(ShapeContainer escherContainer, EndNode endNode) {
	    
	    // Create the grpSp element, which will hold all the other elements
	    NodeIndex idx = new NodeIndex(endNode);
	    // The grpSp element is created first so the group properties and every child land inside
	    // it.
	    ElementNode groupSpEl = shape.appendElement(idx, OfficeXmlElement.P2006_GRPSP);
	    EndNode groupShapeNode = groupSpEl.getEndNode();
	
	    // Child 0 is the group's own shape container, which is why the loop below starts at 1.
	    ShapeContainer spgrContainer = (ShapeContainer) escherContainer
	        .getChild(0);
		(new GroupShapePropertiesWriter(shape)).writeGroupProperties(spgrContainer, groupShapeNode);
	    
	    GroupShapeWriter2 groupShapeWriter = new GroupShapeWriter2(shape);
	    EndNode en = groupShapeWriter.getGroupTransform(groupShapeNode);
	    
    	BlipRecord spRecord = spgrContainer.getRecord((short) -4080);
    	BlipRecord opt = spgrContainer.getRecord((short) -4081);
    	BlipRecord clientTextbox = spgrContainer.getRecord((short) -4087);
    	if(null != spRecord && null != clientTextbox) {
    		groupShapeWriter.writeShape(spRecord, en);
    		groupShapeWriter.writeTextBox((RectangleRecord)clientTextbox, en);
    	} else if(null != clientTextbox && null != opt) {
    		groupShapeWriter.writeShape(opt, en);
    		groupShapeWriter.writeTextBox((RectangleRecord)clientTextbox, en);
    	}

	    // Children are written under groupShapeNode, the grpSp element, not under the transform
	    // node returned above.
	    List records = escherContainer.getChildRecords();
	    int numRecords = records.size();
	    // Containers recurse through a new NestedGroupWriter, so depth follows the nesting of the
	    // input.
	    for (int i = 1; i < numRecords; i++) {
	        ShapeContainer shape1 = (ShapeContainer) records.get(i);
	        
	        // Containers are nested groups, all other records are shapes
	        if (shape1.getRecordType() == -4093) {
	            (new NestedGroupWriter(shape, this.geometry)).writeGroup(shape1, groupShapeNode);
	        } else {
	            (new ShapeWriter(shape, getGeometry())).writeShape(shape1, groupShapeNode);
	        }

	    }
	}
	  
	
}
