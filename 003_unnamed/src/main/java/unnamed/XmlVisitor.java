package unnamed;

/**
 * An interface to a class that writes XML documents from beginning to end.
 * If the parameter for a prefix is null then the tag, attribute or
 * namespace is considered to not have any prefix.
 */
public interface XmlVisitor {

	/**
	 * Write attribute with the given name and integer value.
	 * @param name The name of the attribute.
	 * @param i The value of the attribute.
	 */
	void writeIntAttribute(String name, int i);

	/**
	 * Write attribute with the given boolean value.
	 * @param name The name of the attribute.
	 * @param val The value of the attribute as a boolean.
	 */
	void writeBooleanAttribute(String name, boolean val);

	/**
	 * Write attribute with the given short value.
	 * @param name The name of the attribute.
	 * @param s The value of the attribute.
	 */
	void writeShortAttribute(String name, short s);

	/**
	 * Write attribute with the given float value.
	 * @param name The name of the attribute.
	 * @param f The value of the attribute.
	 */
	void writeFloatAttribute(String name, float f);

	/**
	 * Write attribute with the given double value.
	 * @param name The name of the attribute.
	 * @param d The value of the attribute.
	 */
	void writeDoubleAttribute(String name, double d);

	/**
	 * Write the attribute with the given string value.
	 * @param prefix Optional namespace prefix.
	 * @param name The name of the attribute.
	 * @param value The value of the attribute.
	 */
	void writeAttributeRaw(String prefix,
			String name,
			String value);

	/**
	 * Write an attribute of the given name and the given string value
	 * without a prefix.
	 * @param name The name of the attribute.
	 * @param value The value of the attribute.
	 */
	void writeAttribute(String name, String value);

	/**
	 * Define a namespace within the current element context.
	 * @param prefix The namespace prefix or null if this is a default namespace.
	 * @param ns The namespace.
	 */
	void writeNamespace(String prefix, String ns);

	/**
	 * Called at the start of a document.
	 */
	void startDocument();

	/**
	 * Called at the end of a document.
	 */
	void endDocument();

	/**
	 * Begin a new namespace/prefixed tag. The tag stays open for attributes
	 * until text, another tag or a matching endTag() call follows.
	 * @param prefix An optional namespace prefix or null to indicate that the
	 *               prefix is the default or is implied for the document.
	 * @param name The unqualified name of the tag.
	 */
	void startTag(String prefix, String name);

	/**
	 * End a tag opened with startTag(). If the tag is empty this produces
	 * a <tag/> without a body.
	 * @param prefix An optional namespace prefix or null to indicate that the
	 *               prefix is the default or is implied for the document.
	 * @param base The unqualified name of tag that is closing or was closed.
	 */
	void endTag(String prefix, String base);

	/**
	 * Begin a new tag without a prefix.
	 * @param base The basic name of the tag.
	 */
	void startElement(String base);

	/**
	 * End a tag without a prefix.
	 * @param base The basic name of the tag.
	 */
	void endElement(String base);

	/**
	 * Write a boolean value as text. Will be represented by 1 or 0.
	 * @param value The value to write.
	 */
	void writeBoolean(boolean value);

	/**
	 * Write a short value.
	 * @param value The value to write.
	 */
	void writeShort(short value);

	/**
	 * Write integer value as text.
	 * @param value The value to write.
	 */
	void writeInt(int value);

	/**
	 * Write the text string to the position in the document.
	 * @param text The text to write.
	 */
	void writeText(String text);

	/**
	 * Attach this visitor to another visitor.
	 * @param parent The parent visitor that this object is attached to.
	 */
	void attachTo(XmlVisitor parent);

}
