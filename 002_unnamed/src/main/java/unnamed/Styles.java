/*
 * Binding for the root styles element. It registers binding types for three kinds of child and
 * exposes the document defaults, the latent styles and every style definition. Each Style3
 * returned here reads its own element directly.
 */
package unnamed;

import org.dom4j.Element;

public class Styles extends XmlBinding {
  final static private String[] tagNames = new String[] {	"styles" };
  final static public Class<?>	elementClass = Styles.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    XmlObjectFactory.register(URI, "styles-latentStyles", LatentStyles.TYPE);
    XmlObjectFactory.register(URI, "styles-style", Style3.elementClass);
    XmlObjectFactory.register(URI, "styles-docDefaults", DocDefaults.elementClass);
  }

  public Styles(Element n) {
    cachedValue = null;
    this.node = n;
  }

  final public DocDefaults getDocDefaults() {
    Element n = getChildNode("docDefaults");
    return (n!=null) ? new DocDefaults(n) : null;
  }

  final public LatentStyles getLatentStyles() {
    Element n = getChildNode("latentStyles");
    return (n!=null) ? new LatentStyles(n) : null;
  }

  /**
   * Builds one Style3 per style child, in the order getChildNodes returns them. With no style
   * children the result is an empty array.
   */
  final public Style3[] getStyles() {
    Element[] prim = getChildNodes("style");
    Style3[] der = new Style3[prim.length];
    for (int i=0; i<prim.length; ++i) {
      der[i] = new Style3(prim[i]);
    }
    return der;
  }
}
