/*
 * Binds an lsdException element, the child type LatentStyles registers, and adds no accessors.
 */
package unnamed;

import org.dom4j.Element;

public class LatentStyleException
  extends XmlBinding
{
  public static final String[] NAMES = {"lsdException"};
  public static final Class<?> TYPE = LatentStyleException.class;

  public LatentStyleException(Element e) {
    cachedValue = null;
    node = e;
  }
}
