/*
 * Wraps a dom4j spacing element and reads its val attribute as a new IndentValueFallback on each
 * call, or returns null when val is absent.
 */
package unnamed;

import org.dom4j.Element;

public class CharacterSpacing extends XmlBinding
{
  public static final String[] elementNames = { "spacing" };
  public static final Class<?> type;

  public CharacterSpacing(Element node)
  {
    this.document = null;
    this.node = node;
  }

  public final IndentValueFallback getVal() {
    org.dom4j.Attribute attr = this.node.attribute("val");
    return attr != null ? new IndentValueFallback(attr) : null;
  }

  static
  {
    type = CharacterSpacing.class;
  }
}
