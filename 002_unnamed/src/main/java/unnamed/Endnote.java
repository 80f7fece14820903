/*
 * Binds an element to XmlBinding, and FootnoteProperties registers this class for footnote
 * children of footnotePr.
 */
package unnamed;

import org.dom4j.Element;

public class Endnote
  extends XmlBinding
{
  private static final String[] NAMES = {"dataType", "footnote", "endnote"};
  public static final Class<?> TYPE = Endnote.class;

  public Endnote(Element e) {
    cachedValue = null;
    node = e;
  }
}
