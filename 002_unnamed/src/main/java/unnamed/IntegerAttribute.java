package unnamed;

import org.dom4j.Attribute;

public class IntegerAttribute extends ValueElement {

    public IntegerAttribute(Attribute attr) {
        super(attr);
    }

    /**
     * Uses ParseUtils.parseHexInteger, while IntegerElement uses ParseUtils.parseInteger for
     * the same kind of string.
     */
    @Override
    public Integer getInteger() {
        String dataString = this.toString();
        return dataString != null ? 
                    ParseUtils.parseHexInteger(dataString) : null;
    }
    
}
