/*
 * Writes a graphic element with a graphicData child tagged with the DrawingML table namespace. The
 * table content goes inside only when PptContext.hasFillSource accepts the record. Otherwise
 * graphicData is left with just its uri attribute.
 */
package unnamed;

public final class TableGraphicWriter extends PresetShapeBase{
	public TableGraphicWriter(final NodeTree shape) {
		super(shape);
	}

	public TableGraphicWriter(final NodeTree shape, PptContext geometry) {
		super(shape);
        this.geometry = geometry;
	}
	
	/**
	 * write the table graphic and its graphic data
	 * 
	 * @param pptTable
	 * @param parent 
	 */
	public final void writeTableGraphic(final BlipRecord pptTable, final EndNode parent) {

        NodeIndex parentIndex = new NodeIndex(parent);
        final EndNode graphic = shape.appendElement(parentIndex, OfficeXmlElement.A2006_GRAPHIC).getEndNode(); 
        NodeIndex graphicDataIndex = new NodeIndex(graphic);
        ElementNode graphicData = shape.appendElement(graphicDataIndex, OfficeXmlElement.A2006_GRAPHICDATA);
        final EndNode graphicDataEnd = graphicData.getEndNode();

        final String uri = "http://schemas.openxmlformats.org/drawingml/2006/table";
        graphicData.setProperty(OoxmlPropertyTag.PR_A2006_GRAPHICDATA_URI, uri);
	    // The table writer gets this writer's geometry, so a writer built with the one-argument
	    // constructor passes on whatever the base class holds.
	    if(PptContext.hasFillSource(pptTable)){
	        TableWriter tw = new TableWriter(shape, geometry);
	    	tw.writeTable(pptTable, graphicDataEnd);
	    }
	}
}
