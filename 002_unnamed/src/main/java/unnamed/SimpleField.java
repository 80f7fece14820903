/*
 * Wraps a dom4j fldSimple element, reading fldLock as an OnOffFlag and instr as raw attribute
 * text. At class initialization it registers hyperlink, run and nested fldSimple children.
 */
package unnamed;

import org.dom4j.Element;

public class SimpleField extends XmlBinding
{
  public static final String[] elementNames = { "fldSimple" };
  public static final Class<?> type = SimpleField.class;

  /**
   * Follows the type initializer in textual order, so SimpleField.type is already set here; placed
   * above it, the nested fldSimple registration would pass null.
   */
  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-hyperlink", Hyperlink2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-fldSimple", SimpleField.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-r", Run2.type);
  }

  public SimpleField(Element node)
  {
    this.document = null;
    this.node = node;
  }

  public final OnOffFlag getFldLock() {
    org.dom4j.Attribute attr = this.node.attribute("fldLock");
    return attr != null ? new OnOffFlag(attr) : null;
  }

  public final String getInstr() {
    org.dom4j.Attribute attr = this.node.attribute("instr");
    return attr != null ? attr.getValue() : null;
  }
}
