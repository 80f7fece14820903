/*
 * Writes the workbook styleSheet part, wrapping the output of the StyleSheet3 that the constructor
 * builds and getStyles exposes in a SpreadsheetML root element.
 */
package unnamed;

public final class StylesWriter extends XmlPartWriter {
	private StyleSheet3 styles;

	StylesWriter(SharedStringTable context) {
		super(context);
		this.styles = new StyleSheet3(this.context);
	}

	final StyleSheet3 getStyles() {
		return this.styles;
	}

	@Override
	public final boolean write() {
		try {
			// The target part comes from openCoreProps; a DocReadException there ends the write
			// with whatever printError returns, before any XML is written.
			PackagePart2 openCoreProps = this.context.relationships.openCoreProps();
			XmlVisitor createXmlWriter = super.createXmlWriter(openCoreProps.getOutputStream());
			createXmlWriter.startDocument();
			createXmlWriter.startElement("styleSheet");
			createXmlWriter.writeNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			this.styles.writeStyleSheet(createXmlWriter);
			createXmlWriter.endElement("styleSheet");
			createXmlWriter.endDocument();
			return true;
		} catch (DocReadException e) {
			return SharedStringTable.printError(e);
		}
	}
}
