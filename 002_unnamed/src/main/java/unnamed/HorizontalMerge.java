/*
 * Binds an hMerge element to XmlBinding and defines no accessors.
 */
package unnamed;

import org.dom4j.Element;

public class HorizontalMerge
  extends XmlBinding
{
  private static final String[] NAMES = {"hMerge"};
  public static final Class<?> TYPE = HorizontalMerge.class;

  public HorizontalMerge(Element e) {
    cachedValue = null;
    node = e;
  }
}
