package unnamed;

import org.dom4j.Element;

/**
 * Base of the OOXML elements of type CT_Markup (change marks such as w:tblGridChange), bound to
 * their element when made.
 */
public abstract class Markup extends XmlBinding {
    protected Markup(Element node) {
        this.node = node;
    }
}
