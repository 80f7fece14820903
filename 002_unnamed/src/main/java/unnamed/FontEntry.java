/*
 * Binds a font element to XmlBinding, and FontsPart.getFonts returns lists of this type.
 */
package unnamed;

import org.dom4j.Element;

public class FontEntry
  extends XmlBinding
  implements Cloneable
{
  private static final String[] NAMES = {"font"};
  public static final Class<?> TYPE = FontEntry.class;

  public FontEntry(Element e) {
    cachedValue = null;
    node = e;
  }
}
