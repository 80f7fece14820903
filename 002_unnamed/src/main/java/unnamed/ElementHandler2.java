package unnamed;

/**
 * Base for element handlers; each subclass reports the tag name it handles.
 *
 */
public abstract class ElementHandler2
            implements org.dom4j.ElementHandler {
        
    /**
     * Empty and final, so no handler can override it. Each subclass identifies itself through
     * getTagName instead.
     */
    public final void an(String tagName) {

    }
        
    public abstract String getTagName();
 
}
