/*
 * Binds a footnotePr element and, at class initialization, registers pos children as
 * FootnotePosition and numFmt children as NumFmt.
 */
package unnamed;

import org.dom4j.Element;

public class FootnotePropertiesBase
  extends XmlBinding
{
  private static final String[] NAMES = {"footnotePr"};
  /**
   * Exposes the class name as a String, where the sibling classes expose a Class TYPE.
   */
  public static final String CLASS_NAME = FootnotePropertiesBase.class.getName();
  
  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-pos", FootnotePosition.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-numFmt", NumFmt.TYPE);
  }
  
  public FootnotePropertiesBase(Element e)
  {
    cachedValue = null;
    node = e;
  }
}
