package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public class FloatElement extends ValueElement {

    public FloatElement(a attr) {
        super(attr);
    }
    
    public FloatElement(j dom4JElement) {
        super(dom4JElement);
    }

    /**
     * Null only when there is neither attribute nor text. Any other string, including an empty
     * one, goes to NumberParser.parseFloat.
     */
    @Override
    public Float getFloat() {
        Float result;
        String stringVal = this.toString();
        if (stringVal == null)
            result = null;
        else {
            result = NumberParser.parseFloat(stringVal);
        } return result;
    }
    
    public final Float getFloatValue() {
        return this.getFloat();
    }

}
