package unnamed;

import org.dom4j.Attribute;

public class IntegerAttribute extends ValueElement {

    public IntegerAttribute(Attribute attr) {
        super(attr);
    }

    /**
     * Uses NumberParser.parseHexInteger, while IntegerElement uses NumberParser.parseInteger for
     * the same kind of string.
     */
    @Override
    public Integer getInteger() {
        String dataString = this.toString();
        return dataString != null ? 
                    NumberParser.parseHexInteger(dataString) : null;
    }
    
}
