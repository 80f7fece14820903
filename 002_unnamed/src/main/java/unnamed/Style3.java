/*
 * Read-only binding for one style definition element. Its static block tells XmlObjectFactory
 * which binding type belongs to each child of a style. Each getter reads the shared node when it
 * is called. Attribute getters wrap or convert the attribute they find, and child getters wrap the
 * first matching child through getChildNode. When the attribute or child is missing, the getter
 * returns null.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Style3 extends XmlBinding {
  final static private String[] tagNames = new String[] {	"style" };
  final static public Class<?>	elementClass = Style3.class;

  static {
    // The registrations run once, in the static initializer, when the class is first initialised.
    // Each key is the parent tag, a hyphen and the child tag, all under the WordprocessingML main
    // namespace.
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    XmlObjectFactory.register(URI, "style-name", StringValue2.type);
    XmlObjectFactory.register(URI, "style-aliases", StringValue2.type);
    XmlObjectFactory.register(URI, "style-next", StringValue2.type);
    XmlObjectFactory.register(URI, "style-basedOn", StringValue2.type);
    XmlObjectFactory.register(URI, "style-pPr", ParagraphPropertiesWithChange.TYPE);
    XmlObjectFactory.register(URI, "style-rPr", RPrBase.type);
    XmlObjectFactory.register(URI, "style-tblPr", TableProperties3.elementClass);
    XmlObjectFactory.register(URI, "style-tcPr", TableCellProperties.TYPE);
    XmlObjectFactory.register(URI, "style-trPr", TableRowProperties2.TYPE);
    XmlObjectFactory.register(URI, "style-tblStylePr", TableStylePr.TYPE);
  }

  public Style3(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Returns the raw attribute text, with no conversion.
   */
  final public String getStyleId() {
    Element n = this.node;
    Attribute a = this.node.attribute("styleId");
    return (a!=null) ? a.getValue() : null;
  }

  /**
   * A new StringValue2 wrapper is built on every call, so two calls give two distinct objects over
   * the same child element.
   */
  final public StringValue2 getName() {
    Element n = getChildNode("name");
    return (n!=null) ? new StringValue2(n) : null;
  }

  final public ParagraphPropertiesWithChange getParagraphProperties() {
    Element n = getChildNode("pPr");
    return (n!=null) ? new ParagraphPropertiesWithChange(n) : null;
  }

  final public RPrBase getRunProperties() {
    Element n = getChildNode("rPr");
    return (n!=null)? new RPrBase(n) : null;
  }

  final public OnOffFlag getDefault() {
    Element n = this.node;
    Attribute a = this.node.attribute("default");
    return (a!=null) ? new OnOffFlag(a) : null;
  }

  /**
   * StyleType2 parses the type attribute, and getEnumValue's result is cast to StyleTypeValue. A
   * missing attribute gives null instead of a default type.
   */
  final public StyleType2.StyleTypeValue getStyleType() {
    Element n = this.node;
    Attribute a = this.node.attribute("type");
    return (a==null) ? null : (StyleType2.StyleTypeValue)new StyleType2(a).getEnumValue();
  }

  final public StringValue2 getNext() {
    Element n = getChildNode("next");
    return (n!=null) ? new StringValue2(n) : null;
  }

  final public StringValue2 getBasedOn() {
    Element n = getChildNode("basedOn");
    return (n!=null) ? new StringValue2(n) : null;
  }

  final public TableProperties3 getTableProperties() {
    Element n = getChildNode("tblPr");
    return (n!=null) ? new TableProperties3(n) : null;
  }

  final public TableCellProperties getTableCellProperties() {
    Element n = getChildNode("tcPr");
    return (n!=null) ? new TableCellProperties(n) : null;
  }

  /**
   * Builds one TableStylePr for each tblStylePr child, in the order getChildNodes returns them.
   * The result array has exactly as many entries as that child array, so a style with no such
   * children gives an empty array, not null.
   */
  final public TableStylePr[] getTableStylePrs() {
    Element[] prim = getChildNodes("tblStylePr");
    TableStylePr[] der = new TableStylePr[prim.length];
    for (int i=0; i<prim.length; ++i) {
      der[i] = new TableStylePr(prim[i]);
    }
    return der;
  }
}
