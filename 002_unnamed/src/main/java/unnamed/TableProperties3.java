/*
 * Binding for a table properties element. Its static block registers binding types for the table's
 * width, indent, shading, position, borders, justification, style, layout, look, bidi flag, cell
 * margins, caption and description. The getters each wrap the first matching child in a new
 * binding object, or return null when that child is absent. Nested bindings such as TableBorders3
 * or TablePosition then read their own elements. TablePropertiesWithChange extends this class and
 * adds a tblPrChange child under the same tblPr prefix.
 */
package unnamed;

import org.dom4j.Element;

public class TableProperties3 extends XmlBinding {
  final static public Class<?> elementClass = TableProperties3.class;
  final static private String[] tagNames = new String[] {"tblPr"};

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    // Keys follow the form tblPr-child. tblW and tblInd both map to TableWidth.
    XmlObjectFactory.register(URI, "tblPr-tblW", TableWidth.TYPE);
    XmlObjectFactory.register(URI, "tblPr-tblInd", TableWidth.TYPE);
    XmlObjectFactory.register(URI, "tblPr-shd", Shading2.type);
    XmlObjectFactory.register(URI, "tblPr-tblpPr", TablePosition.elementClass);
    XmlObjectFactory.register(URI, "tblPr-tblBorders", TableBorders3.elementClass);
    XmlObjectFactory.register(URI, "tblPr-jc", Justification2.TYPE);
    XmlObjectFactory.register(URI, "tblPr-tblStyle", StringValue2.type);
    XmlObjectFactory.register(URI, "tblPr-tblLayout", TableLayout.elementClass);
    XmlObjectFactory.register(URI, "tblPr-tblLook", TableLook3.elementClass);
    XmlObjectFactory.register(URI, "tblPr-bidiVisual", OnOffValue.TYPE);
    XmlObjectFactory.register(URI, "tblPr-tblCellMar", TableCellMar.elementClass);
    XmlObjectFactory.register(URI, "tblPr-tblCaption", StringValue2.type);
    XmlObjectFactory.register(URI, "tblPr-tblDescription", StringValue2.type);
  }

  public TableProperties3(Element n) {
  cachedValue = null;
    this.node = n;
  }

  final public Shading2 getShd() {
    Element n = getChildNode("shd");
    return (n!=null)? new Shading2(n) : null;
  }

  final public TableLook3 getTblLook() {
    Element n = getChildNode("tblLook");
    return (n!=null)? new TableLook3(n) : null;
  }

  /**
   * The indent is read as a TableWidth, like the table width itself.
   */
  final public TableWidth getTblInd() {
    Element n = getChildNode("tblInd");
    return (n!=null)? new TableWidth(n) : null;
  }

  final public TableWidth getTblW() {
    Element n = getChildNode("tblW");
    return (n!=null)? new TableWidth(n) : null;
  }

  final public TablePosition getTblpPr() {
    Element n = getChildNode("tblpPr");
    return (n!=null)? new TablePosition(n) : null;
  }

  /**
   * Wraps the first tblOverlap child in a TableOverlap, or returns null when the child is missing.
   */
  final public TableOverlap getTblOverlap() {
    Element n = getChildNode("tblOverlap");
    return (n!=null)? new TableOverlap(n) : null;
  }

  final public TableBorders3 getTblBorders() {
    Element n = getChildNode("tblBorders");
    return (n!=null)? new TableBorders3(n) : null;
  }

  final public Justification2 getJc() {
    Element n = getChildNode("jc");
    return (n!=null)? new Justification2(n) : null;
  }

  final public StringValue2 getTblStyle() {
    Element n = getChildNode("tblStyle");
    return (n!=null)? new StringValue2(n) : null;
  }

  final public TableLayout getTblLayout() {
    Element n = getChildNode("tblLayout");
    return (n!=null)? new TableLayout(n) : null;
  }

  /**
   * The cell spacing is also read as a TableWidth. It is null when the table gives no spacing.
   */
  final public TableWidth getTblCellSpacing() {
    Element n = getChildNode("tblCellSpacing");
    return (n!=null)? new TableWidth(n) : null;
  }

  final public OnOffValue getBidiVisual() {
    Element n = getChildNode("bidiVisual");
    return (n!=null)? new OnOffValue(n) : null;
  }

  /**
   * Returns the margin container. Each side inside it is null unless set.
   */
  final public TableCellMar getTblCellMar() {
    Element n = getChildNode("tblCellMar");
    return (n!=null)? new TableCellMar(n) : null;
  }

  final public StringValue2 getTblCaption() {
    Element n = getChildNode("tblCaption");
    return (n!=null)? new StringValue2(n) : null;
  }

  final public StringValue2 getTblDescription() {
    Element n = getChildNode("tblDescription");
    return (n!=null)? new StringValue2(n) : null;
  }
}
