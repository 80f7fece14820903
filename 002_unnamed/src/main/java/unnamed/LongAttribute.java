/*
 * Reads an attribute value as a Long through LongElement's parsing.
 */
package unnamed;

import org.dom4j.Attribute;

public class LongAttribute extends LongElement {

    public LongAttribute(Attribute attr) {
        super(attr);
    }
}
