package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class IntegerElement extends ValueElement {

    public IntegerElement(Attribute attr) {
        super(attr);
    }

    public IntegerElement(Element dom4JElement) {
        super(dom4JElement);
    }

    /**
     * Final, so subclasses cannot change the parsing. Null only when no value is present;
     * otherwise the result comes from ParseUtils.parseInteger.
     */
    @Override
    public final Integer getInteger() {
        String txt = this.toString();
        if (txt == null)
            return null;
        else
            return ParseUtils.parseInteger(txt);
    }
    
    public final Integer getIntegerValue() {
        return this.getInteger();
    }
    
}
