package unnamed;

/**
 * SAX style XML event handler interface.
 */
public interface XmlEventHandler {

	/**
	 * End of element handler.
	 * @param is A string containing the qualified name of the element that 
	 *           was just closed.
	 */
	void endElement(String is);

	/**
	 * Start of element handler.
	 * @param is A string containing the qualified name of the element that 
	 *           was just started.
	 */
	void startElement(String is);

	/**
	 * Event handler for the attributes.
	 * @param is A string containing the qualified name of the attribute.
	 */
	void attributeName(String is);

	/**
	 * Event handler for the values of the attributes.
	 * @param is A string containing the value of the attribute.
	 */
	void attributeValue(String is);

	/**
	 * Text event handler function.
	 * @param is A string containing the text.
	 */
	void text(String is);

}
