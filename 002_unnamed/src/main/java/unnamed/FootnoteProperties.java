/*
 * Binds footnotePr through FootnotePropertiesBase, whose static block registers pos and numFmt
 * children, and this class adds a footnote child mapping to Endnote.
 */
package unnamed;

import org.dom4j.Element;

public class FootnoteProperties
  extends FootnotePropertiesBase
{
  private static final String[] NAMES = {"footnotePr"};
  public static final Class<?> TYPE = FootnoteProperties.class;
  
  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-footnote", Endnote.TYPE);
  }
  
  public FootnoteProperties(Element e)
  {
    super(e);
    document = null;
    node = e;
  }
}
