package org.dom4j;

import java.util.EnumSet;

public final class q {

	private static final EnumSet<r> iWw = EnumSet.of(r.ELEMENT_NODE, r.DOCUMENT_NODE);
	
	private q() {}
    
    /**
     * Returns the value of the given attribute, or the default value if the attribute is null
     */
	public static String a(a attribute, String defaultValue) {
        return (attribute != null) ? attribute.getValue() : defaultValue;
    }

    /**
     * Returns the node cast to an element, or null if it is not an element node
     */
    public static j b(p node) {
    	// node must not be null. A node reporting ELEMENT_NODE that does not implement j makes the
    	// cast throw ClassCastException.
    	return (node.cbP() == r.ELEMENT_NODE) ? (j) node : null;
    }

    /**
     * Returns the node cast to a namespace, or null if it is not a namespace node
     */
    public static o c(p node) {
    	// Same rule as b: the NAMESPACE_NODE type must match an o implementation.
    	return (node.cbP() == r.NAMESPACE_NODE) ? (o) node : null;
    }

}
