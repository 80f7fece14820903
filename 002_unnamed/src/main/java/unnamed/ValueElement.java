/*
 * Holds one value taken from either an attribute or an element. Its typed getters return null
 * unless a subclass overrides them.
 */
package unnamed;

import org.dom4j.Element;

public abstract class ValueElement extends XmlBinding {
    /**
     * Set by the attribute constructor; when present it takes precedence over the element in
     * toString.
     */
    protected org.dom4j.Attribute attribute;   
    
    public ValueElement(org.dom4j.Attribute attr) {
        this.attribute = attr;
    }
    
    public ValueElement(Element dom4JElement) {
        super.node = dom4JElement;
    }
    
    public NamedValue5 getEnumValue() {
        return null;
    }
    
    public Integer getInteger() {
        return null;
    }
    
    public Long getLong() {
        return null;
    }
    
    public Float getFloat() {
        return null;
    }
    
    public Boolean getBoolean() {
        return null;
    }
    
    @Override
    public String toString() {
        // Reads the attribute first, then the element text. With neither present it returns null,
        // which the typed getters treat as an absent value.
        return this.attribute != null ? 
                this.attribute.getValue() : ( 
                        this.node != null ? this.getText() : null );        
    }
}
