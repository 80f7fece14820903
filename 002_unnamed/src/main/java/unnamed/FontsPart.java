/*
 * Binds the fonts element and lists its font children as FontEntry objects.
 */
package unnamed;

import java.util.List;

import org.dom4j.Element;

public class FontsPart
  extends XmlBinding
{
  private static final String[] NAMES = {"fonts"};
  public static final Class<?> TYPE = FontsPart.class;
  
  static
  {
    // Runs once when the class is initialized and keys FontEntry by the fonts-font pair in the
    // WordprocessingML namespace, so the mapping exists only after FontsPart is loaded.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fonts-font", FontEntry.TYPE);
  }
  
  public FontsPart(Element e)
  {
    cachedValue = null;
    node = e;
  }
  
  public final List<FontEntry> getFonts()
  {
    return getChildren("font", FontEntry.class);
  }
}
