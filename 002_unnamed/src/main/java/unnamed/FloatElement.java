package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class FloatElement extends ValueElement {

    public FloatElement(Attribute attr) {
        super(attr);
    }
    
    public FloatElement(Element dom4JElement) {
        super(dom4JElement);
    }

    /**
     * Null only when there is neither attribute nor text. Any other string, including an empty
     * one, goes to ParseUtils.parseFloat.
     */
    @Override
    public Float getFloat() {
        Float result;
        String stringVal = this.toString();
        if (stringVal == null)
            result = null;
        else {
            result = ParseUtils.parseFloat(stringVal);
        } return result;
    }
    
    public final Float getFloatValue() {
        return this.getFloat();
    }

}
