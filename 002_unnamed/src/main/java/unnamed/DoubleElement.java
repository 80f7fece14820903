package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public class DoubleElement extends ValueElement {
    
    public DoubleElement(a attr) {
        super(attr);
    }
    
    public DoubleElement( j dom4JElement ) {
        super(dom4JElement);
    }
    
    /**
     * Null only when there is neither attribute nor text. Any other string is passed to
     * NumberParser.parseDouble as it is.
     */
    public final Double getDouble() {
        Double result;
        String stringVal = this.toString();
        if (stringVal == null)
            result = null;
        else result = NumberParser.parseDouble( stringVal );
        return result;
    }

}
