/*
 * Binds a lid element to the XmlBinding fields and defines no accessors.
 */
package unnamed;

import org.dom4j.Element;

public class LidValue
  extends XmlBinding
{
  private static final String[] NAMES = {"lid"};
  public static final Class<?> TYPE = LidValue.class;

  public LidValue(Element e) {
    cachedValue = null;
    node = e;
  }
}
