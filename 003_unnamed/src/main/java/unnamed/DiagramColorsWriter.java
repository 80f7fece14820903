/*
 * Copies an XML file into the output part: write takes the source path from the model's getTitle
 * value, hands it to writeXmlFile, and returns true.
 */
package unnamed;

public final class DiagramColorsWriter extends XmlCopyWriter {

    public DiagramColorsWriter(SharedStringTable context, PackagePart2 outputPart, ImageShape partModel){
		super(context,outputPart,partModel);
	}

	@Override
	public final boolean write() {
		XmlVisitor xmlWriter = super.createXmlWriter(this.outputPart.getOutputStream());
		this.displayName = this.partModel.getTitle();
		this.writeXmlFile(xmlWriter);
		return true;
	}
}
