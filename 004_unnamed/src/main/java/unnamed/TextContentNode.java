/*
 * Text node of type UNKNOWN whose content lives in an internal buffer that getText4 reads as a
 * String.
 */
package unnamed;

public final class TextContentNode extends Node2 {

	private static final long serialVersionUID = 7562400503559949134L;

	private StringBuffer text = new StringBuffer();

	// =============================================
	// Constructors
	// =============================================
	protected TextContentNode(final NodeIndex position) {
		super(position, OfficeXmlElement.UNKNOWN);
	}

	// =============================================
	// Properties
	// =============================================
	public final String getText4() {
		return text.toString();
	}

	/**
	 * Replaces the whole content rather than appending, so setting "b" after "abc" leaves "b".
	 */
	public final void setText(final String value) {
		text.replace(0, text.length(), value);
	}
}
