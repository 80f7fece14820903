/*
 * Wraps any element whose single val attribute is read as plain text, from run and paragraph style
 * references such as rStyle and pStyle to Settings3's string children.
 */
package unnamed;

import org.dom4j.Element;

public class StringValue2 extends XmlBinding
{
  /**
   * Element local names this wrapper covers; they include the five settings children that
   * Settings3 registers to StringValue2.type.
   */
  private static final String[] elementNames = { "rStyle", "dateFormat", "docPartGallery", "docPartCategory", "docPart", "alias", "tag", "placeholder", "tblStyle", "name", "mappedName", "udl", "table", "connectString", "query", "addressFieldName", "mailSubject", "clickAndTypeStyle", "defaultTableStyle", "attachedSchema", "decimalSymbol", "listSeparator", "encoding", "sz", "pStyle", "styleLink", "numStyleLink", "aliases", "basedOn", "next", "link", "altName", "style_CT_String", "description", "listEntry", "default", "format", "multiLevelType", "tmpl", "name", "mappedName", "clickAndTypeStyle", "defaultTableStyle", "attachedSchema", "decimalSymbol", "listSeparator", "aliases" };
  public static final Class<?> type;

  public StringValue2(Element node)
  {
    this.document = null;
    this.node = node;
  }

  /**
   * Returns the attribute text without conversion, or null when val is absent, so callers must
   * check for null before use.
   */
  public final String getVal()
  {
    org.dom4j.Attribute attr = this.node.attribute("val");
    return attr != null ? attr.getValue() : null;
  }

  static
  {
    type = StringValue2.class;
  }
}
