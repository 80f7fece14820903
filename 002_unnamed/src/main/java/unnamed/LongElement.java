package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class LongElement extends ValueElement {

    public LongElement(Attribute attr) {
        super(attr);
    }
    
    public LongElement(Element dom4JElement) {
        super(dom4JElement);
    }

    /**
     * Null only when there is neither attribute nor text. Any other string goes to
     * ParseUtils.parseLong, and LongAttribute inherits this.
     */
    @Override
    public Long getLong() {
        Long result;
        String stringVal = this.toString();
        if (stringVal == null)
            result = null;
        else result = ParseUtils.parseLong(stringVal);
        return result;
    }
    
    public Long getLongValue() {
        return this.getLong();
    }

}
