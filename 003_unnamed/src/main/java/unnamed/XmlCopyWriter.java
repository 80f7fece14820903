/*
 * Base for writers that copy an existing XML file into an output package part. A subclass sets
 * displayName to the source path inside write and calls writeXmlFile, which parses the file into a
 * DOM and walks it from the root through writeElement, the overridable hook that re-emits each
 * element, its attributes, its first text value and its child elements. Nothing is written when
 * the path is null or empty, and exceptions while parsing or writing end the copy without reaching
 * the caller.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlCopyWriter extends XmlPartWriter {

	protected PackagePart2 outputPart;
	protected ImageShape partModel;

	public XmlCopyWriter(SharedStringTable context, PackagePart2 outputPart, ImageShape partModel) {
		super(context);
		this.outputPart=outputPart;
		this.partModel=partModel;
	}


    protected void writeElement(XmlVisitor xmlWriter, Element currentElement) {

        // write current element as start element
        xmlWriter.startElement(currentElement.getNodeName());

        // write attributes for current element
        NamedNodeMap attributeMap = currentElement.getAttributes();
        // Attributes follow the order the NamedNodeMap reports, which DOM does not tie to document
        // order.
        if(attributeMap != null){
            for(int i=0; i<attributeMap.getLength(); i++){
                Node attr = (Node)attributeMap.item(i);
                if(attr != null){
                    xmlWriter.writeAttribute(attr.getNodeName(), attr.getNodeValue());
                }
            }
        }

        // write current element's text content
        String nodeText = null;
        // Only the first child's value is used as text, so text after a nested element is not
        // copied.
        Node node = currentElement.getFirstChild();
        if(node != null){
            nodeText = node.getNodeValue();
        }
        // The text is trimmed and the five markup characters escaped; & is replaced first so the
        // entities added after it are not escaped again.
        if(nodeText != null && !nodeText.equals("")){
            xmlWriter.writeText( nodeText.trim().replace("&", "&amp;").
                                               replace("'", "&apos;").replace(">", "&gt;").
                                               replace("<", "&lt;").replace("\"", "&quot;"));
        }

        // if current element has child elements, then write them also.
        NodeList childNodeList = currentElement.getChildNodes();

        if(childNodeList.getLength() > 0){
            if(childNodeList != null && childNodeList.getLength() > 0){
                for(int i=0; i<childNodeList.getLength(); i++){
                    Node childNode = (Node)childNodeList.item(i);
                    // Only element children recurse; other child node kinds such as comments are
                    // not copied.
                    if(childNode != null && childNode.getNodeType() == Node.ELEMENT_NODE){
                        this.writeElement(xmlWriter, (Element)childNode);
                    }
                }
            }
        }
        xmlWriter.endElement(currentElement.getNodeName());
    }

    protected final void writeXmlFile(XmlVisitor xmlWriter){
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try{
            // External entities are turned off before parsing, so the parsed file cannot pull in
            // other resources.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }catch(Exception e){
            // 解析器不支持这些特性时沿用默认设置
        }
        try{
        	//给定一个路径，然后转换成一个InputStream
            if(this.displayName != null && !"".equals(this.displayName)){
            	// startDocument is written before the file is opened; endDocument follows only a
            	// complete copy of the root.
            	xmlWriter.startDocument();
                File xmlFile = new File(this.displayName);
                InputStream  xmlFileStream =  new FileInputStream(xmlFile);
                try{
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(xmlFileStream);
                    Element root = document.getDocumentElement();
                    this.writeElement(xmlWriter, root);
                    xmlWriter.endDocument();
                }finally{
                    // The input stream is closed whether parsing succeeds or fails.
                    xmlFileStream.close();
                }
            }
        }catch(Exception e){
            // The failure stops here, so the Diagram writers still return true after a failed
            // copy.
            @SuppressWarnings("unused")
			Throwable t = new Throwable(e.getMessage());
        }
    }


}
