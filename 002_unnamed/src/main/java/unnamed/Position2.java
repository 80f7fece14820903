/*
 * Wraps a dom4j position element and reads its val attribute as a new SpacingValueFallback on each
 * call, returning null when val is absent.
 */
package unnamed;

import org.dom4j.Element;

public class Position2 extends XmlBinding
{
  private static final String[] elementNames = { "position" };
  public static final Class<?> type;

  public Position2(Element node)
  {
    this.document = null;
    this.node = node;
  }

  public final SpacingValueFallback getVal() {
    org.dom4j.Attribute attr = this.node.attribute("val");
    return attr != null ? new SpacingValueFallback(attr) : null;
  }

  static
  {
    type = Position2.class;
  }
}
