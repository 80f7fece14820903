package unnamed;

/**
 * A base class for all XML writer classes. It saves from having to write a
 * lot of redundant code.
 */
public abstract class AbstractXmlWriter
	implements XmlVisitor
{

	/**
	 * State variable used to hold the fact that the last method called was
	 * a write element start. This is needed to correctly close empty tags
	 * with the appropriate slash and brace.
	 */
	private boolean pendingTagClose;

	/**
	 * Constructor for the abstract class.
	 */
	protected AbstractXmlWriter() {
		// Starts false, so the first startTag() does not write a stray '>'.
		this.pendingTagClose = false;
	}

	/**
	 * Write the attribute as an integer value.
	 * @param name The name of the attribute.
	 * @param value The integer value of the attribute.
	 */
	@Override
	public final void writeIntAttribute(String name, int value) {
		// A null name makes writeAttributeRaw() write nothing.
		this.writeAttributeRaw(null, name, Integer.toString(value));
	}

	/**
	 * Consume a character internally
	 * @param c The character to consume.
	 */
	protected abstract void writeChar(char c);

	/**
	 * Write the attribute as a short value.
	 * @param name The name of the attribute.
	 * @param value The short value of the attribute.
	 */
	@Override
	public final void writeShortAttribute(String name, short value) {
		this.writeAttributeRaw(null, name, Short.toString(value));
	}

	/**
	 * Write attribute with the given string value.
	 * @param name The name of the attribute.
	 * @param value The value of the attribute.
	 */
	@Override
	public final void writeAttribute(String name, String value) {
		this.writeAttributeRaw(null, name, value);
	}

	/**
	 * Define a namespace within the current element context.
	 * @param prefix The namespace prefix or null if this is a default namespace.
	 * @param ns The namespace.
	 */
	@Override
	public final void writeNamespace(String prefix, String ns) {
		// This writes into the open start tag, so it has the same placement rule as attributes.
		// For example prefix "a" with namespace "urn:x" gives xmlns:a="urn:x", and a null prefix
		// gives xmlns="urn:x".
		this.writeRaw(" xmlns");
		if (prefix != null) {
			this.writeChar(':');
			this.writeRaw(prefix);
		}
		this.writeChar('=');
		this.writeChar('"');
		this.writeRaw(escape(ns));
		this.writeChar('"');
	}

	/**
	 * Replace the characters that have a meaning in XML markup with their
	 * entity references.
	 * @param text The text to convert, may be null.
	 * @return The converted text or null if the text was null.
	 */
	private static String escape(String text) {
		if (text == null) {
			return null;
		}
		// The builder starts at the input length and grows as entities replace chars. For example
		// "a<b" becomes "a&lt;b".
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Write a text string to the document.
	 * @param text The string to write.
	 */
	protected abstract void writeRaw(String text);

	/**
	 * Write a tag start to the document. The tag is left open for
	 * attributes until text, another tag or an end tag is written.
	 * @param prefix The optional namespace prefix.
	 * @param name The name.
	 */
	@Override
	public final void startTag(String prefix, String name) {
		// An open start tag gets its '>' first. For example, starting a and then b gives "<a><b".
		if (this.pendingTagClose) {
			this.writeChar('>');
		}
		this.writeChar('<');
		// The prefix and name are written as given, without escaping.
		if (prefix != null) {
			this.writeRaw(prefix);
			this.writeChar(':');
		}
		this.writeRaw(name);

		// Set the latch that indicates that we expect either
		// another eleent, some attribute, some text or a tag tag.
		this.pendingTagClose = true;
	}

	/**
	 * Write an end tag. If the tag is still open it has no content and
	 * is closed with a / and a >.
	 * @param prefix The optional namespace prefix.
	 * @param name The name.
	 */
	@Override
	public final void endTag(String prefix, String name) {
		// With nothing written since startTag, the element is closed as "<a/>" and the name is not
		// used. Otherwise the name is written as "</a>". For example start a, start b, end b, end
		// a gives "<a><b/></a>".
		if (this.pendingTagClose) {
			// This is a leaf node so we need to close
			// this element differently.
			this.writeChar('/');
			this.writeChar('>');
			this.pendingTagClose = false;
		} else {
			// Okay this is other cases (all non leaf nodes)
			this.writeChar('<');
			this.writeChar('/');
			if (prefix != null) {
				this.writeRaw(prefix);
				this.writeChar(':');
			}
			this.writeRaw(name);
			this.writeChar('>');
		}
	}

	/**
	 * Write attribute with the given name and double value.
	 * @param name The name of the attribute.
	 * @param d The value of the attribute.
	 */
	@Override
	public final void writeDoubleAttribute(String name, double d) {
		// Double.toString may use exponent form, for example 1.0E10, which Double.parseDouble
		// reads back.
		this.writeAttributeRaw(null, name, Double.toString(d));
	}

	/**
	 * Write attribute with the given name and float value.
	 * @param name The name of the attribute.
	 * @param f The value of the attribute.
	 */
	@Override
	public final void writeFloatAttribute(String name, float f) {
		this.writeAttributeRaw(null, name, Float.toString(f));
	}

	/**
	 * Write a short value.
	 * @param value The short value to write out.
	 */
	@Override
	public final void writeShort(short value) {
		// This goes through writeText(), so it also completes an open start tag.
		this.writeText(Short.toString(value));
	}

	/**
	 * Called at the end of a document. Does nothing by default.
	 */
	@Override
	public void endDocument() {
		
	}

	/**
	 * End a tag without a prefix.
	 * @param base The basic name of the tag.
	 */
	@Override
	public final void endElement(String base) {
		this.endTag(null, base);
	}

	/**
	 * Attach this visitor to another visitor. Does nothing by default.
	 * @param parent The parent visitor that this object is attached to.
	 */
	@Override
	public void attachTo(XmlVisitor parent) {
		
	}

	/**
	 * Write boolean value as single digit ascii 1 or 0.
	 * @param val value to write.
	 */
	@Override
	public final void writeBoolean(boolean val) {
		// "1" and "0" are read back as true and false by the pooled values.
		if (val) {
			this.writeText("1");
		} else {
			this.writeText("0");
		}
	}

	/**
	 * Write the text string to the position in the document, closing an
	 * open start tag first.
	 * @param text The text to write.
	 */
	@Override
	public final void writeText(String text) {
		// Text always completes an open start tag, so writing an empty text between start and end
		// gives "<a></a>" instead of "<a/>".
		if (this.pendingTagClose) {
			this.writeChar('>');
			this.pendingTagClose = false;
		}
		this.writeRaw(escape(text));
	}

	/**
	 * Begin a tag without a prefix.
	 * @param base The basic name of the tag.
	 */
	@Override
	public final void startElement(String base) {
		this.startTag(null, base);
	}

	/**
	 * Write the attribute to the sink using the given prefix and the
	 * given name.
	 * @param prefix The optional namespace prefix.
	 * @param name The name.
	 * @param value The value.
	 */
	@Override
	public final void writeAttributeRaw(String prefix, String name, String value) {
		// Nothing is written when the name or value is null. Attributes are written without
		// checking the tag state, so they must follow startTag() before any text or child tag.
		// Only the value is escaped; for example a"b becomes a&quot;b.
		if (name != null && value != null) {
			// Write the attribute name and value to the document.
			this.writeChar(' ');
			if (prefix != null) {
				this.writeRaw(prefix);
				this.writeChar(':');
			}
			this.writeRaw(name);
			this.writeChar('=');
			this.writeChar('"');
			this.writeRaw(escape(value));
			this.writeChar('"');
		}
	}

	/**
	 * Called at the start of a document. Does nothing by default.
	 */
	@Override
	public void startDocument() {
		
	}

	/**
	 * Write the attribute as a boolean value.
	 * @param name The name of the attribute.
	 * @param value The boolean value of the attribute.
	 */
	@Override
	public final void writeBooleanAttribute(String name, boolean value) {
		if (value) {
			this.writeAttributeRaw(null, name, "1");
		} else {
			this.writeAttributeRaw(null, name, "0");
		}
	}

	/**
	 * Write integer value as text.
	 * @param val value to write.
	 */
	@Override
	public final void writeInt(int val) {
		this.writeText(Integer.toString(val));
	}

}
