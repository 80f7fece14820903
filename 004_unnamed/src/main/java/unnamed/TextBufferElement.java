/*
 * Element node that owns a mutable text buffer; its constructors ignore the source argument.
 */
package unnamed;

public class TextBufferElement extends ElementNode {	
	private StringBuffer textBuffer = new StringBuffer();

	// =============================================
	// Construction
	// =============================================
	public TextBufferElement(String source, final NodeIndex index) {
		super(index);
	}

	public TextBufferElement(String source, final NodeIndex index,
			final OfficeXmlElement type) {
		super(index, type);
	}	
	
	/**
	 * Returns the live buffer, so appends made through it show up in getText3.
	 */
	public final StringBuffer getTextBuffer() {
		return textBuffer;
	}
	
	public final String getText3() {
		return textBuffer.toString();
	}
}
