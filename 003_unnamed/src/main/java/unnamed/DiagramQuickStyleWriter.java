/*
 * Copies an XML file into the output part: write takes the source path from getLegendText, passes
 * it to writeXmlFile, and returns true.
 */
package unnamed;

public final class DiagramQuickStyleWriter extends XmlCopyWriter {

    public DiagramQuickStyleWriter(SharedStringTable context, PackagePart2 outputPart, ImageShape partModel){
		super(context,outputPart,partModel);
	}

	@Override
	public final boolean write() {
		XmlVisitor xmlWriter = super.createXmlWriter(this.outputPart.getOutputStream());
		this.displayName = this.partModel.getLegendText();
		this.writeXmlFile(xmlWriter);
		return true;
	}

}
