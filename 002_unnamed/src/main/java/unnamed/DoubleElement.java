package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class DoubleElement extends ValueElement {
    
    public DoubleElement(Attribute attr) {
        super(attr);
    }
    
    public DoubleElement( Element dom4JElement ) {
        super(dom4JElement);
    }
    
    /**
     * Null only when there is neither attribute nor text. Any other string is passed to
     * ParseUtils.parseDouble as it is.
     */
    public final Double getDouble() {
        Double result;
        String stringVal = this.toString();
        if (stringVal == null)
            result = null;
        else result = ParseUtils.parseDouble( stringVal );
        return result;
    }

}
