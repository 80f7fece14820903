/*
 * Writes a p:pic element for a picture record by handing its shape container to three helper
 * writers in turn.
 */
package unnamed;

public final class PictureWriter extends PresetShapeBase
{
	public PictureWriter(NodeTree chain)
	{
		super(chain);
	}
	
	public PictureWriter(NodeTree chain, PptContext docContext)
	{
		super(chain);
		this.geometry = docContext;
	}
	
	/**
	 * The helpers all append under the p:pic end node in the order they are called, so their
	 * output keeps this order.
	 */
	public final void writePicture(BlipRecord record, EndNode parent)
	{
		final NodeIndex index = new NodeIndex(parent);
		final ElementNode element = shape.appendElement(index, 
				OfficeXmlElement.P2006_PIC);
		final EndNode pictureEnd = element.getEndNode();
		
		
		// These locals shadow the shape and geometry fields, hence this. when building the
		// helpers.
		ShapeRecord3 shape = null;
		ChangeListener3 props = null;
		ChangeSink geometry = null;
		// A null record casts to null, so the check covers a missing record.
		ShapeContainer container = (ShapeContainer)record; 
		if (container != null)
		{
			shape = (ShapeRecord3)container.getRecord((short) -4086);
			props = (ChangeListener3)container.getRecord((short) -4085);
			geometry = (ChangeSink)container.getRecord((short) -3806);
			
			PicturePropertiesWriter writer = 
					new PicturePropertiesWriter(this.shape, this.geometry);
			writer.writePicture(container, pictureEnd);
			
			BlipFillConverter writer3 = 
					new BlipFillConverter(this.shape, this.geometry);
			writer3.writeBlipFill(props, geometry, pictureEnd, OfficeXmlElement.P2006_BLIPFILL);
			
			PictureShapeWriter writer2 = 
					new PictureShapeWriter(this.shape, this.geometry);
			writer2.writePictureShape(container, shape, props, pictureEnd, geometry);
		}
	}
}
