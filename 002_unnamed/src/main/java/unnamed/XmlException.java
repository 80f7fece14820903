/*
 * A SAXException subclass whose four constructors take a message, a cause, both, or neither, and
 * pass them straight to SAXException.
 */
package unnamed;

import org.xml.sax.SAXException;

final public class XmlException extends SAXException {


  public XmlException(String reason, Exception ex) {
    super(reason, ex);
  }
  
  
  public XmlException(Exception ex) {
    super(ex);
  }

  
  public XmlException(String reason) {
    super(reason);
  }
  
    
  public XmlException() {
    super();
  }
}
