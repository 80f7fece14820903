/*
 * Callback interface for document processing; only reportError and the three stream callbacks may
 * throw XmlException.
 */
package unnamed;

public interface DocumentListener
{
	
	public void notifyEvent(ImageElement infoType);

	
	public void reportError(String message) throws XmlException;

	
	public void beginWork();

	
	public void endWork();

	
	public void openStream() throws XmlException;

	
	public void closeStream() throws XmlException;

	
	public void flushStream() throws XmlException;

	
	public void reset();
	
	
}
