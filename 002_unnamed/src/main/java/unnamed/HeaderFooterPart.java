/*
 * Binds hdr and ftr elements and, at class initialization, registers p children as Paragraph2 and
 * tbl children as Table2.elementClass under both parent names.
 */
package unnamed;

import org.dom4j.Element;

public class HeaderFooterPart
  extends XmlBinding
{
  public static final String[] NAMES = {"hdr", "ftr"};
  public static final Class<?> TYPE = HeaderFooterPart.class;

  static
  {
    // The four keys pair each of hdr and ftr with p and tbl, so headers and footers map their
    // children identically.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr-p", Paragraph2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr-tbl", Table2.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr-p", Paragraph2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr-tbl", Table2.elementClass);
  }

  public HeaderFooterPart(Element e) {
    cachedValue = null;
    node = e;
  }
}
