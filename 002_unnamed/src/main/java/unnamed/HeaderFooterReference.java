/*
 * Extends SubDocument for headerReference and footerReference elements and adds a reader for their
 * type attribute.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class HeaderFooterReference
  extends SubDocument
{
  public static final Class<?> TYPE = HeaderFooterReference.class;
  private static final String[] NAMES = {"headerReference", "footerReference"};
  
  public HeaderFooterReference(Element e)
  {
    // Binding is left to the SubDocument constructor.
    super(e);
  }
  
  /**
   * Returns a HeaderFooterType3 enum value, or null when type is absent.
   */
  public final HeaderFooterType3.HeaderFooterTypeValue getType()
  {
    Attribute attr = node.attribute("type");
    if (attr != null) {
      return (HeaderFooterType3.HeaderFooterTypeValue)new HeaderFooterType3(attr).getEnumValue();
    }
    return null;
  }
}
