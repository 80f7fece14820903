package unnamed;

import org.dom4j.a;

/**
 * Offers only the attribute constructor. Parsing is inherited from LongElement.
 */
public class LongAttribute extends LongElement {

    public LongAttribute(a attr) {
        super(attr);
    }
}
