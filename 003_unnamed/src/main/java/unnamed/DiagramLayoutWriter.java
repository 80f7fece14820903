/*
 * Copies an XML file into the output part: write takes the source path from getDataSourceText,
 * passes it to writeXmlFile, and returns true.
 */
package unnamed;

public final class DiagramLayoutWriter extends XmlCopyWriter {

    public DiagramLayoutWriter(SharedStringTable context, PackagePart2 outputPart, ImageShape partModel){
		super(context,outputPart,partModel);
	}

	@Override
	public final boolean write() {
		XmlVisitor xmlWriter = super.createXmlWriter(this.outputPart.getOutputStream());
		this.displayName = this.partModel.getDataSourceText();
		this.writeXmlFile(xmlWriter);
		return true;
	}
}
