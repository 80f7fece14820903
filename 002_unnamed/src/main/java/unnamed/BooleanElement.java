/*
 * Reads an XML value as a Boolean.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class BooleanElement extends ValueElement {

    public BooleanElement(Attribute attr) {
        super(attr);
    }

    public BooleanElement(Element dom4JElement) {
        super(dom4JElement);
    }

    @Override
    public Boolean getBoolean() {
        // Null for a missing or empty value. "0" and "false" in any letter case give FALSE, and
        // any other text, such as "1", "on" or even "no", gives TRUE.
        String v = this.toString();
        return v == null || v.length() <= 0 ? null : 
            ( !"0".equals(v) && ! "false".equalsIgnoreCase(v) ) ? 
                Boolean.TRUE : Boolean.FALSE;
    }

    public final Boolean getBooleanValue() {
        return getBoolean();
    }
}
