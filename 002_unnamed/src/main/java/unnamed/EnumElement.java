/*
 * Base for values that map to a NamedValue5 through a Lookup supplied by the subclass.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class EnumElement extends ValueElement {
    protected NamedValue5.Lookup lookup;

    protected EnumElement(Attribute attr, 
            NamedValue5.Lookup lookup) {
        super(attr);
        this.lookup = lookup;
    }

    protected EnumElement(Element dom4JElement, 
            NamedValue5.Lookup lookup) {
        super(dom4JElement);
        this.lookup = lookup;
    }

    @Override
    public final NamedValue5 getEnumValue() {
        NamedValue5 result = null;
        NamedValue5.Lookup info = this.lookup;
        if (this.lookup != null) {
            String v = this.toString();
            if (v != null && v.length() > 0)
                result = this.lookup.findByName( 
                        v.trim() );
        }
        
        return result;
    }
    
    public NamedValue5 getEnum() {
        return this.getEnumValue();
    }

}
