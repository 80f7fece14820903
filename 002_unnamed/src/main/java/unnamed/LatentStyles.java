/*
 * Binds a latentStyles element and, once at class initialization, registers lsdException children
 * as LatentStyleException under the WordprocessingML namespace.
 */
package unnamed;

import org.dom4j.Element;

public class LatentStyles
  extends XmlBinding
{
  private static final String[] NAMES = {"latentStyles"};
  public static final Class<?> TYPE = LatentStyles.class;

  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "latentStyles-lsdException", LatentStyleException.TYPE);
  }
  
  public LatentStyles(Element e)
  {
    cachedValue = null;
    node = e;
  }
}
