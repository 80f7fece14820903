/*
 * Wraps a dom4j smartTag element and, at class initialization, registers run and nested smartTag
 * children, reading SmartTag.type only after its initializer has set it.
 */
package unnamed;

import org.dom4j.Element;

public class SmartTag extends XmlBinding
{
  private static final String[] elementNames = { "smartTag" };
  public static final Class<?> type = SmartTag.class;

  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "smartTag-r", Run2.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "smartTag-smartTag", SmartTag.type);
  }

  public SmartTag(Element node)
  {
    this.document = null;
    this.node = node;
  }
}
