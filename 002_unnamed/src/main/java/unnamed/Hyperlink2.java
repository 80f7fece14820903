package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Hyperlink2
  extends XmlBinding
{
  private static final String[] NAMES = {"hyperlink"};
  public static final Class<?> TYPE = Hyperlink2.class;
  
  /**
   * A hyperlink may nest another hyperlink, so this class registers its own TYPE under the
   * hyperlink-hyperlink key.
   */
  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-hyperlink", TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-fldSimple", SimpleField.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-r", Run2.type);
  }

  public Hyperlink2(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * Reads the id attribute and wraps it as SignedTwips. Returns null when absent.
   */
  public final SignedTwips getIdRef()
  {
    Element localJ = node;
    Attribute localA = node.attribute("id");
    if (localA != null) {
      return new SignedTwips(localA);
    }
    return null;
  }
  
  /**
   * tgtFrame, tooltip, docLocation and anchor are plain strings with no parsing. Only history is
   * converted, to an OnOffFlag.
   */
  public final String getTgtFrame()
  {
    Element localJ = node;
    Attribute localA = node.attribute("tgtFrame");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final String getTooltip()
  {
    Element localJ = node;
    Attribute localA = node.attribute("tooltip");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final String getDocLocation()
  {
    Element localJ = node;
    Attribute localA = node.attribute("docLocation");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final OnOffFlag getHistory()
  {
    Element localJ = node;
    Attribute localA = node.attribute("history");
    if (localA != null) {
      return new OnOffFlag(localA);
    }
    return null;
  }
  
  public final String getAnchor()
  {
    Element localJ = node;
    Attribute localA = node.attribute("anchor");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
}
