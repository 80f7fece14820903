/*
 * Binds a pos element to XmlBinding and defines no accessors.
 */
package unnamed;

import org.dom4j.Element;

public class FootnotePosition
  extends XmlBinding
{
  private static final String[] NAMES = {"pos"};
  public static final Class<?> TYPE = FootnotePosition.class;

  public FootnotePosition(Element e) {
    cachedValue = null;
    node = e;
  }
}
