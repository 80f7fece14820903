/*
 * Exposes an XML value as a plain string.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class TextElement2 extends ValueElement {

    public static final Class<?> elementClass = 
                TextElement2.class;

    public TextElement2(Attribute attr) {
        super(attr);
    }

    public TextElement2(Element dom4JElement) {
        super(dom4JElement);
    }
    
    /**
     * Returns the attribute value, else the element text, or null when neither is set.
     */
    public final String value() {
        return this.toString();
    }

}
