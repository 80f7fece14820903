/*
 * Copies an XML file whose path comes from getYAxisTitle, hooking writeElement so each
 * dsp:dataModelExt element carries the model's data source as relId.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * 复制SmartArt图形相关的xml文件，并为dsp:dataModelExt元素写入relId属性。
 *
 */
public final class DiagramDataModelWriter extends XmlCopyWriter {

	public DiagramDataModelWriter(SharedStringTable context, PackagePart2 outputPart, ImageShape partModel) {
		super(context, outputPart, partModel);
	}

	@Override
    protected final void writeElement(XmlVisitor xmlWriter, Element currentElement) {
        // The attribute is set on the parsed DOM before the parent writes the element, so relId is
        // already in its attribute list and replaces any relId it had.
        if("dsp:dataModelExt".equals(currentElement.getNodeName())){
            currentElement.setAttribute("relId", this.partModel.getDataSource());
        }
        super.writeElement(xmlWriter, currentElement);
    }

	@Override
	public final boolean write() {
		XmlVisitor xmlWriter = super.createXmlWriter(this.outputPart.getOutputStream());
		this.displayName = this.partModel.getYAxisTitle();
		this.writeXmlFile(xmlWriter);
		return true;
	}

}
