/*
 * Reads the attributes of a hyperlink element and, at class initialization, registers its nested
 * hyperlink, fldSimple and r children. Every getter returns null for a missing attribute, and
 * tgtFrame, tooltip, docLocation and anchor come back as raw strings.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Hyperlink2
  extends XmlBinding
{
  private static final String[] NAMES = {"hyperlink"};
  public static final Class<?> TYPE = Hyperlink2.class;
  
  static
  {
    // Registers this class for hyperlink children of hyperlink, so a nested hyperlink resolves to
    // Hyperlink2 as well.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-hyperlink", TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-fldSimple", SimpleField.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-r", Run2.type);
  }

  public Hyperlink2(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * The id attribute is wrapped in SignedTwips instead of being returned as text.
   */
  public final SignedTwips getIdRef()
  {
    Attribute attr = node.attribute("id");
    if (attr != null) {
      return new SignedTwips(attr);
    }
    return null;
  }
  
  public final String getTgtFrame()
  {
    Attribute attr = node.attribute("tgtFrame");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final String getTooltip()
  {
    Attribute attr = node.attribute("tooltip");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final String getDocLocation()
  {
    Attribute attr = node.attribute("docLocation");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  /**
   * history is parsed as an OnOffFlag, like BreakSource's fldLock and FrameProperties' anchorLock.
   */
  public final OnOffFlag getHistory()
  {
    Attribute attr = node.attribute("history");
    if (attr != null) {
      return new OnOffFlag(attr);
    }
    return null;
  }
  
  public final String getAnchor()
  {
    Attribute attr = node.attribute("anchor");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
}
